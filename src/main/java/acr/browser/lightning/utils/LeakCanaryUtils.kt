/*
 * Injectable class whose setup method has an empty body.
 */
package acr.browser.lightning.utils

import javax.inject.Inject

class LeakCanaryUtils @Inject constructor() {

    fun setup() {
  }
}
