// Stand-in for the Adapty billing SDK, which the registry does not serve: why a request failed.
package com.adapty.errors

class AdaptyError(message: String) : Exception(message)
