/*
 * Edits a broker fee through three numeric fields: a percent of the transaction, an absolute
 * amount per transaction and an absolute amount per security. Typing in a field parses the text
 * into the held BrokerFee and passes the text to that field's FieldValidity. A focus change
 * updates the validity and the field's error. Each validity's textChanges stream writes text back
 * into its field. Those subscriptions live in disposables until onDestroyView. The host pushes
 * values in with setBrokerFee and setFeeUnit, which write straight into the views, and reads
 * results with getBrokerFee and isAllValid.
 */
package com.velleto.galvaro.screens.brokerfee.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import focus.FocusListenerHolder
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.databinding.FragmentBrokerFeeBinding
import currency.Currency
import io.reactivex.disposables.CompositeDisposable
import portfolio.BrokerFee
import top.investfolio.app.R
import extensions.addTo
import util.bindInputFilter
import extensions.format
import extensions.onTextChanged
import util.parse
import extensions.showKeyboard
import util.updateError
import validation.FieldValidity

class BrokerFeeFragment : Fragment() {

  private val focusListenerHolder = FocusListenerHolder()
  private val binding by viewBinding(FragmentBrokerFeeBinding::bind)
  /**
   * The text listeners change this instance in place, so it always mirrors what was last typed.
   */
  private var brokerFee = BrokerFee()
  /**
   * The bind methods read this once for captions and suffixes, and setFeeUnit refreshes them
   * later.
   */
  private var feeUnit = Currency.UNDEFINED
  private val disposables = CompositeDisposable()

  /**
   * There is one validity per field, and isAllValid combines all three.
   */
  private val securityValidity = FieldValidity()
  private val transactionValidity = FieldValidity()
  private val percentValidity = FieldValidity()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(R.layout.fragment_broker_fee, container, false)

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // The fee already holds the parsed field values, so saving it keeps unfinished edits across
    // recreation.
    outState.putSerializable(STATE_BROKER_FEE, brokerFee)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (savedInstanceState?.getSerializable(STATE_BROKER_FEE) as? BrokerFee)?.also {
      setBrokerFee(it)
    }
    bindTransactionPercentField()
    bindTransactionAbsoluteField()
    bindSecurityAbsoluteField()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // clear() rather than dispose() keeps the container usable for the next onViewCreated.
    disposables.clear()
    clearFocusListeners()
  }

  fun isAllValid(): Boolean {

    // The three validity lists are joined, and a single false makes the result false. For example,
    // [true] + [true, false] + [] gives false, while three empty lists give true.
    return !(percentValidity.values() + transactionValidity.values() + securityValidity.values()).contains(false)
  }

  private fun bindTransactionPercentField() {
    binding.fragmentBrokerFeeTransactionPercentValue.onTextChanged {
      // The fee is updated on every keystroke before validity sees the text, so getBrokerFee never
      // lags behind the field.
      brokerFee.percent = parse(it)
      percentValidity.updateText(it)
    }
    binding.fragmentBrokerFeeTransactionPercentValue.bindChangeListener {
      percentValidity.updateFocus(it)
      binding.fragmentBrokerFeeTransactionPercentValue.updateError()
    }
    binding.fragmentBrokerFeeTransactionPercentValue.suffix = " %"
    binding.fragmentBrokerFeeTransactionPercentValue.bindInputFilter()
    // Text coming from the validity goes back through setText, which fires onTextChanged again and
    // re-parses it into the fee.
    percentValidity.textChanges().subscribe(binding.fragmentBrokerFeeTransactionPercentValue::setText).addTo(disposables)
  }

  private fun bindTransactionAbsoluteField() {
    binding.fragmentBrokerFeeTransactionAbsoluteValue.onTextChanged {
      brokerFee.transactionAbsolute = parse(it)
      transactionValidity.updateText(it)
    }
    binding.fragmentBrokerFeeTransactionAbsoluteValue.bindChangeListener {
      transactionValidity.updateFocus(it)
      binding.fragmentBrokerFeeTransactionAbsoluteValue.updateError()
    }
    // These use feeUnit as it is at bind time. updateFeeUnit recomputes the same captions and
    // suffixes when the unit changes.
    binding.fragmentBrokerFeeTransactionAbsoluteCaption.hint = getString(R.string.broker_fee_for_transaction_absolute, feeUnit.label)
    binding.fragmentBrokerFeeTransactionAbsoluteValue.suffix = unitSuffix(feeUnit)
    binding.fragmentBrokerFeeTransactionAbsoluteValue.bindInputFilter()
    transactionValidity.textChanges().subscribe(binding.fragmentBrokerFeeTransactionAbsoluteValue::setText).addTo(disposables)
  }

  private fun bindSecurityAbsoluteField() {
    binding.fragmentBrokerFeeSecurityAbsoluteValue.onTextChanged {
      brokerFee.securityAbsolute = parse(it)
      securityValidity.updateText(it)
    }
    binding.fragmentBrokerFeeSecurityAbsoluteValue.bindChangeListener {
      securityValidity.updateFocus(it)
      binding.fragmentBrokerFeeSecurityAbsoluteValue.updateError()
    }
    binding.fragmentBrokerFeeSecurityAbsoluteCaption.hint = getString(R.string.broker_fee_for_security_absolute, feeUnit.label)
    binding.fragmentBrokerFeeSecurityAbsoluteValue.suffix = unitSuffix(feeUnit)
    binding.fragmentBrokerFeeSecurityAbsoluteValue.bindInputFilter()
    // The right-side hint hands over the text to put into the field
    binding.fragmentBrokerFeeSecurityAbsoluteValue.setOnRightSideHintClickListener { value ->
      binding.fragmentBrokerFeeSecurityAbsoluteValue.setText(value)
    }
    securityValidity.textChanges().subscribe(binding.fragmentBrokerFeeSecurityAbsoluteValue::setText).addTo(disposables)
  }

  fun clearFocusListeners() {
    focusListenerHolder.clear()
  }

  fun getBrokerFee(): BrokerFee = brokerFee

  /**
   * Focus listeners go through focusListenerHolder so clearFocusListeners can detach them all at once.
   */
  fun View.bindChangeListener(listener: (Boolean) -> Unit) = focusListenerHolder.add(this, listener)

  fun setBrokerFee(brokerFee: BrokerFee) {
    // The field is assigned before showBrokerFee so that setText-driven listeners parse into the
    // new instance, not the old one.
    this.brokerFee = brokerFee
    showBrokerFee(brokerFee)
  }

  private fun showBrokerFee(brokerFee: BrokerFee?) {
    binding.fragmentBrokerFeeTransactionPercentValue.setText(brokerFee?.percent?.format())
    binding.fragmentBrokerFeeTransactionAbsoluteValue.setText(brokerFee?.transactionAbsolute?.format())
    binding.fragmentBrokerFeeSecurityAbsoluteValue.setText(brokerFee?.securityAbsolute?.format())
  }

  fun setFeeUnit(feeUnit: Currency) {
    this.feeUnit = feeUnit
    updateFeeUnit(feeUnit)
  }

  private fun updateFeeUnit(currency: Currency) {
    binding.fragmentBrokerFeeTransactionAbsoluteCaption.hint = getString(R.string.broker_fee_for_transaction_absolute, currency.label)
    binding.fragmentBrokerFeeTransactionAbsoluteValue.suffix = unitSuffix(currency)
    binding.fragmentBrokerFeeSecurityAbsoluteCaption.hint = getString(R.string.broker_fee_for_security_absolute, currency.label)
    binding.fragmentBrokerFeeSecurityAbsoluteValue.suffix = unitSuffix(currency)
  }

  /**
   * A label such as "USD" becomes " USD", and the leading space keeps it apart from the number.
   */
  private fun unitSuffix(unit: Currency): String = " ${unit.label}"

  fun focusPercentField() {
    // Focus is requested first, so the keyboard opens for this field.
    binding.fragmentBrokerFeeTransactionPercentValue.requestFocus()
    binding.fragmentBrokerFeeTransactionPercentValue.showKeyboard()
  }

  companion object {

    /**
     * This is the Bundle key shared by onSaveInstanceState and onViewCreated.
     */
    private const val STATE_BROKER_FEE = "state_broker_fee"
  }
}
