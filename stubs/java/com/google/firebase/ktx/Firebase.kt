// Stand-in for Firebase (Google's analytics and remote-config services, not served here): the
// Firebase entry object and its initialize extension.
package com.google.firebase.ktx

import android.content.Context
import android.util.Log

object Firebase

/** Nothing to connect to here; the stand-in services need no set-up, so this only records the call. */
fun Firebase.initialize(context: Context) {
    Log.i("FirebaseApp", "initialized for ${context.packageName}")
}
