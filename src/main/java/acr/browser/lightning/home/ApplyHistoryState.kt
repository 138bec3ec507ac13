/*
 * Saves the history-saving switch value to user preferences, hides the loading indicator and
 * labels the switch as enabled or disabled.
 */
package acr.browser.lightning.home

import acr.browser.lightning.R
import android.view.View

internal fun HomeFragment.applyHistoryState(isChecked: Boolean) {
        binding.pbLoading.visibility = View.GONE
        userPreferences.privacySettingsHistoryEnabled = isChecked
        if (isChecked) {
            binding.tvHistoryState.text = getString(R.string.switch_state_enabled)
        } else {
            binding.tvHistoryState.text = getString(R.string.switch_state_disabled)
        }
    }
