/*
 * Empty AndroidViewModel holding the Application; it currently stores no state.
 */
package com.am.privatevpn.ui.speedtest

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class SpeedTestViewModel (application: Application) : AndroidViewModel(application) {




}
