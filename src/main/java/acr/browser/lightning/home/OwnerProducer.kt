/*
 * Wraps a lambda as a Function0 and calls it again on every invoke to get the ViewModelStoreOwner.
 */
package acr.browser.lightning.home

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
