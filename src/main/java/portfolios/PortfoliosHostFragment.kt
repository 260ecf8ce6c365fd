package portfolios

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import model.Portfolio
import top.investfolio.app.R

/** What the portfolio picker tells its host. */
interface PortfolioPickerCallbacks {
    fun onPortfolioPicked(portfolio: Portfolio)
}

/** The portfolio picker: the stored portfolios by name; a tap hands the portfolio to [callbacks]. */
class PortfoliosHostFragment : BaseFragment() {
    @Inject
    lateinit var portfolioRepository: PortfolioRepository

    lateinit var callbacks: PortfolioPickerCallbacks

    override val layoutId: Int = R.layout.fragment_portfolio_picker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.portfolioPickerList)
        viewLifecycleOwner.lifecycleScope.launch {
            val portfolios = portfolioRepository.getPortfolios()
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, portfolios.map { it.name })
            list.setOnItemClickListener { _, _, position, _ -> callbacks.onPortfolioPicked(portfolios[position]) }
        }
    }

    companion object {
        fun create() = PortfoliosHostFragment()
    }
}
