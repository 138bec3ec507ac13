package acr.browser.lightning.extensions

import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Add on back pressed custom action
 */
fun Fragment.onBackPressedCustomAction(action: () -> Unit) = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
    // Tied to viewLifecycleOwner, so the callback is removed when the fragment's view is
    // destroyed.
    override fun handleOnBackPressed() {
        Log.d("FragmentExtensions", "handleOnBackPressed")
        // While not resumed, back goes on to the next handler instead of running action.
        if (!isResumed) {
            Log.d("FragmentExtensions", "handleOnBackPressed not visible")
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
            isEnabled = true
            return
        }
        Log.d("FragmentExtensions", "handleOnBackPressed visible")
        action()
    }
})

/**
 * Null only without a primary navigation fragment. first() throws NoSuchElementException if it has
 * no child fragments.
 */
fun FragmentManager.getCurrentNavigationFragment(): Fragment? =
    primaryNavigationFragment?.childFragmentManager?.fragments?.first()
