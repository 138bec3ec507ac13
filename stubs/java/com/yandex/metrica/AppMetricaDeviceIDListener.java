// Stand-in for the AppMetrica SDK (com.yandex.metrica), which the stand-in YandexMetrica answers:
// receives the device id, or the reason it could not be had.
package com.yandex.metrica;

public interface AppMetricaDeviceIDListener {

    void onLoaded(String deviceId);

    void onError(Reason reason);

    /** The local id never fails, so no reason is ever given; the type is what onError names. */
    enum Reason {
        UNKNOWN
    }
}
