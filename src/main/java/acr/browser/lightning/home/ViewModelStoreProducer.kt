/*
 * Returns the ViewModelStore of the lazily resolved owner, which forces that owner to initialize
 * on the first invoke.
 */
package acr.browser.lightning.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
