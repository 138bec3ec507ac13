/*
 * A bottom sheet menu whose buttons each close the sheet and pass a choice to the host activity.
 * The host is cast to BrowserRouter in onAttach and dropped in onDetach. Once the view exists,
 * onViewCreated hides the page-related buttons when the fragment is not browsing. It also clears
 * the container background, wires the click handlers and hides the premium button if ads were
 * removed. The sheet is a navigation destination, so closing it means popping the back stack.
 */
package acr.browser.lightning

import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.menu.MenuSelection
import acr.browser.lightning.databinding.ModalBottomSheetContentBinding
import acr.browser.lightning.utils.AnalyticUtils
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ModalBottomSheet : BottomSheetDialogFragment() {
    /**
     * Null outside the attach–detach window; the handlers use safe calls, so a click then still
     * closes the sheet but sends nothing.
     */
    private var browserRouter: BrowserRouter? = null
    private lateinit var binding: ModalBottomSheetContentBinding
    companion object {
        const val TAG = "modalBottomSheet"
        /**
         * Argument key read by hideBrowsingElements; if it is missing, it counts as false.
         */
        const val IS_BROWSING = "isBrowsing"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ModalBottomSheetContentBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is set in onCreateView, which runs first, so these helpers can touch it safely.
        hideBrowsingElements()
        customizeView(view)
        setListeners()

        checkPremium()
    }

    /**
     * A missing context, a missing preference or false all leave the premium button visible; only
     * a stored true hides it.
     */
    private fun checkPremium() {
        val sharedPref = context?.getSharedPreferences(
            "adRemoved", Context.MODE_PRIVATE)
        val isAdRemoved = sharedPref?.getBoolean("adRemoved", false)
        if (isAdRemoved != null && isAdRemoved) {
            binding.buttonPremium.visibility = View.GONE
        }
    }

    @SuppressLint("PrivateResource")
    private fun customizeView(view: View) {
        // Makes the sheet's container see-through, so only the inflated layout's own background
        // shows.
        val parentView = view.parent as View
        parentView.setBackgroundTintMode(PorterDuff.Mode.CLEAR)
        parentView.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        parentView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Each handler closes the sheet first, then tells the router which item was chosen.
     */
    private fun setListeners() {
        binding.buttonShare.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.bottomSheetMenuClicked(MenuSelection.SHARE)
        }

        binding.buttonAddBookmark.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.bottomSheetMenuClicked(MenuSelection.ADD_BOOKMARK)
        }

        binding.buttonSearch.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.bottomSheetMenuClicked(MenuSelection.FIND)
        }

        binding.buttonCopy.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.bottomSheetMenuClicked(MenuSelection.COPY_LINK)
        }

        binding.buttonSettings.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.bottomSheetMenuClicked(MenuSelection.SETTINGS)
        }

        binding.buttonPrivacy.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.bottomSheetMenuClicked(MenuSelection.PRIVACY_SETTINGS)
        }

        binding.buttonDownload.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.bottomSheetMenuClicked(MenuSelection.DOWNLOADS)
        }

        binding.allBookmarks.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.showBookmarks()
        }

        binding.buttonHistory.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.bottomSheetHistoryClicked()
        }

        binding.buttonFeedback.setOnClickListener {
            hideBottomNavigation()
            browserRouter?.bottomSheetFeedbackClicked()
        }

        // The analytics event is sent before the sheet closes and the paywall opens.
        binding.buttonPremium.setOnClickListener {
            AnalyticUtils.sendEvent("Bottom menu: paywall button click")
            hideBottomNavigation()
            browserRouter?.navigateToPaywall()
        }
    }

    private fun hideBrowsingElements() {
        // With no arguments at all, every button stays visible.
        arguments?.let {
            val isBrowsing = it.getBoolean(IS_BROWSING)

            val browsingElements = arrayOf(
                binding.buttonCopy,
                binding.buttonSearch,
                binding.buttonShare,
                binding.buttonAddBookmark
            )

            // For example, opening the sheet with isBrowsing false hides copy, find, share and
            // add-bookmark, since there is no page for them to act on.
            if (!isBrowsing) {
                browsingElements.forEach { item ->
                    item.visibility = View.GONE
                }
            }
        }
    }

    private fun hideBottomNavigation() {
        // Popping the back stack closes this sheet, because it was shown as a navigation
        // destination.
        findNavController().popBackStack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement BrowserRouter fails at once, with a message that names
        // the context.
        try {
            browserRouter = context as BrowserRouter
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        browserRouter = null
    }
}
