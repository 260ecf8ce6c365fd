/*
 * Dialog helpers that act on the navigator's current fragment. awaitDateMillis returns 0 without
 * showing a picker when no fragment is present.
 */
package app.sheets

import androidx.fragment.app.DialogFragment
import app.datepicker.awaitDate
import navigation.base.BaseFragmentNavigator as FragmentHelper

class FragmentDialogHelper : FragmentHelper() {

    fun dismissDialog() {
        val fragment = fragment() as? DialogFragment
        fragment?.dismiss()
    }

    suspend fun awaitDateMillis(): Long {
        val fragment = fragment() ?: return 0L

        return fragment.requireContext().awaitDate()
    }
}
