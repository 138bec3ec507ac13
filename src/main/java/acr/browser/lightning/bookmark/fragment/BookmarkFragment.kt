/*
 * Shows saved bookmarks in a RecyclerView whose adapter is wrapped by an AppLovin MAX native-ad
 * adapter, and passes taps to the host activity. onAttach takes the host as a BrowserRouter.
 * onViewCreated injects dependencies, then builds the adapters, wires the click listeners, starts
 * collecting the view model's UI state and hides the premium button once ads are removed. This
 * order is needed because setListeners and initObservers use the lateinit bookmarksAdapter that
 * initRecycler creates, and initRecycler reads the injected faviconModel. Each state emission
 * replaces the adapter's list, and a delete goes through the view model before the row is removed
 * locally.
 */
package acr.browser.lightning.bookmark.fragment

import acr.browser.lightning.R
import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.FragmentBookmarkBinding
import acr.browser.lightning.favicon.FaviconModel
import acr.browser.lightning.utils.AnalyticUtils
import acr.browser.lightning.utils.AppConfigUtils

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings
import com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter

import javax.inject.Inject

import kotlinx.coroutines.launch

class BookmarkFragment : Fragment() {

    /**
     * Set in onCreateView, so any use before the view exists throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentBookmarkBinding
    /**
     * Non-null only between onAttach and onDetach; clicks outside that window are dropped by the
     * safe calls.
     */
    private var browserRouter: BrowserRouter? = null
    internal lateinit var bookmarksAdapter: BookmarkAdapter
    /**
     * Stays null if there was no activity when initRecycler ran, and the recycler then gets a null
     * adapter.
     */
    private var adAdapter: MaxRecyclerAdapter? = null

    @Inject
    lateinit var faviconModel: FaviconModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    /**
     * The factory lambda runs on first access, in initObservers, after injection has set
     * viewModelFactory.
     */
    private val viewModel: BookmarkViewModel by viewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBookmarkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticUtils.sendEvent("Bookmark screen: show")

        // Must come before initRecycler, which passes faviconModel to the adapter.
        Injector.getInjector(this).inject(this)

        initRecycler()
        setListeners()
        initObservers()
        checkPremium()
    }

    private fun checkPremium() {
        // A null context or a missing key counts as not removed, so the button stays visible;
        // INVISIBLE keeps its layout space.
        val sharedPreferences = context?.getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
        if (sharedPreferences?.getBoolean("adRemoved", false) == true) {
            binding.premiumLottieAnimation.visibility = View.INVISIBLE
        }
    }

    private fun initObservers() {

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so the
            // update event fires again on each restart; it ends with the view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    AnalyticUtils.sendEvent("Bookmark screen: bookmarks update", false, mutableMapOf("bookmark_count" to state.bookmarkList.size))

                    // An empty list shows the empty-state panel, but it is still passed to the
                    // adapter so that old rows are cleared.
                    if (state.bookmarkList.isEmpty()) {
                        binding.errorData.root.visibility = View.VISIBLE
                        binding.errorData.textViewSubtitle.text = getString(R.string.here_will_be_your_bookmarks)
                    } else {
                        binding.errorData.root.visibility = View.GONE
                    }

                    bookmarksAdapter.setList(state.bookmarkList)
                }
            }
        }
    }


    private fun initRecycler() {
        // The adapter is tied to the view's lifecycle scope, not the fragment's.
        bookmarksAdapter = BookmarkAdapter(faviconModel, viewLifecycleOwner.lifecycleScope)
        val adPlacerSettings = MaxAdPlacerSettings("YOUR_MAX_AD_UNIT_ID")
        // The first ad goes at position 2, and further ads repeat at an interval of 8 positions
        // after it.
        adPlacerSettings.addFixedPosition(2)
        adPlacerSettings.repeatingInterval = 8
        activity?.let { adAdapter = MaxRecyclerAdapter(adPlacerSettings, bookmarksAdapter, it) }

        context?.let {
            // The listener is attached whatever the remote flag says; ads are only requested when
            // "ads_native_bookmarks" is true.
            adAdapter?.setListener(object : AdsWrapper.NativePlacerListener(it, "bookmark_page_recycler", "YOUR_MAX_AD_UNIT_ID") {
                override fun onAdLoaded(position: Int) {
                    AnalyticUtils.sendEvent("Bookmark screen: native ad loaded")
                }

                override fun onAdRemoved(position: Int) {
                    AnalyticUtils.sendEvent("Bookmark screen: native ad removed")
                }

                override fun onAdClicked(ad: MaxAd) {
                    AnalyticUtils.sendEvent("Bookmark screen: native ad clicked")
                }

                override fun onAdRevenuePaid(ad: MaxAd) {
                    AnalyticUtils.sendEvent("Bookmark screen: native ad revenue paid")
                }
            })
            if (AppConfigUtils.getBoolean(it, "ads_native_bookmarks")) {
                adAdapter?.loadAds()
            }
        }

        // The recycler gets the wrapping ad adapter, which inserts ad rows among the bookmark
        // rows.
        binding.bookmarkRecyclerView.adapter = adAdapter
    }

    private fun setListeners() {
        binding.apply {

            ivBackButton.setOnClickListener {
                AnalyticUtils.sendEvent("Bookmark screen: back button clicked")
                browserRouter?.navigateBack()
            }

            bookmarksAdapter.setListener(object : BookmarkAdapter.BookmarkListener {
                override fun onRemoveClick(bookmarkItem: BookmarkItem) {
                    AnalyticUtils.sendEvent("Bookmark screen: remove bookmark", false, mutableMapOf("title" to bookmarkItem.title, "url" to bookmarkItem.url))
                    // The row is removed only after deleteWasClicked returns, and the coroutine is
                    // cancelled if the view is destroyed first.
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.deleteWasClicked(bookmarkItem.url)
                        bookmarksAdapter.removeItem(bookmarkItem)
                    }
                }

                override fun onItemClick(bookmarkItem: BookmarkItem) {
                    AnalyticUtils.sendEvent("Bookmark screen: open bookmark", false, mutableMapOf("title" to bookmarkItem.title, "url" to bookmarkItem.url))
                    browserRouter?.openBookmark(bookmarkItem)
                }
            })

            premiumLottieAnimation.setOnClickListener {
                AnalyticUtils.sendEvent("Bookmark screen: paywall button click")
                browserRouter?.navigateToPaywall()
            }

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that is not a BrowserRouter fails at attach, with a message naming the
            // context.
            browserRouter = context as BrowserRouter
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference stops the fragment from holding the activity after detaching.
        browserRouter = null
    }
}
