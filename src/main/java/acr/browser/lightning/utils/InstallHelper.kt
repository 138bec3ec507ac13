/*
 * Records where the app install came from and uploads that record once. initialize first checks a
 * saved flag, then checkReferrer gets a utm_source and the full referrer string, either from
 * values already stored or from the Play install referrer service. The resolve callback stores
 * both values in the install_helper preferences. It then fetches the Firebase installation id and
 * adds an Install document to Firestore. Only a successful write sets the flag, which makes later
 * initialize calls return at once. getReferrer and getFullReferrer read the stored values back for
 * other code.
 */
package acr.browser.lightning.utils

import acr.browser.lightning.BrowserApp
import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.installations.FirebaseInstallations
import java.net.URLDecoder
import java.util.regex.Pattern

object InstallHelper {

    private const val SP_INSTALL_HELPER = "install_helper"
    private const val KEY_INSTALL_SAVED = "install_saved"
    private const val KEY_FULL_REFERRER = "full_referrer"
    private const val KEY_REFERRER = "install_referrer"
    /**
     * Name of the Firestore collection that receives one Install document per recorded install.
     */
    private const val INSTALLS = "installs_full_referrer"
    private const val TAG = "InstallHelper"

    /**
     * Returns before any work finishes, because referrer lookup, id fetch and upload all complete
     * later in callbacks.
     */
    fun initialize(context: Context) {
        log("initialize")
        if (isInstallSaved(context)) {
            log("isInstallSaved: true")
            return
        }
        // Both referrer values are stored before the upload starts, so getReferrer and
        // getFullReferrer return them even when the upload later fails.
        checkReferrer(context, resolve@{ utmSource: String, fullReferrer: String ->
            saveFullReferrer(context, fullReferrer)
            saveReferrer(context, utmSource)
            log("getFirebaseId")
            FirebaseInstallations.getInstance().id
                    .addOnSuccessListener { firebaseId ->
                        log("getFirebaseId success = $firebaseId")
                        val firestore = FirebaseFirestore.getInstance()
                        val bundle = "com.hotsurf.browser"
                        // The server replaces this placeholder with its own time when it writes
                        // the document, so the device clock is not used.
                        val timestamp: FieldValue = FieldValue.serverTimestamp()
                        firestore.collection(INSTALLS)
                                .add(Install(bundle, fullReferrer, firebaseId, timestamp))
                                .addOnSuccessListener {
                                    log("getFirebaseId success = $firebaseId")
                                    // The flag is set only here, so a failure at the id fetch, the
                                    // Firestore add or the referrer lookup leaves it false, and
                                    // the next initialize tries again.
                                    saveInstall(context)
                                }
                                .addOnFailureListener {
                                    log("getFirebaseId failure")
                                    it.printStackTrace()
                                }
                    }
                    .addOnFailureListener { it.printStackTrace() }
        }, { it.printStackTrace() })
    }

    private fun isInstallSaved(context: Context) : Boolean {
        val isSaved = context
                .getSharedPreferences(SP_INSTALL_HELPER, Context.MODE_PRIVATE)
                .getBoolean(KEY_INSTALL_SAVED, false)
        log("isInstallSaved: $isSaved")
        return isSaved
    }

    private fun saveInstall(context: Context) {
        log("saveInstall")
        context
                .getSharedPreferences(
                        SP_INSTALL_HELPER,
                        Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_INSTALL_SAVED, true).apply()
    }

    /**
     * Returns "" when nothing is stored; checkReferrer treats "" as missing.
     */
    fun getFullReferrer(context: Context): String {
        return context
                .getSharedPreferences(SP_INSTALL_HELPER, Context.MODE_PRIVATE)
                .getString(KEY_FULL_REFERRER, "") ?: ""
    }

    private fun saveFullReferrer(context: Context, referrer: String) {
        log("saveFullReferrer: $referrer")
        context
                .getSharedPreferences(
                        SP_INSTALL_HELPER,
                        Context.MODE_PRIVATE)
                .edit().putString(KEY_FULL_REFERRER, referrer).apply()
    }

    /**
     * Returns "no_utm_source" until a resolve callback has stored a value.
     */
    fun getReferrer(context: Context): String {
        return context
                .getSharedPreferences(SP_INSTALL_HELPER, Context.MODE_PRIVATE)
                .getString(KEY_REFERRER, "no_utm_source") ?: "no_utm_source"
    }

    private fun saveReferrer(context: Context, referrer: String) {
        log("saveReferrer: $referrer")
        context
                .getSharedPreferences(
                        SP_INSTALL_HELPER,
                        Context.MODE_PRIVATE)
                .edit().putString(KEY_REFERRER, referrer).apply()
    }

    /**
     * Reads a different preferences file from the one the rest of this object writes to.
     */
    private fun getUtmSource(context: Context): String {
        return context
                .getSharedPreferences("sp_proxy_browser", Context.MODE_PRIVATE)
                .getString("utm_source", "") ?: ""
    }

    private fun checkReferrer(
            context: Context,
            resolve: (utmSource: String, referrer: String) -> Unit,
            reject: (Throwable) -> Unit
    ) {
        log("checkReferrer")
        val utmSource = getUtmSource(context)
        val fullReferrer = getFullReferrer(context)
        // When both cached values are present, they are reused and no connection to the referrer
        // service is opened.
        if (utmSource.isNotEmpty() && fullReferrer.isNotEmpty()) {
            resolve(utmSource, fullReferrer)
            return
        }
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                try {
                    log("onInstallReferrerSetupFinished: responseCode=$responseCode")
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Connection established.
                            val referrerUrl = client.installReferrer?.installReferrer ?: "no_referrer_url"
                            log("referrerUrl: $referrerUrl")

                            try {
                                val hashMap = getHashMapFromQuery(referrerUrl)
                                hashMap["utm_source"]?.let { utmSource ->
                                    resolve(utmSource, referrerUrl)
                                    BrowserApp.saveUtmSource(context, utmSource)
                                    log("utmSource=$utmSource")
                                    // For example, "campaign_12_34" passes the check and "organic"
                                    // does not.
                                    val isValidUtmSource = isValidSource(utmSource)
                                    log("isValidSource: $isValidUtmSource")
                                    if (isValidUtmSource) {
                                        BrowserApp.setValidUtmSource(context, true)
                                    }
                                }
                            } catch (e: Exception) {
                                reject(e)
                                e.printStackTrace()
                            }
                        }
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                    reject(e)
                    e.printStackTrace()
                } finally {
                    // Runs after every setup result, including non-OK codes and caught exceptions,
                    // so each connection is closed once its callback ends.
                    client.endConnection()
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
            }

        })
    }

    /**
     * Splits on "&" and then on the first "=", decoding both sides. For example,
     * "utm_source=a%20b&x=1" gives {utm_source="a b", x="1"}.
     */
    private fun getHashMapFromQuery(query: String): Map<String, String> {
        val query_pairs = LinkedHashMap<String, String>()
        val pairs = query.split("&")
        for (pair in pairs) {
            val idx = pair.indexOf("=")
            // A part without "=", such as the fallback "no_referrer_url", is skipped.
            if (idx == -1) continue
            val key = URLDecoder.decode(pair.substring(0, idx), "UTF-8")
            val value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
            // When a key appears twice, the later value replaces the earlier one. The key keeps
            // its first position in the LinkedHashMap.
            query_pairs[key] = value
        }
        log("getHashMapFromQuery: query_pairs=$query_pairs")
        return query_pairs
    }

    private fun isValidSource(utmSource: String): Boolean {
        log("isValidSource: utmSource=$utmSource")
        // find with "^" tests only the start of the string, so "src_1_2extra" matches. \w also
        // matches underscores, so "a_b_1_2" matches with "a_b" as the first part.
        val pattern = Pattern.compile("^\\w+_\\d+_\\d+")
        val matcher = pattern.matcher(utmSource)
        return matcher.find()
    }

    // Data Classes

    data class Install(val bundle: String,
                       val referer: String,
                       val firebase_id: String,
                            val timestamp: FieldValue)

    private fun log(msg: String) {
        Log.d(TAG, msg)
    }

}
