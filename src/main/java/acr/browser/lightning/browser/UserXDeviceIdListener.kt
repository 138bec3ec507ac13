/*
 * Passes the AppMetrica device id to UserX as its user id when one arrives; a null id and any
 * errors are ignored.
 */
package acr.browser.lightning.browser

import com.yandex.metrica.AppMetricaDeviceIDListener

import pro.userx.UserX

class UserXDeviceIdListener : AppMetricaDeviceIDListener {
    override fun onLoaded(appMetricaDeviceId: String?) {
        appMetricaDeviceId?.also { UserX.setUserId(it) }
    }

    override fun onError(reason: AppMetricaDeviceIDListener.Reason) = Unit

}
