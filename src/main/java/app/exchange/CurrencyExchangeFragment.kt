/*
 * Screen for recording a currency exchange: the user picks the two currencies through a suspending
 * picker dialog, types both amounts and picks a date, and each edit is pushed straight into the
 * view model. The view model sends its State back through onCustomEvent, and bindState writes only
 * the currency names and the formatted date into the fields. A toolbar action checks the view
 * model's current state and submits only when every check passes.
 */
package app.exchange

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.datepicker.DateFormatter
import app.datepicker.nonNullBundleDelegate
import app.datepicker.showDatePicker
import app.base.ErrorHandler
import app.injection.CurrencyPickerDialog
import app.screens.ScreenFragment
import app.ui.AmountParser
import by.kirich1409.viewbindingdelegate.viewBinding
import currency.Currency
import extensions.hideKeyboard
import extensions.onAction
import extensions.onTextChanged
import com.velleto.galvaro.transactions.R
import com.velleto.galvaro.transactions.databinding.FragmentCurrencyExchangeBinding
import javax.inject.Inject
import viewmodel.ViewModelFactory

class CurrencyExchangeFragment : ScreenFragment(R.layout.fragment_currency_exchange) {

    companion object {
        fun newInstance(
            portfolioId: String,
            fromCurrency: Currency,
            toCurrency: Currency
        ): CurrencyExchangeFragment {
            // Set through the delegated properties below, which onViewCreated reads back when it
            // calls load.
            return CurrencyExchangeFragment().apply {
                this.portfolioId = portfolioId
                this.initialFromCurrency = fromCurrency
                this.initialToCurrency = toCurrency
            }
        }
    }

    private var portfolioId by nonNullBundleDelegate<String>()
    private var initialFromCurrency by nonNullBundleDelegate<Currency>()
    private var initialToCurrency by nonNullBundleDelegate<Currency>()

    @Inject lateinit var viewModelFactory: ViewModelFactory
    /**
     * Lazy so the factory is read on first use; touching viewModel before injection would throw,
     * since viewModelFactory is lateinit.
     */
    override val viewModel: CurrencyExchangeViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(CurrencyExchangeViewModel::class.java)
    }

    private val binding by viewBinding(FragmentCurrencyExchangeBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Save is shown and add hidden, but both items lead to the same validateAndSubmit call.
        binding.toolbar.menu.findItem(R.id.action_add).isVisible = false
        binding.toolbar.menu.findItem(R.id.action_save).isVisible = true

        // The else branch also returns true, so every menu click counts as handled.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_add -> {
                    validateAndSubmit()
                    true
                }

                R.id.action_save -> {
                    validateAndSubmit()
                    true
                }

                else -> true
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            navigator.goBack()
        }

        binding.inputTextCurrencyFrom.setOnClickListener {
            // The coroutine waits until the view is started, then suspends until a currency is
            // picked; it is tied to the view lifecycle, so it is cancelled with the view.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                val currency = CurrencyPickerDialog.showCurrencyPicker(childFragmentManager)
                viewModel.selectFromCurrency(currency)
            }
        }

        binding.inputTextAmountFrom.onTextChanged {
            // Runs on every text change, so the view model always holds the parsed value of the
            // current text.
            viewModel.setFromAmount(AmountParser.parseAmount(it))
        }

        // The Next key chains the form: from-amount opens the to-currency picker, to-amount opens
        // the date picker.
        binding.inputTextAmountFrom.onAction(EditorInfo.IME_ACTION_NEXT) {
            binding.inputTextAmountFrom.clearFocus()
            binding.inputTextAmountFrom.hideKeyboard()
            binding.inputTextCurrencyTo.performClick()
        }

        binding.inputTextCurrencyTo.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                val currency = CurrencyPickerDialog.showCurrencyPicker(childFragmentManager)
                viewModel.selectToCurrency(currency)
            }
        }

        binding.inputTextAmountTo.onTextChanged {
            viewModel.setToAmount(AmountParser.parseAmount(it))
        }

        binding.inputTextAmountTo.onAction(EditorInfo.IME_ACTION_NEXT) {
            binding.inputTextAmountTo.clearFocus()
            binding.inputTextAmountTo.hideKeyboard()
            binding.inputTextDate.performClick()
        }

        binding.inputTextDate.setOnClickListener {
            requireContext().showDatePicker { date ->
                if (isAdded) {
                    viewModel.setDate(date.millis)
                }
            }
        }

        // Runs on every view creation, recreation included, with the original arguments.
        viewModel.load(portfolioId, initialFromCurrency, initialToCurrency)
    }

    override fun onCustomEvent(custom: Any) {
        whenViewReady {
            // Only State events are handled; any other event type is ignored.
            when (custom) {
                is CurrencyExchangeViewModel.State -> bindState(custom)
            }
        }
    }

    override fun onError(error: Throwable) {
        // With no view, the error is not shown.
        view?.let { ErrorHandler.showError(it, error) }
    }

    private fun bindState(state: CurrencyExchangeViewModel.State) {
        // Amount fields are not rebound, so the text the user typed stays as it is.
        binding.inputTextCurrencyFrom.setText(state.fromCurrency.name)
        binding.inputTextCurrencyTo.setText(state.toCurrency.name)
        binding.inputTextDate.setText(DateFormatter.INSTANCE.formatLongDate(state.date))
    }

    private fun validateAndSubmit() {
        val state = viewModel.currentState()
        var hasError = false

        // Only an exact 0f is rejected; for example, 12.5 passes and so would a negative amount.
        if (state.fromAmount == 0f) {
            binding.inputLayoutAmountFrom.error = getString(R.string.error_required_field)
            hasError = true
        } else {
            binding.inputLayoutAmountFrom.error = null
        }
        if (state.toAmount == 0f) {
            binding.inputLayoutAmountTo.error = getString(R.string.error_required_field)
            hasError = true
        } else {
            binding.inputLayoutAmountTo.error = null
        }
        // Equal currencies put the error on the to-currency field.
        if (state.fromCurrency == state.toCurrency) {
            binding.inputLayoutCurrencyTo.error = getString(R.string.error_same_currency)
            hasError = true
        } else {
            binding.inputLayoutCurrencyTo.error = null
        }

        // All three checks run before this point, so every failing field shows its error at once.
        if (!hasError) {
            viewModel.submit()
        }
    }
}
