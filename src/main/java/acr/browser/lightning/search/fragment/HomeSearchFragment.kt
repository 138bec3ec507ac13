/*
 * Runs the search screen. Each edit of the search field is sent to
 * HomeSearchViewModel.queryChanged on the IO dispatcher, and the view model's uiState flow fills
 * the suggestions list. Pinned-site shortcuts and a clipboard shortcut are shown beside that list.
 * Every way of leaving the screen goes through the BrowserRouter that the host activity must
 * implement: a typed query, the search icon, a suggestion, a pinned site or the copied text. When
 * the user chose a manual proxy, WebkitProxy is reset before each query goes to the view model and
 * set again when suggestions arrive or the screen is left.
 */
package acr.browser.lightning.search.fragment

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.browser.proxy.ProxyChoice
import acr.browser.lightning.database.history.HistoryRepository
import acr.browser.lightning.databinding.FragmentHomeSearchBinding
import acr.browser.lightning.home.PinnedSitesAdapter
import acr.browser.lightning.home.SiteData
import acr.browser.lightning.preference.UserPreferences
import acr.browser.lightning.search.fragment.adapter.SuggestionsAdapter
import acr.browser.lightning.utils.AnalyticUtils
import acr.browser.lightning.utils.AppConfigUtils
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.TransitionInflater
import info.guardianproject.netcipher.webkit.WebkitProxy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dependencies are injected in onViewCreated, so nothing that touches the injected fields or
 * viewModel may run before that call.
 */
class HomeSearchFragment : Fragment() {

    @Inject
    internal lateinit var inputMethodManager: InputMethodManager

    @Inject
    lateinit var historyRepository: HistoryRepository

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Set in onAttach and cleared in onDetach, so every navigation call uses ?. and does nothing
     * while the fragment is detached.
     */
    private var browserRouter: BrowserRouter? = null
    internal lateinit var binding: FragmentHomeSearchBinding
    /**
     * Created once per fragment instance, so it survives view recreation; initSearch binds it to
     * each new RecyclerView and resets its listeners.
     */
    internal val suggestionsAdapter = SuggestionsAdapter()
    /**
     * Created lazily through viewModelFactory, which is a lateinit injected field, so the first
     * access must come after inject.
     */
    internal val viewModel: HomeSearchViewModel by viewModels { viewModelFactory }
    /**
     * Built only on the first initPinnedSites call and then reused for later views of the same
     * fragment.
     */
    private var pinnedSitesAdapter: PinnedSitesAdapter? = null

    companion object {
        private const val TAG = "HomeSearchFragment"
        /**
         * The query under this key is written into the field and fully selected by initSearch,
         * unless it starts with "about:blank".
         */
        const val SEARCH_QUERY_EXTRA = "search_query"
        /**
         * Read only for logging in onCreate.
         */
        const val IS_FROM_HOME_EXTRA = "is_from_home"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val searchQuery = arguments?.getString(SEARCH_QUERY_EXTRA)
        val isFromHome = arguments?.getBoolean(IS_FROM_HOME_EXTRA)
        Log.d("search_extra", "onCreate: searchQuery=$searchQuery")
        Log.d("search_extra", "onCreate: isFromHome=$isFromHome")
        // Uses the platform move transition for shared elements entering this screen.
        context?.let { context ->
            sharedElementEnterTransition = TransitionInflater.from(context)
                .inflateTransition(android.R.transition.move)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeSearchBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticUtils.sendEvent("Search screen: show")
        // Must precede the init calls below, because they read inputMethodManager, userPreferences
        // and viewModel, and viewModel needs the injected factory.
        Injector.getInjector(this).inject(this)

        Log.d(TAG, "onViewCreated")
        initSearch()
        initObservers()
        initPinnedSites()
        checkCopiedText()
    }

    /**
     * Uses only the clipboard's first item. A null clip, a null item text or an empty string shows
     * nothing.
     */
    private fun checkCopiedText() {
        context?.let { context ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val text = clipboard.primaryClip?.getItemAt(0)?.text?.toString()
            if (!text.isNullOrEmpty()) {
                // The chip appears 350 ms later, with the pinned panels. The context check skips
                // the reveal if the fragment was detached in the meantime.
                Handler().postDelayed({
                    if (this.context != null) binding.copiedTextRoot.visibility = View.VISIBLE
                }, 350)
                binding.tvCopiedText.text = text
                binding.copiedTextRoot.setOnClickListener {
                    // Tapping the chip searches the copied text at once, while the insert button
                    // below copies it into the field with a trailing space for further typing.
                    browserRouter?.browserSearch(text)
                }

                binding.ivInsertCopied.setOnClickListener {
                    binding.etSearchInput.setText("$text ")
                }
            }
        }
    }

    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors run only while the view is STARTED. They are cancelled on stop and
            // restarted on start, so the hint animation replays after returning.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collector gets its own child coroutine, because collect suspends for as
                // long as the flow is active, so collecting both flows in one coroutine would
                // never reach the second.
                launch {
                    viewModel.uiState.collect { uiState ->
                        AnalyticUtils.sendEvent(
                            "Search screen: show suggestions",
                            false,
                            mutableMapOf("count" to uiState.suggestions.size.toString())
                        )
                        suggestionsAdapter.updateList(uiState.suggestions)
                        // Puts the manual proxy back after afterTextChanged reset it to fetch
                        // suggestions.
                        directlySetProxy()
                    }
                }
                launch {
                    viewModel.randomTrendQuery.collect {
                        // Reveal the trending query in the hint one character at a time
                        val lastIndex = it.length
                        // For the query "news" the hint becomes "n", "ne", "new" and then "news",
                        // 20 ms apart, or 80 ms in all. A new emission arriving mid-reveal waits
                        // until this loop ends.
                        for (i in 0 until lastIndex) {
                            delay(20)
                            binding.etSearchInput.hint = it.take(i + 1)
                        }
                    }
                }
            }

        }
    }

    private fun initPinnedSites() {
        context?.let { context ->
            if (pinnedSitesAdapter == null) {
                // The list order from getListSite is the order handed to the adapter.
                pinnedSitesAdapter = PinnedSitesAdapter(context)
                pinnedSitesAdapter?.setListSite(getListSite())
                AnalyticUtils.sendEvent("Search screen: pinned sites shown")

                pinnedSitesAdapter?.setOnItemClickListener {
                    Log.d(TAG, "onViewCreated: ${it.title}")
                    AnalyticUtils.sendEvent(
                        "Search screen: pinned site click",
                        false,
                        mutableMapOf("site" to it.title, "url" to it.url)
                    )

                    // Pinned sites open their URL directly rather than going through
                    // browserSearch.
                    browserRouter?.navigateToUrl(it.url)
                }
            }
            // Each new view gets the adapter and shows its panels.
            binding.rvPinnedSites.adapter = pinnedSitesAdapter

            // Reveals the suggestion and history panels 350 ms after the view is set up.
            Handler().postDelayed({
                binding.flSuggestion.isVisible = true
                binding.flHistory.isVisible = true
            }, 350)


        }
    }

    /**
     * Does nothing unless the proxy choice is MANUAL. Any exception is logged and swallowed,
     * including the IllegalStateException from requireContext when the fragment is detached.
     */
    internal fun directlySetProxy() {
        if (userPreferences.proxyChoice == ProxyChoice.MANUAL) {
            try {
                WebkitProxy.setProxy(
                    BrowserApp::class.java.name,
                    requireContext().applicationContext, null, userPreferences.proxyHost, userPreferences.proxyPort
                )

            } catch (e: Exception) {
                Log.d(TAG, "error enabling web proxying", e)
            }
        }
    }

    /**
     * Undoes directlySetProxy under the same MANUAL condition, with the same catch-and-log
     * handling. It is called from a background thread in afterTextChanged.
     */
    internal fun directlyResetProxy() {
        if (userPreferences.proxyChoice == ProxyChoice.MANUAL) {
            try {
                WebkitProxy.resetProxy(BrowserApp::class.java.name, requireContext().applicationContext)

            } catch (e: Exception) {
                Log.d(TAG, "error enabling web proxying", e)
            }
        }
    }

    /**
     * Returns four fixed entries, plus a fifth start-page entry from AppConfigUtils when a context
     * is available, so there are four or five items.
     */
    private fun getListSite(): List<SiteData> {
        return mutableListOf<SiteData>().apply {
            add(SiteData("Facebook", "https://facebook.com", R.drawable.ic_site_facebook))
            add(
                SiteData(
                    "Amazon",
                    "https://www.amazon.com/gp/goldbox/b?_encoding=UTF8&tag=AFFILIATE_TAG&linkCode=ur2&linkId=LINK_ID&camp=1789&creative=9325&node=2617941011",
                    R.drawable.ic_site_amazon
                )
            )
            add(
                SiteData(
                    "Binance",
                    "https://www.binance.com/en/activity/referral-entry/CPA/incremental?ref=REFERRAL_CODE",
                    R.drawable.ic_site_binance
                )
            )
            add(
                SiteData(
                    "Ebay",
                    "https://www.ebay.com/deals/trending/all?mkcid=1&mkrid=711-53200-19255-0&siteid=0&campid=CAMPAIGN_ID&customid=trendingall&toolid=10001&mkevt=1",
                    R.drawable.ic_site_ebay
                )
            )
            context?.let { context ->
                add(AppConfigUtils.getStartPageSite(context))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BrowserRouter makes the cast fail, and the rethrow names that
        // context in the message.
        browserRouter = try {
            context as BrowserRouter?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        browserRouter = null
    }

    /**
     * Wires the search icon, the IME search action, text changes, taps outside the panel and the
     * suggestion callbacks, then asks for suggestions for the field's current text.
     */
    private fun initSearch() {
        binding.ivSearchActionIcon.setOnClickListener {
            AnalyticUtils.sendEvent("Search screen: search icon click")
            val query = binding.etSearchInput.text.toString()

            // An empty query is reported and ignored, leaving the field and the keyboard as they
            // are.
            if (query.isEmpty()) {
                AnalyticUtils.sendEvent("Search screen: search icon click: empty query")
                return@setOnClickListener
            }

            // The keyboard is hidden 300 ms later, while the field is cleared and the search
            // starts at once.
            Handler().postDelayed({
                inputMethodManager.hideSoftInputFromWindow(
                    binding.etSearchInput.windowToken,
                    0
                )
            }, 300)

            Log.d(TAG, "search icon click: $query")
            binding.etSearchInput.text?.clear()
            binding.etSearchInput.clearFocus()
            browserRouter?.browserSearch(query)
        }

        val searchQuery = arguments?.getString(SEARCH_QUERY_EXTRA)
        // A prefilled query is shown and fully selected, so typing replaces it. A query beginning
        // with "about:blank" leaves the field empty.
        if (searchQuery != null && !searchQuery.startsWith("about:blank")) {
            AnalyticUtils.sendEvent(
                "Search screen: show with query",
                false,
                mutableMapOf("query" to searchQuery)
            )
            binding.etSearchInput.setText(searchQuery)
            Log.d(TAG, "initSearch: ${binding.etSearchInput.text}")
            // The selection is applied 100 ms later. For a prefilled "hello" it covers 0 to 5, and
            // a null text gives 0 to 0.
            Handler().postDelayed({
                Log.d(TAG, "initSearch: ${binding.etSearchInput.text}")
                binding.etSearchInput.setSelection(0, binding.etSearchInput.text?.length ?: 0)
            }, 100)

        }
        // Returns true only for IME_ACTION_SEARCH, which consumes the action. Other actions return
        // false and keep their default handling. Unlike the search icon, this path does not reject
        // an empty query.
        binding.etSearchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = binding.etSearchInput.text.toString()
                AnalyticUtils.sendEvent(
                    "Search screen: search editor click",
                    false,
                    mutableMapOf("query" to query)
                )
                Log.d(TAG, "initSearch: hideKeyboard")
                Handler().postDelayed({
                    inputMethodManager.hideSoftInputFromWindow(
                        binding.etSearchInput.windowToken,
                        0
                    )
                }, 300)
                binding.etSearchInput.text?.clear()
                binding.etSearchInput.clearFocus()
                Log.d(TAG, "search editor click: $query")
                browserRouter?.browserSearch(query)

                true
            } else {
                false
            }
        }

        binding.etSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on the fragment's lifecycleScope, not the view's. The proxy is reset before
                // queryChanged, so suggestion requests go out without the manual proxy until
                // uiState sets it again.
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        directlyResetProxy()
                        viewModel.queryChanged(s.toString())
                    }
                }
            }
        })

        binding.constraintSearch.setOnClickListener {
            AnalyticUtils.sendEvent("Search screen: click outside1")
            directlySetProxy()
            browserRouter?.navigateBack()
        }

        // Once the view reaches STARTED, the field takes focus and the keyboard is requested for
        // it.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            binding.etSearchInput.requestFocus()
            Log.d(TAG, "initSearch: showKeyboard")
            inputMethodManager.showSoftInput(binding.etSearchInput, 0)
        }
        // Leaving by a tap outside restores the proxy and goes back only when the fragment is
        // RESUMED. The keyboard hide is scheduled either way.
        binding.constraintSearch.setOnClickListener {
            AnalyticUtils.sendEvent("Search screen: click outside")
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                directlySetProxy()
                activity?.onBackPressed()
            }
            Handler().postDelayed({
                inputMethodManager.hideSoftInputFromWindow(
                    binding.etSearchInput.windowToken,
                    0
                )
            }, 300)
        }

        binding.rvSuggestion.adapter = suggestionsAdapter
        suggestionsAdapter.setOnItemClickListener {
            AnalyticUtils.sendEvent(
                "Search screen: search suggestion click",
                false,
                mutableMapOf("title" to it.title, "type" to it.type.name)
            )
            Handler().postDelayed({
                inputMethodManager.hideSoftInputFromWindow(
                    binding.etSearchInput.windowToken,
                    0
                )
            }, 300)

            binding.etSearchInput.text?.clear()
            binding.etSearchInput.clearFocus()
            directlySetProxy()
            Log.d(TAG, "search suggestion click: ${it.title}")
            // History suggestions carry their URL in subtitle, the same value the delete button
            // passes as the url to remove, so those open the URL instead of searching the title.
            if (it.type == SuggestionData.Type.HISTORY) {
                browserRouter?.browserSearch(it.subtitle)
            } else {
                browserRouter?.browserSearch(it.title)
            }
        }
        suggestionsAdapter.setOnInsertClickListener {
            AnalyticUtils.sendEvent(
                "Search screen: search suggestion insert click",
                false,
                mutableMapOf("title" to it.title, "type" to it.type.name)
            )
            // For the title "cats" the field becomes "cats " and the cursor lands at 5, after the
            // space.
            binding.etSearchInput.setText("${it.title} ")
            binding.etSearchInput.setSelection(it.title.length + 1)
        }

        suggestionsAdapter.setOnDeleteClickListener {
            // Removes the history row whose URL is the suggestion's subtitle. The delete runs on
            // the IO dispatcher.
            deleteHistoryEntry(it.subtitle)
        }

        val model = viewModel // made here on the main thread, or the collectors may get another one
        // Fetches suggestions for the initial text, whether a prefilled query or an empty field,
        // before the user types.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                model.queryChanged(binding.etSearchInput.text.toString())
            }
        }
    }

    private fun deleteHistoryEntry(url: String) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The synchronous repository call is kept off the main thread by the IO
                // dispatcher.
                historyRepository.deleteHistoryEntrySync(url)
            }
        }
    }

    private fun setKeyboardVisibilityListener(onKeyboardVisibilityListener: OnKeyboardVisibilityListener) {
        val parentView: View = binding.root.getChildAt(0)
        parentView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                private val defaultKeyboardHeightDP = 100
                private val EstimatedKeyboardDP = defaultKeyboardHeightDP + 48
                private val rect = Rect()
                private var alreadyOpen = false
                override fun onGlobalLayout() {
                    val estimatedKeyboardHeight = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        EstimatedKeyboardDP.toFloat(),
                        parentView.resources.displayMetrics
                    ).toInt()
                    parentView.getWindowVisibleDisplayFrame(rect)
                    val heightDiff: Int = parentView.rootView.height - (rect.bottom - rect.top)
                    val isShown = heightDiff >= estimatedKeyboardHeight
                    if (isShown == alreadyOpen) {
                        Log.i("Keyboard state", "Ignoring global layout change...")
                        return
                    }
                    alreadyOpen = isShown
                    onKeyboardVisibilityListener.onVisibilityChanged(isShown)
                }
            })
    }

    interface OnKeyboardVisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }
}
