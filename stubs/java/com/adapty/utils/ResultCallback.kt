// Stand-in for the Adapty billing SDK, which the registry does not serve: hears a request's answer.
package com.adapty.utils

fun interface ResultCallback<T> {
    fun onResult(result: AdaptyResult<T>)
}
