// Stand-in for Firebase Analytics (Google's analytics service, not served here): the
// Firebase.analytics extension giving the one FirebaseAnalytics instance.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val defaultAnalytics = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = defaultAnalytics
