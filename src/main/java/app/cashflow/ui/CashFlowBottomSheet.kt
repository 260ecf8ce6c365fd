/*
 * A bottom sheet for entering a cash flow amount, a running total and a date in a given currency,
 * then handing the result to its parent fragment. show() sets the initial total, currency and cash
 * flow on a new instance before displaying it. onViewCreated wires the fields, subscribes to the
 * view model's streams and only then calls viewModel.init with those initial values. Edits to the
 * amount and total go to the view model, and the values it emits are written back with the field's
 * watcher detached. Confirm reports the current values through Callback only when the formatter
 * accepts the input.
 */
package app.cashflow.ui

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import analytics.AnalyticsScreen
import base.BaseBottomSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.BottomSheetCashFlowBinding
import extensions.addTo
import extensions.onAction
import extensions.onTextChanged
import extensions.showKeyboard
import focus.FocusListenerHolder
import currency.Currency
import transactions.R
import app.datepicker.DateFormatter
import app.datepicker.nonNullBundleDelegate
import app.datepicker.showDatePicker
import cashflow.CashFlow
import viewmodel.CashFlowFormatter
import viewmodel.CashFlowViewModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class CashFlowBottomSheet : BaseBottomSheet(), AnalyticsScreen {

    interface Callback {
        fun onCashFlowAdded(currency: Currency, amount: Float, date: Long, cashFlow: CashFlow)
    }

    companion object {
        private const val TAG = "CashFlowBottomSheet"

        fun show(
            fragmentManager: FragmentManager,
            initialTotal: Float,
            currency: Currency,
            cashFlow: CashFlow
        ) {
            // The values are assigned before show(), so they are in place when onViewCreated reads
            // them.
            CashFlowBottomSheet()
                .apply {
                    this.initialTotal = initialTotal
                    this.currency = currency
                    this.initialCashFlow = cashFlow
                }.show(fragmentManager, TAG)
        }
    }

    // Focus listeners registered on the input fields, released when the view is destroyed
    private val listenerRegistry = FocusListenerHolder()

    override val layoutId: Int
        get() = R.layout.bottom_sheet_cash_flow

    override val screenName: String
        get() = "CashFlow"

    private val binding by viewBinding { fragment: Fragment ->
        BottomSheetCashFlowBinding.bind(fragment.requireView())
    }

    private var currency by nonNullBundleDelegate<Currency>()

    private val formatter by lazy {
        CashFlowFormatter(requireContext())
    }

    private val viewModel by viewModels<CashFlowViewModel>()

    /**
     * The cast runs on each read, so the sheet must be shown from a fragment whose parent
     * implements Callback, or confirming throws.
     */
    private val callback: CashFlowBottomSheet.Callback
        get() = parentFragment as CashFlowBottomSheet.Callback

    private var initialTotal by nonNullBundleDelegate<Float>()
    private var initialCashFlow by nonNullBundleDelegate<CashFlow>()
    /**
     * Pattern "0" forces no decimals, and two fraction digits are allowed: 12.5 gives "12.5",
     * 3.456 gives "3.46" and 7.0 gives "7".
     */
    private val decimalFormat = DecimalFormat(
        "0",
        DecimalFormatSymbols.getInstance()
    ).apply {
        maximumFractionDigits = 2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAmountField()
        setupTotalField()
        setupCancelButton()
        setupDateField()
        setupConfirmButton()

        // Formatter errors are shown on the amount field, which is also the field that the confirm
        // check depends on.
        formatter.error.subscribe { binding.amount.error = it }.addTo(disposables())

        viewModel.selectedCashFlow.subscribe {
            binding.icon.setImageResource(it.iconRes)
            binding.toolbar.setTitle(it.stringRes)
        }.addTo(disposables())

        // The watcher is removed around setText so that writing the emitted amount does not call
        // onAmountChanged again and echo back into the view model.
        viewModel.cashFlow.subscribe { amount ->
            amountWatcher?.let { binding.amount.editText?.removeTextChangedListener(it) }
            binding.amount.editText?.setText(decimalFormat.format(amount))
            amountWatcher?.let { binding.amount.editText?.addTextChangedListener(amountWatcher) }
        }.addTo(disposables())

        viewModel.total.subscribe { total ->
            totalWatcher?.let { binding.total.editText?.removeTextChangedListener(it) }
            binding.total.editText?.setText(decimalFormat.format(total))
            totalWatcher?.let { binding.total.editText?.addTextChangedListener(totalWatcher) }
        }.addTo(disposables())

        viewModel.timestamp.subscribe {
            binding.date.editText?.setText(DateFormatter.INSTANCE.formatLongDate(it))
        }.addTo(disposables())

        // This runs after every subscription above, so any values it emits reach fields that are
        // already wired.
        viewModel.init(initialTotal, initialCashFlow)
    }

    private fun setupAmountField() {
        binding.amount.hint =
            getString(R.string.amount, currency.symbol)

        // The amount field has two text listeners: one for the formatter, and one kept in
        // amountWatcher for the view model. Only the second is detached during programmatic
        // updates, so the formatter still sees those updates.
        binding.amount.editText?.let { amount ->
            amount.onTextChanged(formatter::onTextChanged)

            amount.bindFocusListener { hasFocus: Boolean ->
                formatter.onFocusChanged(hasFocus)

                amount.showKeyboard()
            }

            amountWatcher = amount.onTextChanged { viewModel.onAmountChanged(it) }
        }
    }

    /**
     * These are kept so the subscriptions can detach them. They stay null when a field has no
     * EditText, and then no detach or reattach happens.
     */
    private var amountWatcher: TextWatcher? = null
    private var totalWatcher: TextWatcher? = null

    private fun setupTotalField() {
        binding.total.hint =
            getString(R.string.total, currency.symbol)

        binding.total.editText?.let { total ->
            total.bindFocusListener { hasFocus: Boolean ->
                formatter.onFocusChanged(hasFocus)

                total.showKeyboard()
            }

            totalWatcher = total.onTextChanged { viewModel.onTotalChanged(it) }
        }
    }

    private fun setupDateField() {
        binding.date.editText?.let { date ->
            date.onAction(EditorInfo.IME_ACTION_DONE) {
                binding.confirm.performClick()
            }

            date.setOnClickListener {
                // The picker opens at the current timestamp. The chosen millis go to the view
                // model, and the field changes only when the timestamp stream emits.
                date.context.showDatePicker(viewModel.currentTimestamp()) { dateTime ->
                    viewModel.onDateChanged(dateTime.millis)
                }
            }
        }
    }

    private fun setupConfirmButton() {
        binding.confirm.setOnClickListener {
            // When the input is invalid, the sheet stays open and the click does nothing more.
            if (formatter.isValid()) {
                callback.onCashFlowAdded(
                    currency,
                    viewModel.currentAmount(),
                    viewModel.currentTimestamp(),
                    viewModel.currentCashFlow()
                )
                dismiss()
            }
        }
    }

    private fun setupCancelButton() {
        binding.cancel.setOnClickListener {
            // Cancel is handed to the view model, and the sheet does not dismiss itself here.
            viewModel.onCancelClicked()
        }
    }

    /**
     * Listeners go through listenerRegistry instead of being set directly, so removeFocusListeners
     * can drop all of them at once.
     */
    fun View.bindFocusListener(listener: (Boolean) -> Unit) {
        listenerRegistry.add(this, listener)
    }

    fun removeFocusListeners() {
        listenerRegistry.clear()
    }

    /**
     * Releases the focus listeners registered through bindFocusListener along with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // This runs after the superclass teardown, so the listeners registered in setup are
        // released together with the view.
        removeFocusListeners()
    }

}
