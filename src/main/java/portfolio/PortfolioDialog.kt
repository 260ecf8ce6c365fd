/*
 * Shows a plain alert with OK only. The ticker's name is the title, and its symbol and the
 * portfolio id form the message.
 */
package portfolio

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ticker.Ticker

/** A ticker in a portfolio: its name and symbol, with the portfolio's id. */
class PortfolioDialog : DialogFragment() {
    /**
     * Both fields are set only by show(), on the new instance before it is shown, and
     * onCreateDialog reads them.
     */
    private lateinit var ticker: Ticker
    private lateinit var portfolioId: String

    /**
     * OK has no listener, so tapping it just closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(ticker.name)
        .setMessage("${ticker.symbol} · $portfolioId")
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        fun show(fragmentManager: FragmentManager, ticker: Ticker, portfolioId: String) = PortfolioDialog().apply {
            this.ticker = ticker
            this.portfolioId = portfolioId
        }.show(fragmentManager, "PortfolioDialog")
    }
}
