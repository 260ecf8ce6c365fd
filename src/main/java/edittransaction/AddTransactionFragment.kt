/*
 * Sets up the add-transaction variant of the edit screen. It supplies its own screen name, title
 * and close icon. After the parent builds the view, it hides the delete control, the FAB spacer
 * and the toolbar save item.
 */
package edittransaction

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import bindings.ToolbarBinding
import extensions.setVisible
import top.investfolio.app.R

class AddTransactionFragment : EditTransactionFragment() {
    override val screenName: String = "Transaction_Add"

    @StringRes
    override val toolbarTitleRes = R.string.portfolio_holding_add_transaction_title

    @DrawableRes
    override val navigationIconRes = R.drawable.ic_close_24_dp

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent's setup runs first; only then are the parent's controls hidden.
        super.onViewCreated(view, savedInstanceState)

        binding.fragmentEditableTransactionDelete.setVisible(false)
        binding.fragmentEditableTransactionFabSpace.setVisible(false)
        ToolbarBinding.bind(binding.root).toolbar.menu.findItem(R.id.menu_save).isVisible = false
    }

    companion object {
        fun create(): AddTransactionFragment {
            return AddTransactionFragment()
        }
    }
}
