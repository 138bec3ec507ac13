/*
 * Supplies the settings for a normal, non-incognito browser: incognito off, the main menu and the
 * standard home icon.
 */
package acr.browser.lightning

import acr.browser.lightning.browser.BrowserActivity

class DefaultBrowserActivity : BrowserActivity() {

    override val isIncognito: Boolean = false

    override val menu = R.menu.main

    override val homeIcon = R.drawable.ic_action_home

}
