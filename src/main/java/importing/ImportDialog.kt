package importing

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di.presenter.PortfolioFieldsFragment
import app.screens.rootNavigator
import top.investfolio.app.R

/**
 * Offers to import transactions into the portfolio of the page that shows it (the first page above it whose arguments
 * name a portfolioId), and opens the import screen for it.
 */
class ImportDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.fields_title)
        .setMessage(R.string.import_dialog_message)
        .setPositiveButton(R.string.import_action) { _, _ ->
            val portfolioId = generateSequence(parentFragment, Fragment::getParentFragment)
                .firstNotNullOf { it.arguments?.getString("portfolioId") }
            val activity = requireActivity()
            // Gone before the page under it leaves, so that it does not show again when the page comes back.
            dismiss()
            activity.rootNavigator().replaceFragment(PortfolioFieldsFragment.newInstance(portfolioId), "Import", true)
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()

    companion object {
        fun show(fragmentManager: FragmentManager) = ImportDialog().show(fragmentManager, "ImportDialog")
    }
}
