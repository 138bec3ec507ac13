/*
 * A function object that always returns the fragment it was constructed with.
 */
package acr.browser.lightning.home

import androidx.fragment.app.Fragment

private class FragmentProducer(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
