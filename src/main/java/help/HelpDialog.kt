/*
 * Shows a one-button alert whose title and text are string resources read from the fragment's
 * arguments. It falls back to the holdings' cash help when no arguments were set.
 */
package help

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import top.investfolio.app.R

/** A help text: by default what the holdings' cash is and how it is counted. */
class HelpDialog : DialogFragment() {
    /**
     * The holdings help texts are used only when arguments is null, as with the one-argument show.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(arguments?.getInt(TITLE) ?: R.string.holdings_help_title)
        .setMessage(arguments?.getInt(TEXT) ?: R.string.holdings_help_text)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        private const val TITLE = "title"
        private const val TEXT = "text"

        fun show(fragmentManager: FragmentManager) = HelpDialog().show(fragmentManager, "HelpDialog")

        // Both ids go into the arguments, so the dialog keeps them when it is recreated.
        fun show(fragmentManager: FragmentManager, titleId: Int, textId: Int) =
            HelpDialog().apply { arguments = bundleOf(TITLE to titleId, TEXT to textId) }.show(fragmentManager, "HelpDialog")
    }
}
