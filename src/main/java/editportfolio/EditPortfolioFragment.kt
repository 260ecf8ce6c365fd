/*
 * Shows the form that creates a portfolio or edits a stored one, and hands its input to
 * EditPortfolioViewModel. On first creation the fragment asks the view model to load, and it fills
 * the form when the stored Portfolio comes back as an event. Save sends the typed name and the
 * chosen currency. The view model answers with a missing-name event or a saved event that closes
 * the screen.
 */
package editportfolio

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import app.datepicker.nullableBundleDelegate
import app.screens.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import currency.Currency
import javax.inject.Inject
import model.Portfolio
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentEditPortfolioBinding
import viewmodel.ViewModelFactory

/** Makes a portfolio, or edits the one of [portfolioId]: its name and currency. */
class EditPortfolioFragment : BaseFragment(R.layout.fragment_edit_portfolio) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Set by newInstance. Null means a new portfolio, which chooses the toolbar title here, and
     * the view model then generates the id.
     */
    private var portfolioId by nullableBundleDelegate<String>()

    private val binding by viewBinding(FragmentEditPortfolioBinding::bind)

    override val viewModel: EditPortfolioViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(EditPortfolioViewModel::class.java)
    }

    /**
     * UNDEFINED is left out. Spinner positions index this list, so the adapter, the save handler
     * and the selection code have to share it.
     */
    private val currencies = Currency.values().filter { it != Currency.UNDEFINED }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setTitle(if (portfolioId == null) R.string.portfolio_new else R.string.portfolio_edit)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow_24dp)
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.portfolioCurrency.adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, currencies.map { it.name })
        binding.portfolioSave.setOnClickListener {
            viewModel.save(binding.portfolioName.text.toString(), currencies[binding.portfolioCurrency.selectedItemPosition])
        }
        binding.portfolioName.requestFocus()
        // Loads only on first creation, so a recreated screen does not write the stored values
        // over the input it has restored.
        if (savedInstanceState == null) viewModel.load(portfolioId)
    }

    override fun onCustomEvent(event: Any) {
        when (event) {
            is Portfolio -> {
                binding.portfolioName.setText(event.name)
                binding.portfolioCurrency.setSelection(currencies.indexOf(event.currency))
            }
            EditPortfolioViewModel.NameMissing -> binding.portfolioName.apply {
                error = getString(R.string.portfolio_name_missing)
                requestFocus()
            }
            EditPortfolioViewModel.Saved -> dismiss()
        }
    }

    companion object {
        /**
         * The id is stored before the fragment is shown, so onViewCreated sees it when choosing
         * the title and loading.
         */
        fun newInstance(portfolioId: String?) = EditPortfolioFragment().apply { this.portfolioId = portfolioId }
    }
}
