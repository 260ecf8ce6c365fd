package help

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import top.investfolio.app.R

/** What the holdings' cash is and how it is counted. */
class HelpDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.holdings_help_title)
        .setMessage(R.string.holdings_help_text)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        fun show(fragmentManager: FragmentManager) = HelpDialog().show(fragmentManager, "HelpDialog")
    }
}
