package acr.browser.lightning.browser.di

import acr.browser.lightning.BrowserApp
import androidx.fragment.app.Fragment

/**
 * Hands screens the application's dependency component.
 */
object Injector {
    fun getInjector(fragment: Fragment): AppComponent =
        (fragment.requireContext().applicationContext as BrowserApp).applicationComponent
}
