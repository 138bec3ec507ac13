/*
 * Checks whether a URL's host is one of a fixed list of domains or a subdomain of one. Any failure
 * while parsing is caught and gives false.
 */
package acr.browser.lightning.adblock

import java.net.URL

object AdultChecker {
    /**
     * Bare lowercase domains; each one also covers all of its subdomains.
     */
    private val adultSiteHosts = listOf(
        "xvideos.com",
        "pornhub.com",
        "xnxx.com",
        "xhamster.com",
        "realsrv.com",
        "stripchat.com",
        "spankbang.com",
        "chaturbate.com",
        "xhamster18.desi",
        "onlyfans.com",
        "twinrdsrv.com",
        "livejasmin.com",
        "dmm.co.jp",
        "youporn.com",
        "xhamsterlive.com",
        "bongacams.com",
        "eporner.com",
        "xvideos2.com",
        "for-j.com",
        "noodlemagazine.com",
        "nhentai.net",
        "ixxx.com",
        "redtube.com",
        "cityheaven.net",
        "missav.com",
        "rule34.xxx",
        "xnxx.tv",
        "crjpgate.com",
        "tnaflix.com",
        "xlivrdr.com",
        "xvideos.es",
        "dlsite.com",
        "hqporner.com",
        "youjizz.com",
        "txxx.com",
        "xvideos3.com",
        "xxxnewvideos.com",
        "ok.xxx",
        "xnxx115.com",
        "nutaku.net",
        "sxyprn.com",
        "brazzersnetwork.com",
        "superchatlive.com",
        "theporndude.com",
        "fapello.com",
        "hitomi.la",
        "erome.com",
        "kiynew.com",
        "xhamster.desi",
        "jerkmate.com",
    )

    fun isAdultUrl(url: String): Boolean {
        // Starts false so that a malformed URL, which makes URL() throw, is reported as not
        // matching.
        var adult = false
        try {
            val host = URL(url).host.lowercase()
            // The order of the list does not matter: any() stops at the first entry that is the
            // host or a domain above it.
            adult = adultSiteHosts.any {
                host == it || host.endsWith(".$it")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return adult
    }
}
