package acr.browser.lightning.browser.di

import acr.browser.lightning.adblock.AdBlockManager
import acr.browser.lightning.browser.proxy.ProxyFetcher
import acr.browser.lightning.home.GoggleTrendQueriesFetcher
import acr.browser.lightning.paywall.PaywallManager
import android.app.Application
import android.content.Context

/**
 * Builds the app-wide objects the generated factories ask for; each is made once per app.
 */
class AppModule(private val application: Application) {

    private val adBlockManager by lazy { AdBlockManager() }
    private val paywallManager by lazy { PaywallManager() }
    private val proxyFetcher by lazy { ProxyFetcher(application) }

    fun provideAdBlockManager(): AdBlockManager = adBlockManager

    fun providePaywallManager(): PaywallManager = paywallManager

    fun provideProxyFetcher(application: Application): ProxyFetcher = proxyFetcher

    fun provideGoggleTrendQueriesFetcher(context: Context): GoggleTrendQueriesFetcher =
        GoggleTrendQueriesFetcher(context)
}
