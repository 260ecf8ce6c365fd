package app.ads

import adapter.Action
import androidx.fragment.app.Fragment

/**
 * The application object must implement AdsAdapterDelegateProvider, or this cast throws.
 */
fun Fragment.getAdsAdapterDelegates(): Array<Action> =
    (requireContext().applicationContext as AdsAdapterDelegateProvider).getProviders()
