package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * @param accessToken The new access token.
 * @param authenticationToken The new authentication token.
 * @param recentlyGrantedPermissions The set of recently granted permissions.
 * @param recentlyDeniedPermissions The set of recently denied permissions.
 */
data class LoginResult @JvmOverloads constructor(
  val accessToken: AccessToken,
  val authenticationToken: AuthenticationToken? = null,
  val recentlyGrantedPermissions: Set<String>,
  val recentlyDeniedPermissions: Set<String>
)
