/*
 * Shows a list of proxy servers, connects the browser to the one the user taps, and can require a
 * rewarded ad first, with native ads placed inside the list. The view is created and injected,
 * then checkPremium reads the premium flag, initProxyList builds the adapters and fetches servers
 * in a coroutine, and setListeners wires the buttons. A tap stores the server in chosenProxy, and
 * from there the dialog, the rewarded-ad callbacks or a direct call lead to connectToProxy. That
 * call writes the settings through ProxyUtils and confirms after a delay. A disconnect click or
 * turning the switch off resets the settings and fetches the list again.
 */
package acr.browser.lightning.browser.proxy

import acr.browser.lightning.R
import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.ProxyMenuViewBinding
import acr.browser.lightning.extensions.isInternetConnected
import acr.browser.lightning.preference.UserPreferences
import acr.browser.lightning.utils.AnalyticUtils
import acr.browser.lightning.utils.AppConfigUtils
import acr.browser.lightning.utils.ProxyUtils

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings
import com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The hosting activity must implement BrowserRouter; onAttach enforces this and every navigation
 * goes through the nullable browserRouter.
 */
class ProxyFragment : Fragment() {

    /**
     * Holds the last list passed to setProxyList, which already has blocked servers removed.
     */
    private var mProxyList: List<ProxyModel>? = null
    /**
     * The fetched server whose ip equals the saved proxy host; it is null when none matches or
     * after a disconnect click.
     */
    private var mConnectedProxy: ProxyModel? = null

    var proxyAdapter: ProxyRecyclerAdapter? = null

    @Inject
    lateinit var proxyFetcher: ProxyFetcher

    @Inject
    lateinit var proxyUtils: ProxyUtils

    @Inject
    lateinit var userPreferences: UserPreferences
    private var browserRouter: BrowserRouter? = null

    private lateinit var binding: ProxyMenuViewBinding
    /**
     * Copied from the "adRemoved" shared preferences in checkPremium; when true, paywall
     * navigation and the premium buttons are suppressed.
     */
    private var isAdRemoved: Boolean = false
    /**
     * The server the user last tapped; the continue button, showRewardedIfNeed and onUserRewarded
     * dereference it with !!, so it must be set before any of them run.
     */
    private var chosenProxy: ProxyModel? = null

    /**
     * Wraps proxyAdapter and inserts native ads between its items; it is released in onDestroyView
     * and before a rebuild.
     */
    private var adAdapter: MaxRecyclerAdapter? = null
    /**
     * The running coroutine that adds list items one by one, kept so a reload can cancel it.
     */
    private var addItemsJob: Job? = null

    // region Fragment Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProxyMenuViewBinding.inflate(inflater, container, false)
        // Injection happens here so the @Inject fields are ready before onViewCreated uses them.
        Injector.getInjector(this).inject(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticUtils.sendEvent("Proxy screen: show")
        // This progress stays visible until setProxyList or hideProgress hides llProgress.
        binding.llProgress.visibility = View.VISIBLE
        binding.pbConnection.visibility = View.VISIBLE
        // checkPremium runs first so isAdRemoved is set before any paywall or ad path reads it.
        checkPremium()
        initProxyList()
        setListeners()

    }

    private fun initProxyList() {
        // When offline, only the error view is shown; its reload button hides it and runs this
        // method again.
        if (context?.isInternetConnected() == true) {
            initRecycler()
            getProxyList()

            // chosenProxy is null on first entry, so this runs only on a retry after the user has
            // already tapped a server.
            chosenProxy?.let {
                updateCurrentProxy(it)
            }
        } else {
            binding.errorInternet.root.visibility = View.VISIBLE
        }
    }

    private fun setListeners() {
        binding.errorInternet.reloadPageButton.setOnClickListener {
            binding.errorInternet.root.visibility = View.GONE
            initProxyList()
        }

        binding.backButton.setOnClickListener {
            AnalyticUtils.sendEvent("Proxy screen: back button click")
            activity?.onBackPressed()
        }

        // Programmatic isChecked = true in getProxyList and checkConnection also fires this
        // listener; only the false case acts.
        binding.switchProxy.setOnCheckedChangeListener { _, isChecked ->
            AnalyticUtils.sendEvent(
                "Proxy screen: switch proxy", false, mutableMapOf(
                    "isChecked" to isChecked
                )
            )
            if (!isChecked) {
                resetProxySettings()
                browserRouter?.navigateToPaywall()
                AnalyticUtils.sendEvent("Proxy screen: open paywall after disconnect proxy click")
            }
        }

        binding.dialogProxy.fadeBackground.setOnClickListener {
            AnalyticUtils.sendEvent("Proxy screen: proxy dialog fade background click")
            hideProxyDialog()
        }

        binding.dialogProxy.tvContinueButton.setOnClickListener {
            AnalyticUtils.sendEvent("Proxy screen: proxy dialog continue button click")
            handleContinueButton()
        }

        binding.dialogProxy.ivCloseButton.setOnClickListener {
            AnalyticUtils.sendEvent("Proxy screen: proxy dialog close button click")
            hideProxyDialog()
        }

        // The click is logged even for premium users, for whom navigation is skipped.
        binding.premiumLottieAnimation.setOnClickListener {
            if (!isAdRemoved) {
                browserRouter?.navigateToPaywall()
            }
            AnalyticUtils.sendEvent("Proxy screen: paywall button click")
        }

        binding.dialogProxy.tryPremium.setOnClickListener {
            if (!isAdRemoved) {
                browserRouter?.navigateToPaywall()
            }
            AnalyticUtils.sendEvent("Proxy screen: proxy dialog choose open paywall click")

        }
    }

    private fun checkPremium() {
        // The same file and key are read again in loadRewarded, which does not use this field.
        val sp = context?.getSharedPreferences("adRemoved", Context.MODE_PRIVATE)

        isAdRemoved = sp?.getBoolean("adRemoved", false) ?: false
        if (isAdRemoved) {
            binding.premiumLottieAnimation.visibility = View.INVISIBLE
            binding.dialogProxy.tryPremium.visibility = View.GONE
        }
    }

    private fun handleContinueButton() {
        context?.let { ctx ->
            if (AppConfigUtils.getBoolean(ctx, "ads_rewarded_proxy")) {
                // It falls back to loading and waiting when there is no ad, the ad is not ready,
                // or the fragment is not resumed; isReady is null only when rewardedAd is null.
                if (rewardedAd == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) || rewardedAd?.isReady == null || rewardedAd?.isReady == false) {
                    waitRewardedAd()
                } else {
                    rewardedAd?.showAd()
                }
            } else {
                // Without the remote flag there is no ad gate, and the continue button connects
                // straight away.
                connectToProxy(chosenProxy!!)
            }
        }
    }

    private fun showProgress() {
        AnalyticUtils.sendEvent("Proxy screen: show progress")
        binding.dialogProxy.linearProgressIndicator.visibility = View.VISIBLE
    }

    private fun initRecycler() {
        // The first lambda handles a connect click and the second a disconnect click on a list
        // item.
        proxyAdapter = ProxyRecyclerAdapter({ proxy ->
            AnalyticUtils.sendEvent(
                "Proxy screen: proxy item connect click",
                false,
                mutableMapOf("name" to proxy.name)
            )
            chosenProxy = proxy
            context?.let { ctx ->
                if (AppConfigUtils.getBoolean(ctx, "ads_rewarded_proxy")) {
                    // With the rewarded flag on, the dialog opens first and the connection waits
                    // for the continue button.
                    showProxyDialog(chosenProxy!!)
                } else {
                    connectToProxy(chosenProxy!!)
                }
            }
        }, { proxyModel ->
            AnalyticUtils.sendEvent(
                "Proxy screen: proxy item disconnect click",
                false,
                mutableMapOf("name" to proxyModel.name)
            )
            // A disconnect click clears the local reference and the stored proxy settings.
            mConnectedProxy = null
            resetProxySettings()
        })

        // A native ad goes at adapter position 2 and then repeats every 8 positions.
        val settings = MaxAdPlacerSettings("YOUR_NATIVE_AD_UNIT_ID")
        settings.addFixedPosition(2)
        settings.setRepeatingInterval(8)
        val act = activity

        if (act != null) {
            // A retry replaces the adapter, so the ads of the old one are released first.
            adAdapter?.destroy()
            adAdapter = MaxRecyclerAdapter(
                settings,
                proxyAdapter!!,
                act
            )
            adAdapter?.setListener(object :
                AdsWrapper.NativePlacerListener(act, "proxy_page_recycler", "YOUR_NATIVE_AD_UNIT_ID") {
                override fun onAdLoaded(position: Int) {
                    AnalyticUtils.sendEvent("Proxy screen: native ad loaded")
                }

                override fun onAdRemoved(position: Int) {
                    AnalyticUtils.sendEvent("Proxy screen: native ad removed")
                }

                override fun onAdClicked(ad: MaxAd) {
                    AnalyticUtils.sendEvent("Proxy screen: native ad clicked")
                }

                override fun onAdRevenuePaid(ad: MaxAd) {
                    AnalyticUtils.sendEvent("Proxy screen: native ad revenue paid")
                }

            })


            // The wrapper is always installed when an activity exists, but ads are requested only
            // when the remote flag is on.
            if (AppConfigUtils.getBoolean(act, "ads_native_proxy")) {
                adAdapter?.loadAds()
            }
        }

        // The RecyclerView gets the ad-wrapping adapter, while list changes are made through
        // proxyAdapter.
        binding.rvProxy.adapter = adAdapter
        binding.rvProxy.itemAnimator = DefaultItemAnimator()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This releases the native ads when the view goes away; a later onCreateView builds a
        // fresh wrapper in initRecycler.
        adAdapter?.destroy()
    }

    private fun showProxyDialog(chosenProxy: ProxyModel) {
        AnalyticUtils.sendEvent("Proxy screen: show proxy dialog")
        binding.dialogProxy.root.visibility = View.VISIBLE
        binding.dialogProxy.tvTitle.text = chosenProxy.name
        binding.dialogProxy.tvSubtitle.text = getString(R.string.best_server_available)
        binding.dialogProxy.tvContinueButton.visibility = View.VISIBLE
        // hideProgress hides llProgress and shows the list behind the dialog.
        hideProgress()
        context?.let { binding.dialogProxy.ivCountry.setImageResource(chosenProxy.getFlagByCountryCode(it)) }
    }

    private fun hideProxyDialog() {
        AnalyticUtils.sendEvent("Proxy screen: hide proxy dialog")
        // This restores the item buttons that a click changed, so the list is usable again after
        // the dialog closes.
        proxyAdapter?.resetButtons()
        binding.dialogProxy.linearProgressIndicator.visibility = View.GONE
        binding.dialogProxy.root.visibility = View.GONE
    }

    private fun getProxyList() {
        AnalyticUtils.sendEvent("Proxy screen: get proxy list")
        // launchWhenStarted pauses while the fragment is below STARTED; the list is fetched on the
        // IO dispatcher and the views are updated back on the main thread.
        lifecycleScope.launchWhenStarted {
            delay(200)
            val list = withContext(Dispatchers.IO) {
                proxyFetcher.getProxyList()
            }
            // An empty result shows a retry view whose button reruns initProxyList, which also
            // rebuilds the adapters.
            if (list.isEmpty()) {
                AnalyticUtils.sendEvent("Proxy screen: proxy list empty")
                binding.errorSomethingWrong.root.visibility = View.VISIBLE
                binding.errorSomethingWrong.button.setOnClickListener {
                    binding.errorSomethingWrong.root.visibility = View.GONE
                    initProxyList()
                }
                return@launchWhenStarted
            }

            val proxyHost = userPreferences.proxyHost

            // Blocked servers are never shown in the list.
            val filteredList = list.filter { !it.isBlocked }

            // The search covers the unfiltered list, so a saved blocked server still appears as
            // connected in the header, though it is not in filteredList to be flagged.
            mConnectedProxy = list.find { it.ip == proxyHost }

            mConnectedProxy?.let { proxyModel ->
                showConnectedProxy(proxyModel)
                binding.switchProxy.isChecked = true
                // The flag is set on the matching object in the list that the adapter receives.
                filteredList.find { it.ip == proxyModel.ip }?.isConnected = true
            }

            AnalyticUtils.sendEvent(
                "Proxy screen: proxy list loaded",
                false,
                mutableMapOf("connectedProxy" to (mConnectedProxy?.name ?: "null"))
            )

            setProxyList(filteredList)
        }
    }

    /**
     * The steps run in order: show progress, save the settings, schedule the delayed confirmation,
     * then show the header at once.
     */
    private fun connectToProxy(proxyModel: ProxyModel) {
        AnalyticUtils.sendEvent(
            "Proxy screen: connect to proxy",
            false,
            mutableMapOf("proxyName" to proxyModel.name)
        )
        binding.llProgress.visibility = View.VISIBLE
        binding.rvProxy.visibility = View.GONE
        binding.tvConnection.text = getString(R.string.connecting_to, proxyModel.name)
        setupProxySettings(proxyModel)
        checkConnection(proxyModel)
        showConnectedProxy(proxyModel)
    }

    private fun updateCurrentProxy(proxyModel: ProxyModel) {
        hideProxyDialog()
        // MANUAL means a proxy is applied, so the connected server leaves the list and moves to
        // the header; otherwise the header is hidden.
        if (userPreferences.proxyChoice == ProxyChoice.MANUAL) {
            proxyAdapter?.removeItem(proxyModel)
            binding.connectedRoot.visibility = View.VISIBLE
        } else {
            binding.connectedRoot.visibility = View.GONE
        }
    }

    private fun checkConnection(proxyModel: ProxyModel) {
        lifecycleScope.launchWhenStarted {
            // After 3000 ms it reads proxyChoice; if it is not MANUAL, the coroutine ends and
            // changes no view.
            delay(3000)

            if (userPreferences.proxyChoice == ProxyChoice.MANUAL) {
                binding.tvConnection.text = getString(R.string.success_connected_to, proxyModel.name)
                binding.pbConnection.visibility = View.GONE
                binding.switchProxy.isChecked = true

                // The success text stays visible for 500 ms before the list returns and the
                // paywall may open.
                delay(500)

                hideProgress()
                proxyAdapter?.replaceButton(proxyModel, true)
                // Only non-premium users are sent to the paywall, while the event is logged for
                // everyone.
                if (!isAdRemoved) {
                    browserRouter?.navigateToPaywall()
                }
                AnalyticUtils.sendEvent("Proxy screen: open paywall after proxy connection")
            }
        }
    }

    private fun hideProgress() {
        AnalyticUtils.sendEvent("Proxy screen: hide progress")
        // Alongside showing the list, the pbConnection spinner is made visible again.
        binding.pbConnection.visibility = View.VISIBLE
        binding.llProgress.visibility = View.GONE
        binding.rvProxy.visibility = View.VISIBLE
    }

    private fun showConnectedProxy(proxyModel: ProxyModel) {
        AnalyticUtils.sendEvent(
            "Proxy screen: show connected proxy",
            false,
            mutableMapOf("proxyName" to proxyModel.name)
        )
        updateCurrentProxy(proxyModel)
        binding.tvConnected.text = proxyModel.name
        context?.let {
            binding.ivCountryFlag.setImageResource(
                proxyModel.getFlagByCountryCode(it)
            )
        }
    }

    /**
     * This drops the progress and replaces the adapter contents; the new items appear over time,
     * not at once.
     */
    fun setProxyList(list: List<ProxyModel>) {
        AnalyticUtils.sendEvent(
            "Proxy screen: set proxy list",
            false,
            mutableMapOf("proxyListSize" to list.size.toString())
        )
        binding.llProgress.visibility = View.GONE
        mProxyList = list

        proxyAdapter?.clear()
        // The adapter is cleared first, and an earlier list still being added is stopped, so a
        // reload does not append to old items. Items are then added 20 ms apart so the item
        // animator animates each one; 10 items take about 200 ms.
        addItemsJob?.cancel()
        addItemsJob = lifecycleScope.launch {
            list.forEach {
                delay(20)
                proxyAdapter?.addItem(it)
            }
        }
    }

    //endregion

    //region Proxy Settings

    private fun setupProxySettings (proxy: ProxyModel) {
        // The settings are stored first and then applied to the activity; the apply step is
        // skipped when the fragment is detached.
        proxyUtils.setProxySettings(proxy)
        activity?.let { proxyUtils.updateProxySettings(it) }
    }

    private fun resetProxySettings() {
        // The reset is applied to the activity the same way, and then the views and list are
        // refreshed.
        proxyUtils.resetProxySettings()
        activity?.let { proxyUtils.updateProxySettings(it) }
        resetProxyViews()
    }

    //endregion

    //region Functions

    private fun resetProxyViews() {
        binding.connectedRoot.visibility = View.GONE
        // Fetching again brings back the disconnected server that updateCurrentProxy removed from
        // the list.
        getProxyList()
    }

    //endregion

    //region Rewarded Ad

    private var rewardedAd: MaxRewardedAd? = null

    /**
     * This starts a load and, after 10000 ms, calls showRewardedIfNeed as a fallback; onAdLoaded
     * also calls it as soon as an ad arrives.
     */
    private fun waitRewardedAd() {
        lifecycleScope.launchWhenStarted {
            showProgress()

            loadRewarded()

            delay(10000)

            showRewardedIfNeed()

        }
    }

    private fun showRewardedIfNeed() {
        // It acts only while resumed and while the dialog is still open, so closing the dialog
        // during the wait cancels the connection.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            if (binding.dialogProxy.root.visibility == View.VISIBLE) {
                if (rewardedAd == null){
                    // With no ad object, for example for premium users whom loadRewarded skips,
                    // the connection proceeds without an ad.
                    connectToProxy(chosenProxy!!)
                }else{
                    if (rewardedAd?.isReady == true) {
                        rewardedAd?.showAd()
                    } else {
                        connectToProxy(chosenProxy!!)
                    }
                }
            }
        }
    }

    private fun loadRewarded() {
        // requireContext throws if the fragment is no longer attached when this runs.
        val sp = requireContext().getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
        val isAdRemoved = sp.getBoolean("adRemoved", false)
        // For premium users rewardedAd is never assigned, so showRewardedIfNeed connects directly.
        if (isAdRemoved) {
            AnalyticUtils.sendEvent("loadRewarded: adRemoved")
            return
        }

        activity?.let { act ->
            AdsWrapper.loadRewarded(
                act,
                "YOUR_REWARDED_AD_UNIT_ID",
                "proxy_page_proxy_connect",
                object : AdsWrapper.RewardedAdListener("proxy_page_proxy_connect", "YOUR_REWARDED_AD_UNIT_ID") {
                    override fun onAdLoaded(ad: MaxAd?) {
                        AnalyticUtils.sendEvent("Proxy screen: rewarded ad loaded")
                        super.onAdLoaded(ad)
                        Log.d(TAG, "onAdLoaded: $ad")
                        // As soon as an ad loads, it is offered if the dialog is still open and
                        // the fragment is resumed.
                        showRewardedIfNeed()
                    }

                    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                        AnalyticUtils.sendEvent("Proxy screen: rewarded ad load failed", false, mutableMapOf("error" to (error?.code ?: "null")))
                        super.onAdLoadFailed(adUnitId, error)
                        Log.d(TAG, "onAdLoadFailed: $adUnitId")
                    }

                    override fun onAdHidden(ad: MaxAd?) {
                        super.onAdHidden(ad)
                    }

                    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                        AnalyticUtils.sendEvent("Proxy screen: rewarded ad user rewarded", false, mutableMapOf("reward" to (reward?.amount ?: "null")))
                        super.onUserRewarded(ad, reward)
                        // The connection starts only once the reward is granted; hiding the ad
                        // alone does not connect.
                        connectToProxy(chosenProxy!!)
                    }
                }).also {
                // The returned ad object is kept so that handleContinueButton and
                // showRewardedIfNeed can check isReady and show it.
                rewardedAd = it
            }
        }
    }
    //endregion

    //region Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown with a message that names the requirement.
            browserRouter = (context as BrowserRouter)
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the router here makes navigation calls that come after detach do nothing
        // through the safe calls.
        browserRouter = null
    }

    //endregion

    companion object {
        private const val TAG = "ProxyFragment"
    }
}
