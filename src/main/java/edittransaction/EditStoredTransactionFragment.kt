/*
 * Adapts the shared transaction form to a stored transaction. It sets its own analytics screen
 * name, title and close icon, and it hides the toolbar's add item.
 */
package edittransaction

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import bindings.ToolbarBinding
import top.investfolio.app.R

/** The form of a stored transaction: saved over it, or deleted. */
class EditStoredTransactionFragment : EditTransactionFragment() {
    override val screenName: String = "Transaction_Edit"

    @StringRes
    override val toolbarTitleRes = R.string.portfolio_holding_edit_transaction_title

    @DrawableRes
    override val navigationIconRes = R.drawable.ic_close_24_dp

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base class has set up the view; the add item is hidden because a stored
        // transaction is not added again.
        ToolbarBinding.bind(binding.root).toolbar.menu.findItem(R.id.menu_add).isVisible = false
    }
}
