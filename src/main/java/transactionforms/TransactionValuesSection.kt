package transactionforms

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import app.datepicker.showDatePicker
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.screens.brokerfee.ui.BrokerFeeFragment
import extensions.setVisible
import ticker.Ticker
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentTransactionValuesBinding
import transaction.TransactionModel
import transaction.TransactionType
import transactionmodel.TransactionState
import util.bindInputFilter
import extensions.format
import extensions.onTextChanged
import util.parse

/**
 * The transaction's values: how many securities (for a dividend, the sum paid), at what price, on which date, and the
 * broker's fee, in the ticker's currency. The ticker's last price is offered beside the price.
 */
class TransactionValuesSection : androidx.fragment.app.Fragment(R.layout.fragment_transaction_values), TransactionFormSection,
    TransactionTypeListener {
    private val binding by viewBinding(FragmentTransactionValuesBinding::bind)
    private var model: TransactionModel? = null
    private var state: TransactionState? = null
    private var ticker: Ticker? = null

    private val brokerFee get() = childFragmentManager.findFragmentById(R.id.valuesBrokerFee) as BrokerFeeFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.valuesAmount.bindInputFilter()
        binding.valuesPrice.bindInputFilter()
        binding.valuesAmount.onTextChanged { model?.amount = parse(it) }
        binding.valuesPrice.onTextChanged { model?.price = parse(it) }
        binding.valuesPrice.setOnRightSideHintClickListener { binding.valuesPrice.setText(it) }
        binding.valuesDate.setOnClickListener {
            requireContext().showDatePicker(model?.date ?: System.currentTimeMillis()) { date -> setDate(date.millis) }
        }
    }

    override fun onStart() {
        super.onStart()
        state?.let(::bind)
        ticker?.let(::onTickerUpdated)
    }

    /** Shown at once, or once the section shows. */
    override fun bind(state: TransactionState) {
        this.state = state
        val model = state.transaction.also { model = it }
        if (!isShowing()) return
        binding.valuesAmount.setText(model.amount?.format())
        binding.valuesPrice.setText(model.price?.format())
        setDate(model.date ?: System.currentTimeMillis())
        model.brokerFee?.let(brokerFee::setBrokerFee)
        brokerFee.setFeeUnit(state.asset.currency)
        model.type?.let(::onTransactionTypeChanged)
    }

    override fun onTickerUpdated(ticker: Ticker) {
        this.ticker = ticker
        if (!isShowing()) return
        binding.valuesPrice.rightSideHint = ticker.price.takeIf { it > 0 }?.format()
    }

    override fun onTransactionTypeChanged(type: TransactionType) {
        if (!isShowing()) return
        val dividend = type == TransactionType.DIVIDEND
        binding.valuesAmountLayout.hint = getString(if (dividend) R.string.transaction_dividend_sum else R.string.transaction_amount)
        binding.valuesPriceLayout.setVisible(!dividend)
    }

    /** The amount must be above zero, and a purchase or sale needs its price; the fee's fields must hold numbers. */
    override fun validate(): Boolean {
        val model = model ?: return false
        val amountValid = (model.amount ?: 0f) > 0
        val priceValid = model.type == TransactionType.DIVIDEND || model.price != null
        binding.valuesAmountLayout.error = if (amountValid) null else getString(R.string.transaction_error_amount)
        binding.valuesPriceLayout.error = if (priceValid) null else getString(R.string.transaction_error_price)
        model.brokerFee = brokerFee.getBrokerFee()
        return amountValid && priceValid && brokerFee.isAllValid()
    }

    /** Its views and the fee's are made, as they are in onStart (where its lifecycle is not yet STARTED). */
    private fun isShowing() = view != null && childFragmentManager.findFragmentById(R.id.valuesBrokerFee)?.view != null

    private fun setDate(millis: Long) {
        model?.date = millis
        binding.valuesDate.setText(DateFormat.getMediumDateFormat(requireContext()).format(millis))
    }
}
