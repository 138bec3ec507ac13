// Stand-in for the AppMetrica SDK (com.yandex.metrica), whose registry versions lack this type:
// the kinds of ad whose revenue the code reports.
package com.yandex.metrica;

public enum AdType {
    NATIVE, INTERSTITIAL, REWARDED
}
