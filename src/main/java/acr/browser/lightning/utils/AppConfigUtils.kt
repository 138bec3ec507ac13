/*
 * Loads remote settings at startup and answers flag lookups and start-page queries for the rest of
 * the app. init sends an analytics event, starts an asynchronous Remote Config fetch, initializes
 * Firebase with Firestore disk persistence off, initializes InstallHelper and then settles the
 * start-page switch. getBoolean and getString use fetched values once a fetch has succeeded and
 * built-in defaults before that or after a failure. For a valid UTM source they read the _ref
 * variant of each key. The start-page switch and site are cached in private preferences so later
 * launches can skip Firestore.
 */
package acr.browser.lightning.utils

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.R
import acr.browser.lightning.home.SiteData
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import java.util.Date
import java.util.concurrent.TimeUnit

object AppConfigUtils {

    private const val TAG = "AppConfigUtils"

    /**
     * One private preferences file holds the switch state and the three start-page site fields.
     * The site counts as stored only when all three fields are non-empty.
     */
    private const val SP_NAME = "app_config"
    private const val SP_SWITCH_START_PAGE_SITE_ENABLED = "switch_start_page_site_enabled"
    private const val SP_START_PAGE_SITE_URL = "start_page_site_url"
    private const val SP_START_PAGE_SITE_TITLE = "start_page_site_title"
    private const val SP_START_PAGE_SITE_ICON = "start_page_site_icon"

    /**
     * Fallback values for any key missing from the fetched set, or for every key when nothing has
     * been fetched. Each flag has a plain form and a _ref form, and the getters pick one by UTM
     * source. Every value here is a Boolean.
     */
    private val defaultConfigs: Map<String, Any> = mapOf(
        "ads_inter_splash" to true,
        "ads_inter_splash_ref" to true,
        "ads_native_homepage" to true,
        "ads_native_homepage_ref" to true,

        "ads_rewarded_proxy" to true,
        "ads_rewarded_proxy_ref" to true,

        "ads_inter_clear_history_all" to true,
        "ads_inter_clear_history_all_ref" to true,

        "ads_inter_clear_history_item" to true,
        "ads_inter_clear_history_item_ref" to true,

        "ads_inter_close_all_tabs" to true,
        "ads_inter_close_all_tabs_ref" to true,

        "ads_inter_adblock" to false,
        "ads_inter_adblock_ref" to false,

        "ads_inter_privacy" to false,
        "ads_inter_privacy_ref" to false,

        "ads_inter_open_site" to false,
        "ads_inter_open_site_ref" to false,

        "ads_inter_close_fullscreen" to false,
        "ads_inter_close_fullscreen_ref" to false,

        "ads_native_history" to false,
        "ads_native_history_ref" to false,

        "ads_native_bookmarks" to false,
        "ads_native_bookmarks_ref" to false,

        "ads_native_proxy" to false,
        "ads_native_proxy_ref" to false
    )

    /**
     * Null until a fetch completes successfully, and set back to null when one does not, so
     * lookups in that window fall back to defaultConfigs.
     */
    private var remoteConfigs: Map<String, FirebaseRemoteConfigValue>? = null

    fun init(context: Context) {
        Log.d(TAG, "init")

        AnalyticUtils.sendEvent("app_config_init")

        initRemoteConfig()

        FirebaseApp.initializeApp(context)
        FirebaseFirestore.getInstance().firestoreSettings =
            FirebaseFirestoreSettings.Builder().setPersistenceEnabled(false)
                .build()
        Log.d(TAG, "init: firebase initialized")

        InstallHelper.initialize(context)

        initSwitchStartPage(context)
    }

    private fun initRemoteConfig() {
        Log.d(TAG, "initRemoteConfig")
        // Start timestamp in milliseconds, used to report how long the fetch took.
        val time = Date().time
        // Sent before this fetch finishes, so its parameters are whatever getConfigs returns at
        // this moment, normally the defaults.
        AnalyticUtils.sendEvent("remote_config_init", false, getConfigs())
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // fetchAndActivate makes fetched values active before this listener runs. A complete
        // listener on a Task also runs for a failed task and takes the not-success branch there. A
        // failure therefore sends both the not-success event and the failure event.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
            val timeEnd = Date().time - time
            if (it.isSuccessful) {
                Log.d(TAG, "initRemoteConfig: success")
                // all returns every active key, so this replaces the whole snapshot rather than
                // merging into the defaults. Keys missing from it still fall back on each lookup.
                remoteConfigs = firebaseRemoteConfig.all
                Log.d(TAG, "initRemoteConfig: remoteConfigs=$remoteConfigs")

                val configs = getConfigs()
                // Example: a fetch taking 2,500 ms reports time=2500 and time_in_seconds=2,
                // because toSeconds truncates.
                configs["time"] = timeEnd
                configs["time_in_seconds"] = TimeUnit.MILLISECONDS.toSeconds(timeEnd)
                AnalyticUtils.sendEvent(
                    "remote_config_success",
                    false,
                    configs
                )
            } else {
                Log.d(TAG, "initRemoteConfig: not success")

                val configs = getConfigs()
                configs["time"] = timeEnd
                configs["time_in_seconds"] = TimeUnit.MILLISECONDS.toSeconds(timeEnd)
                AnalyticUtils.sendEvent(
                    "remote_config_not_success",
                    false,
                    configs
                )

                // Clearing the snapshot makes every later lookup use defaultConfigs, even if an
                // earlier init had fetched values.
                remoteConfigs = null
            }
        }.addOnFailureListener {
            Log.d(TAG, "initRemoteConfig: failure")

            val configs = getConfigs()
            configs["time"] = Date().time - time
            AnalyticUtils.sendEvent(
                "remote_config_failure",
                false,
                configs
            )

            remoteConfigs = null
        }
    }

    fun getBoolean(context: Context, originKey: String): Boolean {
        // Example: originKey ads_inter_adblock with a valid UTM source becomes
        // ads_inter_adblock_ref. With no snapshot, the lookup reads defaultConfigs and returns
        // false. With a snapshot holding that key, it returns the remote value. A key found in
        // neither place returns false.
        val key =
            if (BrowserApp.isValidUtmSource(context)) "${originKey}_ref" else originKey
        val value = remoteConfigs?.let {
            if (it.containsKey(key)) {
                it[key]?.asBoolean() ?: false
            } else {
                if (defaultConfigs.containsKey(key)) defaultConfigs[key] as Boolean else false
            }
        } ?: run {
            if (defaultConfigs.containsKey(key)) defaultConfigs[key] as Boolean else false
        }
        Log.d(TAG, "getBoolean: $key=$value")
        return value
    }

    fun getString(context: Context, originKey: String): String {
        // Same key choice and lookup order as getBoolean, with an empty string as the last
        // fallback.
        val key =
            if (BrowserApp.isValidUtmSource(context)) "${originKey}_ref" else originKey
        val value = remoteConfigs?.let {
            if (it.containsKey(key)) {
                it[key]?.asString() ?: ""
            } else {
                if (defaultConfigs.containsKey(key)) defaultConfigs[key] as String else ""
            }
        } ?: run {
            if (defaultConfigs.containsKey(key)) defaultConfigs[key] as String else ""
        }
        Log.d(TAG, "getString: $key=$value")
        return value
    }

    private fun isEnabledStartPageSwitch(context: Context): Boolean {
        // Any stored value other than enabled counts as off, including the empty value left when
        // the switch was never fetched.
        val enabled = getSwitchStartPageSiteEnabled(context) == "enabled"
        Log.d(TAG, "isEnabledStartPageSwitch: $enabled")
        return enabled
    }

    private fun getConfigs(): MutableMap<String, Any> {
        // Remote values are flattened to strings for analytics. Without a snapshot, a new mutable
        // copy of defaultConfigs is returned, so callers can add timing keys without changing the
        // defaults.
        return remoteConfigs?.let {
            it.map { entry -> entry.key to entry.value.asString() }.toMap().toMutableMap()
        } ?: defaultConfigs.toMutableMap()
    }

    // Init start page switch section
    private fun initSwitchStartPage(context: Context) {
        Log.d(TAG, "initSwitchStartPage")
        AnalyticUtils.sendEvent("config_init_switch_start_page")
        val switchStartPageEnabled = getSwitchStartPageSiteEnabled(context)
        // An empty value means the switch was never fetched. Once "enabled" or "disabled" is
        // stored, the switch is not asked for again, while a failed fetch leaves it empty so the
        // next init retries. An enabled switch still fetches a site that is not stored yet.
        if (switchStartPageEnabled.isNotEmpty()) {
            Log.d(TAG, "initSwitchStartPage: already initialized")
            if (switchStartPageEnabled == "enabled") initStartPageSite(context)
            return
        }
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("start_page_url_switch").document("switch").get()
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    Log.d(
                        TAG,
                        "initSwitchStartPage: success; ${it.result["enabled"]}"
                    )
                    // The Firestore field is read as a Boolean and stored as the text enabled or
                    // disabled, which is the form isEnabledStartPageSwitch compares against.
                    val enabled = if (it.result["enabled"] as Boolean) {
                        "enabled"
                    } else {
                        "disabled"
                    }
                    Log.d(TAG, "enabledString = ${it.result["enabled"]}")

                    val params = mutableMapOf<String, Any>("enabled" to enabled)
                    AnalyticUtils.sendEvent("config_init_switch_start_page_success", false, params)
                    // The switch is stored before the site fetch starts, so a later init takes the
                    // already-initialized path even if that fetch fails.
                    setSwitchStartPageSite(context, enabled)

                    if (enabled == "enabled") {
                        initStartPageSite(context)
                    }
                } else {
                    Log.d(TAG, "initSwitchStartPage: not success")
                    AnalyticUtils.sendEvent("config_init_switch_start_page_not_success")
                }
            }.addOnFailureListener {
                Log.d(TAG, "initSwitchStartPage: failure")
                AnalyticUtils.sendEvent("config_init_switch_start_page_failure")
            }
    }

    private fun setSwitchStartPageSite(context: Context, enabled: String) {
        Log.d(TAG, "setSwitchStartPageSite: $enabled")
        context.getSharedPreferences(SP_NAME, MODE_PRIVATE)
            .edit()
            .putString(SP_SWITCH_START_PAGE_SITE_ENABLED, enabled)
            .apply()
    }

    private fun getSwitchStartPageSiteEnabled(context: Context): String {
        val sp = context.getSharedPreferences(SP_NAME, MODE_PRIVATE)
        val enabled = sp.getString(SP_SWITCH_START_PAGE_SITE_ENABLED, "") ?: ""
        Log.d(TAG, "getSwitchStartPageSiteEnabled: $enabled")
        return enabled
    }

    // Start page section
    fun getStartPageSite(context: Context): SiteData {
        // The stored site is returned only when the switch is enabled, the UTM source is valid and
        // all three fields are non-empty. Every other case gets the same hard-coded site with a
        // bundled icon resource.
        if (isEnabledStartPageSwitch(context) && BrowserApp.isValidUtmSource(context)) {
            val sp = context.getSharedPreferences(SP_NAME, MODE_PRIVATE)
            val url = sp.getString(SP_START_PAGE_SITE_URL, "") ?: ""
            val title = sp.getString(SP_START_PAGE_SITE_TITLE, "") ?: ""
            val iconUrl = sp.getString(SP_START_PAGE_SITE_ICON, "") ?: ""
            return if (url.isNotEmpty() && title.isNotEmpty() && iconUrl.isNotEmpty()) {
                // 0 stands in the place where the fallback passes a drawable resource, and the
                // stored icon URL is supplied instead.
                SiteData(title, url, 0, iconUrl)
            } else { // Occurs when app is not initialized yet
                Log.d(TAG, "getStartPageSite: not initialized")
                SiteData("9Gag", "https://9gag.com", R.drawable.ic_sitee_gag)
            }
        } else {
            return SiteData("9Gag", "https://9gag.com", R.drawable.ic_sitee_gag)
        }
    }

    private fun initStartPageSite(context: Context) {
        AnalyticUtils.sendEvent("config_init_start_page_site")

        val sp = context.getSharedPreferences(SP_NAME, MODE_PRIVATE)
        val url = sp.getString(SP_START_PAGE_SITE_URL, "") ?: ""
        val title = sp.getString(SP_START_PAGE_SITE_TITLE, "") ?: ""
        val iconUrl = sp.getString(SP_START_PAGE_SITE_ICON, "") ?: ""
        // Firestore is queried only while at least one of the three fields is empty. Once all
        // three are stored, the method returns without network access.
        if (url.isEmpty() || title.isEmpty() || iconUrl.isEmpty()) {
            Log.d(TAG, "initStartPageSite: not initialized")
        } else {
            return
        }
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("start_page_urls").document("8_ref").get()
            .addOnCompleteListener {
                if (it.isSuccessful && it.result != null) {
                    AnalyticUtils.sendEvent("config_init_start_page_site_success")
                    Log.d(TAG, "initStartPageSite: success")

                    // Each field is written by its own edit, and a missing field is skipped, so a
                    // partial document leaves some values empty. getStartPageSite then keeps its
                    // fallback, and the next init queries again.
                    it.result.getString("title")?.let { title ->
                        sp.edit().putString(SP_START_PAGE_SITE_TITLE, title).apply()
                    }

                    it.result.getString("url")?.let { url ->
                        sp.edit().putString(SP_START_PAGE_SITE_URL, url).apply()
                    }

                    it.result.getString("icon")?.let { icon ->
                        sp.edit().putString(SP_START_PAGE_SITE_ICON, icon).apply()
                    }

                } else {
                    // A failed query writes nothing, which leaves the fields empty so the next
                    // init retries.
                    AnalyticUtils.sendEvent("config_init_start_page_site_not_success")
                    Log.d(TAG, "initStartPageSite: not success")
                }
            }.addOnFailureListener {
                AnalyticUtils.sendEvent("config_init_start_page_site_failure")
                Log.d(TAG, "initStartPageSite: failure")
            }
    }

}
