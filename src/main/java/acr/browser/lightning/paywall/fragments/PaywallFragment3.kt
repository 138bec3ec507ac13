/*
 * Shows a paywall screen with a countdown to a one-day offer, a looping set of three Lottie
 * animations and a purchase button bound to the first product of the cached PAYWALL_3 paywall.
 * onAttach keeps the hosting activity as a BrowserRouter, which the close actions use to leave
 * onboarding. onViewCreated injects PaywallManager and reads the cache. It then starts the offer
 * timer, the listeners, the animation loop and the Adapty setup in that order. onDetach drops the
 * router and cancels the timer and the animation job.
 */
package acr.browser.lightning.paywall.fragments

import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.FragmentPaywall3Binding
import acr.browser.lightning.extensions.onBackPressedCustomAction
import acr.browser.lightning.paywall.AdaptyCache
import acr.browser.lightning.paywall.PaywallManager
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.utils.AnalyticUtils
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.utils.AdaptyResult
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PaywallFragment3 : Fragment() {

    private lateinit var binding: FragmentPaywall3Binding

    @Inject
    lateinit var paywallManager: PaywallManager

    /**
     * Null when the manager has no cache for PAYWALL_3; initAdapty then closes onboarding instead
     * of binding the purchase button.
     */
    private var paywallCache: AdaptyCache? = null

    private var browserRouter: BrowserRouter? = null

    private var timer: CountDownTimer? = null
    /**
     * Deadline that initTimer reads from shared preferences or writes to them; it must be set
     * before setTimer runs on the first tick.
     */
    private lateinit var finishOfferDate: Date
    /**
     * Launched by animateLottieQueue and cancelled in onDetach.
     */
    private lateinit var job: Job

    /**
     * Start of the visible period, reset in onViewCreated; the close handler reports the whole
     * seconds elapsed since then.
     */
    private var time = System.currentTimeMillis()

    companion object {

        private const val TAG: String = "PAYWALL_3"
        // Used both as the preferences file name and as the key that holds the offer deadline in
        // epoch milliseconds.
        const val OFFER_PREF_TIMER_TAG = "OFFER_PREF_TIMER_TAG"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPaywall3Binding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before paywallManager is read below, because the field is lateinit.
        Injector.getInjector(this).inject(this)

        val pager = requireActivity().findViewById<ViewPager2>(R.id.view_pager)

        paywallCache = paywallManager.getPaywallCache(PaywallType.PAYWALL_3)

        time = System.currentTimeMillis()

        AnalyticUtils.sendEvent("${paywallCache?.placement?.key} screen: show")

        // initTimer has to come first so that finishOfferDate exists when the first tick from
        // startTimer calls setTimer.
        initTimer()
        startTimer()
        setListeners()
        animateLottieQueue()
        // Runs after setListeners, so the purchase listener it sets replaces the earlier listener
        // on buttonTry.
        initAdapty()
    }

    private fun setListeners() {
        binding.ivClose.setOnClickListener {
            AnalyticUtils.sendEvent("${paywallCache?.placement?.key} screen: close cross click")
            // Integer division truncates, so 2999 ms is reported as 2 seconds.
            val seconds = (System.currentTimeMillis() - time) / 1000
            AnalyticUtils.sendEvent("${paywallCache?.placement?.key} screen: spent time $seconds seconds")
            browserRouter?.closeOnboarding()
        }

        binding.buttonTry.setOnClickListener {

        }

        onBackPressedCustomAction { }

    }

    private fun animateLottieQueue() {
        val lottieAnimations = arrayOf(
            binding.proxyLottieAnimation,
            binding.adsLottieAnimation,
            binding.featuresLottieAnimation
        )
        // The coroutine belongs to the fragment's lifecycleScope, but the loop follows the view
        // lifecycle. Leaving RESUMED cancels the inner block, and resuming restarts it from index
        // 0.
        job = lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                var currentIndex = 0
                while (true) {
                    val currentLottieAnimationView = lottieAnimations[currentIndex]
                    currentLottieAnimationView.playAnimation()
                    // Waits one full animation length plus 50 ms before starting the next view, so
                    // the three animations play one after another and do not overlap.
                    delay(currentLottieAnimationView.duration)
                    delay(50)
                    // Wraps 3 back to 0, so the proxy, ads and features sequence repeats.
                    currentIndex++
                    if (currentIndex >= lottieAnimations.size) {
                        currentIndex = 0
                    }
                }
            }
        }
    }

    private fun startTimer() {
        // Ticks every second, and each tick redraws the digits from finishOfferDate rather than
        // from millisUntilFinished.
        timer = object : CountDownTimer(Date().time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setTimer()
            }

            override fun onFinish() {

            }

        }.start()
    }

    private fun initTimer() {
        val offerDate = requireContext().getSharedPreferences(OFFER_PREF_TIMER_TAG, Context.MODE_PRIVATE)
        // A value of -1 means no deadline has been stored yet.
        val unixTime = offerDate.getLong(OFFER_PREF_TIMER_TAG, -1)
        if (unixTime == -1L) {
            val date = Date()
            // The offset is 24 hours in milliseconds, which is 86,400,000. The deadline is stored
            // only once, so reopening the paywall continues the same countdown instead of
            // restarting it.
            finishOfferDate = Date(date.time + 24 * (60 * 60 * 1000))
            offerDate?.edit()?.putLong(OFFER_PREF_TIMER_TAG, finishOfferDate.time)?.apply()

        } else {
            finishOfferDate = Date(unixTime)
        }
    }

    private fun setTimer() {
        val currentDate = Date()

        // At or before the deadline the digits are updated; once the current time is past it, the
        // timer views are hidden.
        if (!currentDate.after(finishOfferDate)) {
            val diff = finishOfferDate.time - currentDate.time
            val diffDays = diff / (24 * 60 * 60 * 1000)
            // Example: a diff of 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as 01
            // 02 05. Days are not displayed.
            val diffHours = diff / (60 * 60 * 1000) % 24
            val diffMinutes = diff / (60 * 1000) % 60
            val diffSeconds = diff / 1000 % 60

            // getCount pads each value to at least two characters, so first and last pick out the
            // tens digit and the units digit.
            binding.timerLetter1.text = getCount(diffHours).first().toString()
            binding.timerLetter2.text = getCount(diffHours).last().toString()
            binding.timerLetter3.text = getCount(diffMinutes).first().toString()
            binding.timerLetter4.text = getCount(diffMinutes).last().toString()
            binding.timerLetter5.text = getCount(diffSeconds).first().toString()
            binding.timerLetter6.text = getCount(diffSeconds).last().toString()
        } else {
            hideTimer()
        }
    }

    private fun hideTimer() {
        binding.timer.visibility = View.GONE
        binding.offerEnd.visibility = View.GONE
    }

    private fun getCount(dateCount: Long): String {
        // Pads a single digit with a leading zero, so 7 becomes 07; values with two or more digits
        // are returned unchanged.
        return if (dateCount.toString().length == 1) "0$dateCount" else dateCount.toString()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement BrowserRouter; any other host fails here with a
            // clearer message.
            browserRouter = context as BrowserRouter
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    private fun purchase(product: AdaptyPaywallProduct) {
        Adapty.makePurchase(requireActivity(), product) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    AnalyticUtils.sendEvent(
                        "${paywallCache?.placement?.key} screen: Adapty return purchase success",
                        params = mutableMapOf("purchase product" to "$product")
                    )
                    val profile = result.value
                    // Records the purchase in the adRemoved preferences file, under a key with the
                    // same name.
                    requireContext().getSharedPreferences("adRemoved", 0).edit()
                        .putBoolean("adRemoved", true).apply()
                }
                is AdaptyResult.Error -> {
                    val error = result.error
                    AnalyticUtils.sendEvent(
                        "${paywallCache?.placement?.key} screen: Adapty return purchase error",
                        params = mutableMapOf("purchase error" to "${error.message}")
                    )
                    Log.d(TAG, error.message.toString())
                }
            }
        }
    }

    private fun initAdapty() {
        if (paywallCache != null) {
            paywallCache?.let { cache ->
                Adapty.logShowPaywall(cache.paywall)
                // Only the first product is offered, and an empty product list would throw here.
                val product = cache.productList[0]

                binding.buttonTry.setOnClickListener {
                    AnalyticUtils.sendEvent("${cache.placement.key} screen: try trial premium clicked")
                    purchase(product)
                }

                // Formatted price of the first pricing phase of the first subscription offer, read
                // from the Play Billing product details.
                val price =
                    product.productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                        0
                    )?.formattedPrice
                val pricePerYear = resources.getString(R.string.price_per_year)
                binding.tvPrice.text = "$price $pricePerYear"
            }
        } else {
            // Without a cache there is no product to sell, so the user sees a message and
            // onboarding is closed.
            AnalyticUtils.sendEvent("${PaywallType.PAYWALL_3} screen: Adapty paywall cache null")
            Toast.makeText(requireContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT)
                .show()
            browserRouter?.closeOnboarding()
        }
    }

    override fun onDetach() {
        super.onDetach()
        browserRouter = null
        // Stops the ticks, which would otherwise keep updating the binding after detach.
        timer?.cancel()
        job.cancel()
    }
}
