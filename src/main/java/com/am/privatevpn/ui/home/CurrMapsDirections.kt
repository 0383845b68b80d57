/*
 * Builds the navigation action from the link success screen to the map screen, passing the
 * fragment's IP address as "currIpAddress".
 */
package com.am.privatevpn.ui.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proxyvpn.securitynet.R

class CurrMapsDirections(
  private val fragment: LinkSuccessFragment
) : NavDirections {
  public override val actionId: Int
    get() = R.id.action_linkSuccessFragment_to_currMapsFragment

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      // The address is read each time arguments is accessed, not when this object is built.
      result.putString("currIpAddress", this.fragment.mIpaddress)
      return result
    }
}
