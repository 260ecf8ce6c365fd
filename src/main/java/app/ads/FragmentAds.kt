package app.ads

import actions.Action
import androidx.fragment.app.Fragment

/**
 * The application object must implement AdProviderSource, or this cast throws.
 */
fun Fragment.getAdsAdapterDelegates(): Array<Action> =
    (requireContext().applicationContext as AdProviderSource).getProviders()
