// Stand-in for the Firebase KTX SDK (firebase-common-ktx), which the registry does not serve: the
// receiver of the Firebase.<product> extension properties.
package com.google.firebase.ktx

object Firebase
