// Stand-in for the Adapty billing SDK, which the registry does not serve: the user's profile,
// with the access levels (such as "premium") it holds.
package com.adapty.models

class AdaptyProfile internal constructor(
    val accessLevels: Map<String, AccessLevel>,
) {
    class AccessLevel internal constructor(val isActive: Boolean)
}
