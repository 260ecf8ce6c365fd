/*
 * Shows the stored portfolios as a list of names and passes a tapped one to callbacks; Sheet shows
 * the same list in a dialog. The portfolios are loaded once the view exists, and that one list
 * feeds both the rows and the tap lookup. Sheet's pickerCallbacks reports a pick to the parent
 * fragment, then closes the dialog, and Launcher opens the Sheet.
 */
package portfolios

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import model.Portfolio
import navigation.PortfolioPicker
import navigation.base.PortfoliosBottomSheetLauncher
import top.investfolio.app.R

/** What the portfolio picker tells its host. */
interface PortfolioPickerCallbacks {
    fun onPortfolioPicked(portfolio: Portfolio)
}

/** The portfolio picker: the stored portfolios by name; a tap hands the portfolio to [callbacks]. */
class PortfoliosHostFragment : BaseFragment() {
    @Inject
    lateinit var portfolioRepository: PortfolioRepository

    /**
     * Must be set before the first tap, since reading it unset throws.
     */
    lateinit var callbacks: PortfolioPickerCallbacks

    override val layoutId: Int = R.layout.fragment_portfolio_picker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.portfolioPickerList)
        // Tied to the view's lifecycle, so the load is cancelled when the view goes and never
        // touches a destroyed list.
        viewLifecycleOwner.lifecycleScope.launch {
            val portfolios = portfolioRepository.getPortfolios()
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, portfolios.map { it.name })
            // Row positions match the portfolios list, because the adapter was built from its
            // names in the same order.
            list.setOnItemClickListener { _, _, position, _ -> callbacks.onPortfolioPicked(portfolios[position]) }
        }
    }

    companion object {
        fun create() = PortfoliosHostFragment()
    }

    /** The picker in a dialog over a screen, which is handed the portfolio picked. */
    class Sheet : DialogFragment() {
        /**
         * The Sheet must be shown as a child of a fragment that implements
         * PortfolioPicker.Listener, or the cast throws.
         */
        val pickerCallbacks = object : PortfolioPickerCallbacks {
            override fun onPortfolioPicked(portfolio: Portfolio) {
                (parentFragment as PortfolioPicker.Listener).onPortfolioSelected(portfolio.id, portfolio.name)
                dismiss()
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragmentHostContainer }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // On recreation the fragment manager restores the child itself, so a new picker is
            // added only the first time.
            if (savedInstanceState == null) {
                childFragmentManager.beginTransaction().replace(R.id.fragmentHostContainer, create()).commitNow()
            }
        }

        /** Shows the picker over the screen of [fragmentManager]. */
        object Launcher : PortfoliosBottomSheetLauncher {
            override fun show(fragmentManager: FragmentManager) = Sheet().show(fragmentManager, "PortfoliosSheet")
        }
    }
}
