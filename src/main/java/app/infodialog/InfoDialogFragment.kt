/*
 * Builds an alert dialog from two string resource ids. show stores the ids in the fragment's
 * arguments, and onCreateDialog reads them back from there.
 */
package app.infodialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A title and an explanation, with a button that closes them. */
class InfoDialogFragment : DialogFragment() {
    /**
     * The ids are read from the arguments, so a dialog rebuilt by the system shows the same text.
     * requireArguments throws if the fragment was made without show.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(requireArguments().getInt(TITLE))
        .setMessage(requireArguments().getInt(MESSAGE))
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"

        // Dialogs shown this way share the tag "InfoDialogFragment".
        fun show(fragmentManager: FragmentManager, titleRes: Int, messageRes: Int) = InfoDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(TITLE, titleRes)
                putInt(MESSAGE, messageRes)
            }
        }.show(fragmentManager, "InfoDialogFragment")
    }
}
