/*
 * Wires the holdings page's missing-price banner. The hide button tells the view model and hides
 * the banner, while a coroutine in the owner's lifecycle scope asks the view model which tickers
 * lack a price.
 */
package missingtickers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.velleto.galvaro.screens.portfoliodetails.domain.exceptions.FindMissingTickersException
import extensions.setVisible
import kotlinx.coroutines.launch
import presentation.MissingTickersViewModel
import databinding.FragmentHoldingListBinding

/** The holdings page's banner naming the tickers without a price; hiding it hides those tickers' notice. */
class MissingTickerBinder(
    private val viewModel: MissingTickersViewModel,
    private val portfolioId: String,
    private val lifecycleOwner: LifecycleOwner,
) {
    fun bind(binding: FragmentHoldingListBinding) {
        binding.missingTickersHide.setOnClickListener {
            viewModel.hide(portfolioId)
            binding.missingTickersBanner.setVisible(false)
        }
        lifecycleOwner.lifecycleScope.launch {
            // Only a FindMissingTickersException counts: its message fills the text and shows the
            // banner. A normal return, or any other error, leaves the text null and hides the
            // banner.
            val error = runCatching { viewModel.findMissingTickers(portfolioId) }.exceptionOrNull() as? FindMissingTickersException
            binding.missingTickersText.text = error?.message
            binding.missingTickersBanner.setVisible(error != null)
        }
    }
}
