// Stand-in for the AppMetrica SDK (com.yandex.metrica), whose registry versions lack the ad
// revenue API the code calls: sends nothing, keeps each reported event and ad revenue in memory,
// where tests can read them, and answers device id requests with an id made on this device.
package com.yandex.metrica;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    /** One reportEvent call: the name and a copy of its attributes (null when none were given). */
    public static final class ReportedEvent {
        public final String name;
        public final Map<String, Object> attributes;

        ReportedEvent(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static final List<ReportedEvent> reportedEvents = new ArrayList<>();
    private static final List<AdRevenue> reportedAdRevenues = new ArrayList<>();
    private static final String deviceId = UUID.randomUUID().toString().replace("-", "");

    private YandexMetrica() {
    }

    public static void reportEvent(String eventName) {
        reportEvent(eventName, null);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Map<String, Object> copy = attributes == null ? null : new LinkedHashMap<>(attributes);
        synchronized (reportedEvents) {
            reportedEvents.add(new ReportedEvent(eventName, copy));
        }
        Log.d(TAG, "reportEvent: " + eventName + " " + copy);
    }

    public static void reportAdRevenue(AdRevenue adRevenue) {
        synchronized (reportedAdRevenues) {
            reportedAdRevenues.add(adRevenue);
        }
        Log.d(TAG, "reportAdRevenue: " + adRevenue.adRevenue + " " + adRevenue.currency);
    }

    /** Answers on the main thread with this process's device id. */
    public static void requestAppMetricaDeviceID(AppMetricaDeviceIDListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(deviceId));
    }

    /** Every event reported in this process, oldest first. */
    public static List<ReportedEvent> getReportedEvents() {
        synchronized (reportedEvents) {
            return Collections.unmodifiableList(new ArrayList<>(reportedEvents));
        }
    }

    /** Every ad revenue reported in this process, oldest first. */
    public static List<AdRevenue> getReportedAdRevenues() {
        synchronized (reportedAdRevenues) {
            return Collections.unmodifiableList(new ArrayList<>(reportedAdRevenues));
        }
    }
}
