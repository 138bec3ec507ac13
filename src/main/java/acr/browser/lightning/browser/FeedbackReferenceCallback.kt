/*
 * Receives a Firestore document reference and does nothing with it, serving as a stateless no-op
 * callback.
 */
package acr.browser.lightning.browser

import com.google.firebase.firestore.DocumentReference

internal object FeedbackReferenceCallback : (DocumentReference) -> Unit {
    override fun invoke(reference: DocumentReference) {
        //NOP
    }
}
