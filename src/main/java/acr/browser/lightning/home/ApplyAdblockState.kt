/*
 * Saves the ad-block switch value to user preferences, hides the loading indicator and shows the
 * matching enabled or disabled label.
 */
package acr.browser.lightning.home

import acr.browser.lightning.R
import android.view.View

internal fun HomeFragment.applyAdblockState(isChecked: Boolean) {
        binding.pbLoading.visibility = View.GONE
        userPreferences.adBlockEnabled = isChecked
        if (isChecked) {
            binding.tvAdblockState.text = getString(R.string.switch_state_enabled)
        } else {
            binding.tvAdblockState.text = getString(R.string.switch_state_disabled)
        }
    }
