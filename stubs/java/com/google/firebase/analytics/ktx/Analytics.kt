// Stand-in for the Firebase Analytics KTX SDK, which the registry does not serve: the
// Firebase.analytics property, one FirebaseAnalytics for the process.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
