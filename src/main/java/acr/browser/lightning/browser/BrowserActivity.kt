package acr.browser.lightning.browser

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.ModalBottomSheet
import acr.browser.lightning.R
import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.bookmark.fragment.BookmarkItem
import acr.browser.lightning.browser.menu.MenuSelection
import acr.browser.lightning.browser.tab.TabModel
import acr.browser.lightning.browser.tab.TabsRepository
import acr.browser.lightning.browser.tab.TabsRepositoryController
import acr.browser.lightning.browser.view.targetUrl.LongPress
import acr.browser.lightning.databinding.BrowserActivityBinding
import acr.browser.lightning.extensions.getCurrentNavigationFragment
import acr.browser.lightning.extensions.once
import acr.browser.lightning.extensions.snackbar
import acr.browser.lightning.history.HistoryItem
import acr.browser.lightning.home.HomeFragment
import acr.browser.lightning.home.HomeViewBitmapListener
import acr.browser.lightning.paywall.PAYWALL_TYPE_BUNDLE
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.search.fragment.HomeSearchFragment
import acr.browser.lightning.ssl.SslState
import acr.browser.lightning.ssl.createSslDrawableForState
import acr.browser.lightning.utils.AppConfigUtils
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.ByteArrayInputStream
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The browser window. Every screen is a fragment of its navigation host; pages are browsed in tabs,
 * each a WebView below the host, which is hidden while a page is on screen.
 */
abstract class BrowserActivity : AppCompatActivity(), BrowserRouter, TabsRepositoryController,
    HomeViewBitmapListener {

    abstract val isIncognito: Boolean
    abstract val menu: Int
    abstract val homeIcon: Int

    /**
     * A theme that replaces the manifest's for this window, or null to keep it.
     */
    open fun provideThemeOverride(): Int? = null

    private val component get() = (application as BrowserApp).applicationComponent
    val userPreferences by lazy { component.userPreferencesProvider.get() }
    private val adBlockManager by lazy { component.adBlockManagerProvider.get() }
    private val historyRepository by lazy { component.historyRepositoryProvider.get() }
    private val bookmarkRepository by lazy { component.bookmarkRepositoryProvider.get() }
    private val searchEngineProvider by lazy { component.searchEngineProviderProvider.get() }
    private val adHosts by lazy { assets.open("hosts.txt").bufferedReader().readLines().toSet() }
    private val presenter = BrowserPresenter(this)

    private lateinit var binding: BrowserActivityBinding
    private lateinit var navController: NavController
    override val repository = TabsRepository()
    override var homeViewBitmap: Bitmap? = null
    internal val currentTab get() = repository.foregroundTab

    // Whether the user returns to a page rather than to the home screen.
    private var browsing = false
    private var nextTabId = 0
    // The URL the window was opened with, loaded once the splash hands over to home.
    private var pendingUrl: String? = null
    private var handlingBack = false

    var maxInterstitialAd: MaxInterstitialAd? = null
    var retryAttempt = 0
    var lastInterstitialShowedTime = 0L
    var mWebInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        provideThemeOverride()?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        binding = BrowserActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        navController.addOnDestinationChangedListener { _, destination, _ -> updateScreen(destination) }
        pendingUrl = intent.dataString
        initBars()
        initDialogs()
    }

    override fun onResume() {
        super.onResume()
        updateToolbar()
    }

    override fun onDestroy() {
        if (isFinishing) clearHistoryOnClose()
        repository.getTabsList().forEach { it.webView.destroy() }
        super.onDestroy()
    }

    /**
     * Page history first, then home; at home the exit dialog; other screens handle back themselves
     * or are left.
     */
    override fun onBackPressed() {
        val webView = currentTab?.webView
        when {
            !binding.navHostFragment.isVisible -> if (webView?.canGoBack() == true) webView.goBack() else navigateToHome()
            navController.currentDestination?.id == R.id.homeFragment ->
                (supportFragmentManager.getCurrentNavigationFragment() as? HomeFragment)?.showExitDialog()
            // A screen's back handler that calls back into the activity leaves the screen.
            handlingBack -> navigateBack()
            else -> {
                handlingBack = true
                super.onBackPressed()
                handlingBack = false
            }
        }
    }

    private fun initBars() = with(binding) {
        toolbar.inflateMenu(menu)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.ad_block) AdBlockingToggle(presenter)() else DesktopAgentToggle(presenter)()
            updateToolbar()
            true
        }
        bottomNavigation.menu.findItem(R.id.navigation_home).setIcon(homeIcon)
        bottomNavigation.setOnItemSelectedListener { onBottomNavigation(it.itemId); false }
        bottomNavigation.setOnItemReselectedListener { onBottomNavigation(it.itemId) }
        search.setOnEditorActionListener { _, _, _ -> browserSearch(search.text.toString()); true }
        ivSearchActionIcon.setOnClickListener { browserSearch(search.text.toString()) }
        searchRefresh.setOnClickListener { currentTab?.webView?.reload() }
        proxyFlag.setOnClickListener { navigateToProxy() }
        premiumLottieAnimation.setOnClickListener { navigateToPaywall() }
        findQuery.doAfterTextChanged { FindInPageCallback(presenter)(it.toString()) }
        findNext.setOnClickListener { currentTab?.webView?.findNext(true) }
        findPrevious.setOnClickListener { currentTab?.webView?.findNext(false) }
        findQuit.setOnClickListener {
            currentTab?.webView?.clearMatches()
            findBar.isVisible = false
        }
    }

    private fun initDialogs() = with(binding) {
        listOf(dialogPrivacy.fadeBackground, dialogPrivacy.ivCloseButton, dialogPrivacy.buttonCancel)
            .forEach { it.setOnClickListener { hidePrivacyDialog() } }
        dialogPrivacy.continueButton.setOnClickListener { showPrivacyDialogAdBlock() }
        listOf(dialogClearPrivacy.fadeBackground, dialogClearPrivacy.ivCloseButton, dialogClearPrivacy.buttonCancel)
            .forEach { it.setOnClickListener { hideClearPrivacyDialog() } }
        dialogClearPrivacy.continueButton.setOnClickListener { clearPrivacyDialog(this@BrowserActivity) }
        with(dialogFeedback) {
            listOf(fadeBackground, ivCloseFeedback, ivCloseThankYou, buttonCloseThankYou)
                .forEach { it.setOnClickListener { root.isVisible = false } }
            buttonSendFeedback.setOnClickListener {
                val text = etFeedback.text.toString().trim()
                if (text.isNotEmpty()) {
                    FirebaseFirestore.getInstance().collection("feedback").add(mapOf("text" to text))
                        .addOnSuccessListener(FeedbackReferenceCallback)
                    etFeedback.text.clear()
                    flFeedback.isVisible = false
                    flThankYou.isVisible = true
                }
            }
        }
    }

    private fun onBottomNavigation(itemId: Int) = when (itemId) {
        R.id.navigation_home -> navigateToHome()
        R.id.navigation_tabs -> navigate(R.id.tabsFragment)
        else -> navigate(R.id.modalBottomSheet, bundleOf(ModalBottomSheet.IS_BROWSING to !binding.navHostFragment.isVisible))
    }

    private fun navigate(destination: Int, args: Bundle? = null) =
        navController.navigate(destination, args, NavOptions.Builder().setLaunchSingleTop(true).build())

    /**
     * The navigation host covers the page unless home is the screen and a page is where the user
     * is; the bottom bar shows beside the app's screens, not the splash and paywalls.
     */
    private fun updateScreen(destination: NavDestination? = navController.currentDestination) {
        if (destination is DialogFragmentNavigator.Destination) return
        binding.navHostFragment.isVisible = !browsing || destination?.id != R.id.homeFragment
        binding.bottomNavigationFrame.isVisible =
            destination?.id != R.id.splashFragment && destination?.id != R.id.viewPagerPaywallFragment
    }

    private fun updateToolbar() = with(binding) {
        toolbar.menu.findItem(R.id.ad_block).isChecked = userPreferences.adBlockEnabled
        toolbar.menu.findItem(R.id.desktop_mode).isChecked =
            currentTab?.webView?.settings?.userAgentString == BrowserPresenter.DESKTOP_USER_AGENT
        rlAdsLabel.isVisible = userPreferences.adBlockEnabled
        tvAdsCount.text = adBlockManager.getBlockedCount().toString()
        premiumLottieAnimation.isInvisible =
            getSharedPreferences("adRemoved", MODE_PRIVATE).getBoolean("adRemoved", false)
    }

    override fun navigateToPaywall(paywallType: PaywallType) =
        navigate(R.id.viewPagerPaywallFragment, bundleOf(PAYWALL_TYPE_BUNDLE to paywallType.ordinal))

    override fun showBookmarks() = navigate(R.id.bookmarkFragment)

    override fun showHistory() = navigate(R.id.historyFragment)

    override fun bottomSheetHistoryClicked() = showHistory()

    override fun navigateToProxy() = navigate(R.id.proxyFragment)

    override fun navigateToSearch() = navigate(
        R.id.homeSearchFragment, bundleOf(
            HomeSearchFragment.SEARCH_QUERY_EXTRA to currentTab?.webView?.url,
            HomeSearchFragment.IS_FROM_HOME_EXTRA to (navController.currentDestination?.id == R.id.homeFragment)
        )
    )

    override fun navigateToHome() {
        browsing = false
        if (navController.currentDestination?.id != R.id.homeFragment && !navController.popBackStack(R.id.homeFragment, false)) {
            navController.navigate(R.id.homeFragment, null, NavOptions.Builder().setPopUpTo(R.id.splashFragment, true).build())
        }
        updateScreen()
        pendingUrl?.let {
            pendingUrl = null
            navigateToUrl(it)
        }
    }

    /**
     * Leaves the screen on top; a screen opened by the splash leads home.
     */
    override fun navigateBack() {
        when (navController.previousBackStackEntry?.destination?.id) {
            null -> Unit
            R.id.splashFragment -> navigateToHome()
            else -> navController.popBackStack()
        }
    }

    override fun closeOnboarding() {
        if (navController.currentDestination?.id == R.id.viewPagerPaywallFragment) navigateBack()
    }

    override fun minimizeBrowser() {
        clearHistoryOnClose()
        moveTaskToBack(true)
    }

    override fun bottomSheetFeedbackClicked() = with(binding.dialogFeedback) {
        flFeedback.isVisible = true
        flThankYou.isVisible = false
        root.isVisible = true
    }

    override fun bottomSheetMenuClicked(menuSelection: MenuSelection) {
        val webView = currentTab?.webView
        val url = webView?.url.orEmpty()
        when (menuSelection) {
            MenuSelection.SHARE -> startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), null)
            )
            MenuSelection.ADD_BOOKMARK -> bookmarkRepository.addBookmarkIfNotExists(BookmarkItem(webView?.title ?: url, url))
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ added -> snackbar(getString(if (added) R.string.bookmark_added else R.string.bookmark_exists)) }, {})
            MenuSelection.FIND -> {
                binding.findBar.isVisible = true
                binding.findQuery.requestFocus()
            }
            MenuSelection.COPY_LINK -> {
                (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(url, url))
                snackbar(getString(R.string.link_copied))
            }
            MenuSelection.SETTINGS ->
                openSystemScreen(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            MenuSelection.PRIVACY_SETTINGS -> openSystemScreen(Intent(Settings.ACTION_PRIVACY_SETTINGS))
            MenuSelection.DOWNLOADS -> openSystemScreen(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
        }
    }

    private fun openSystemScreen(intent: Intent) = runCatching { startActivity(intent) }

    override fun openBookmark(bookmarkItem: BookmarkItem) = navigateToUrl(bookmarkItem.url)

    override fun openHistoryItem(historyItem: HistoryItem) = navigateToUrl(historyItem.url)

    override fun browserSearch(query: String) {
        if (query.isNotBlank()) navigateToUrl(searchEngineProvider.searchUrlFor(query))
    }

    /**
     * Loads [url] in the current tab (a new one when there is none) and shows the page. With
     * `ads_inter_open_site` on, the preloaded ad shows first, or one is asked for.
     */
    override fun navigateToUrl(url: String) {
        if (AppConfigUtils.getBoolean(this, "ads_inter_open_site") && Date().time - lastInterstitialShowedTime > REDIRECT_AD_INTERVAL) {
            mWebInterstitialAd?.show(this) ?: preloadRedirectInterstitial()
        }
        (currentTab ?: newTab()).webView.loadUrl(url)
        showAddress(url)
        showPage()
    }

    private fun showPage() {
        browsing = true
        if (navController.currentDestination?.id != R.id.homeFragment) navController.popBackStack(R.id.homeFragment, false)
        updateScreen()
    }

    private fun showAddress(url: String) {
        binding.search.setText(url)
        binding.searchSslStatus.setImageDrawable(
            createSslDrawableForState(if (url.startsWith("https://")) SslState.Valid else SslState.None)
        )
    }

    private fun newTab(): TabModel {
        val tab = TabModel(nextTabId++, WebView(this))
        tab.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = pageClient
            webChromeClient = chromeClient
            setOnLongClickListener {
                val target = hitTestResult?.extra?.takeIf(URLUtil::isNetworkUrl)
                target?.let { PageLongPressCallback(presenter)(tab.id, LongPress(it)) } != null
            }
        }
        repository.add(tab)
        showTab(tab)
        return tab
    }

    private fun showTab(tab: TabModel) {
        repository.select(tab)
        binding.contentFrame.removeAllViews()
        binding.contentFrame.addView(tab.webView)
        val url = tab.webView.url
        browsing = url != null && !url.startsWith(HOME_URL)
        showAddress(url.orEmpty())
        updateToolbar()
    }

    private fun closeTab(tab: TabModel?) {
        tab ?: return
        repository.remove(tab)
        binding.contentFrame.removeView(tab.webView)
        tab.webView.destroy()
        if (tab.isForeground) repository.getTabsList().lastOrNull()?.let(::showTab) ?: run { browsing = false }
    }

    internal fun openInNewTab(url: String) {
        newTab()
        navigateToUrl(url)
    }

    override fun addTab() {
        newTab().webView.loadUrl(HOME_URL)
        navigateToHome()
    }

    override fun selectTab(position: Int) {
        showTab(repository.getTabsList().getOrNull(position) ?: return)
        if (browsing) showPage() else navigateToHome()
    }

    override fun removeTab(position: Int) = closeTab(repository.getTabsList().getOrNull(position))

    // Called off the main thread by the tabs screen.
    override fun removeAllTabs() = runOnUiThread { repository.getTabsList().forEach(::closeTab) }

    override fun homeViewBitmapUpdated(bitmap: Bitmap) {
        homeViewBitmap = bitmap
    }

    /**
     * Whether [host] or a domain above it is on the shipped block list.
     */
    private fun isAdHost(host: String?) =
        generateSequence(host) { it.substringAfter('.', "").ifEmpty { null } }.any { it in adHosts }

    private val pageClient = object : WebViewClient() {
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            if (!userPreferences.adBlockEnabled || !isAdHost(request.url.host)) return null
            adBlockManager.blockedNewUrl(request.url.toString())
            return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            if (view == currentTab?.webView && !url.startsWith(HOME_URL)) showAddress(url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            repository.notifyChanged()
            if (url.startsWith(HOME_URL)) return
            if (!isIncognito) historyRepository.visitHistoryEntry(url, view.title).onErrorComplete().subscribe()
            updateToolbar()
            offerPrivacyDialogs()
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            handler.cancel()
            binding.searchSslStatus.setImageDrawable(createSslDrawableForState(SslState.Invalid))
        }
    }

    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (view == currentTab?.webView) binding.progressView.progress = newProgress
        }
    }

    /**
     * After a page loads, once a session each: the ad-blocking offer while blocking is off, else the
     * junk-clearing one.
     */
    private fun offerPrivacyDialogs() {
        if (!userPreferences.adBlockEnabled && !adBlockManager.isShowedPrivacyDialogInSession) {
            adBlockManager.isShowedPrivacyDialogInSession = true
            binding.dialogPrivacy.root.isVisible = true
        } else if (!adBlockManager.isShowedPrivacyClearDialogInSession) {
            adBlockManager.isShowedPrivacyClearDialogInSession = true
            binding.dialogClearPrivacy.root.isVisible = true
        }
    }

    fun hidePrivacyDialog() {
        binding.dialogPrivacy.root.isVisible = false
    }

    fun hideClearPrivacyDialog() {
        binding.dialogClearPrivacy.root.isVisible = false
    }

    private fun clearHistoryOnClose() {
        if (userPreferences.privacySettingsHistoryEnabled) historyRepository.deleteHistorySync()
    }

    /**
     * Runs [showCallback], then [closeCallback], around an interstitial for [placeName] when its
     * remote switch is on: the ad shows as soon as it loads, or they run without one after a wait.
     */
    fun waitInterstitialAd(placeName: String, showCallback: Runnable, closeCallback: Runnable) {
        val switch = if (placeName == "dialog_privacy") "ads_inter_adblock" else "ads_inter_privacy"
        if (!AppConfigUtils.getBoolean(this, switch)) return InterstitialCompletion(showCallback, closeCallback)()
        val show = Runnable { tryShowInterstitial(showCallback, closeCallback) }.once()
        loadInterstitial(placeName, show, showCallback, closeCallback)
        Handler(Looper.getMainLooper()).postDelayed(show, AD_WAIT_MILLIS)
    }

    /**
     * Shows the loaded interstitial while the window is resumed; without one the callbacks run now.
     */
    fun tryShowInterstitial(onActionRunnable: Runnable, onCloseAdRunnable: Runnable) {
        val ad = maxInterstitialAd
        if (ad?.isReady == true && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) ad.showAd()
        else InterstitialCompletion(onActionRunnable, onCloseAdRunnable)()
    }

    fun loadInterstitial(placeName: String, onActionRunnable: Runnable, onCloseAdRunnable: Runnable) =
        AdsWrapper.loadInterstitial(
            this, placeName, AdsWrapper.ID_INTERSTITIAL_GENERAL,
            LoadInterstitialAdListener(placeName, this, onActionRunnable, onCloseAdRunnable)
        )

    fun loadInterstitial(placeName: String, onLoadedRunnable: Runnable, onActionRunnable: Runnable, onCloseAdRunnable: Runnable) =
        AdsWrapper.loadInterstitial(
            this, placeName, AdsWrapper.ID_INTERSTITIAL_GENERAL,
            LoadInterstitialWithCallbackAdListener(placeName, this, onLoadedRunnable, onActionRunnable, onCloseAdRunnable)
        )

    fun preloadRedirectInterstitial() {
        if (getSharedPreferences("adRemoved", MODE_PRIVATE).getBoolean("adRemoved", false)) return
        InterstitialAd.load(
            this, AdsWrapper.ID_INTERSTITIAL_ADMOB_GENERAL, AdRequest.Builder().build(),
            PreloadRedirectInterstitialLoadCallback(AdsWrapper.ID_INTERSTITIAL_ADMOB_GENERAL, this)
        )
    }

    companion object {
        const val TAG_REDIRECT = "BrowserActivityRedirect"
        private const val HOME_URL = "about:blank"
        private val AD_WAIT_MILLIS = TimeUnit.SECONDS.toMillis(16)
        private val REDIRECT_AD_INTERVAL = TimeUnit.MINUTES.toMillis(1)
    }
}
