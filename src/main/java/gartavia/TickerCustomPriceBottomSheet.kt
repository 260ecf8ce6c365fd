/*
 * Asks for a price for one ticker in one year and hands the result to the fragment that hosts it.
 * Show stores the ticker and year before the sheet is displayed. The view shows a title and the
 * ticker's currency symbol as a suffix. Text and focus changes go to SuffixInput, whose error
 * stream is shown on the input layout. Confirm only acts when the input is valid, then reports the
 * parsed price and closes the sheet.
 */
package gartavia

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.datepicker.nonNullBundleDelegate
import base.BaseBottomSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.portfolios.R
import com.velleto.galvaro.portfolios.databinding.BottomSheetPriceBinding
import extensions.addTo
import extensions.onTextChanged
import extensions.parseFloat
import input.SuffixInput
import listeners.ViewListenerHelper
import ticker.Ticker

internal class TickerCustomPriceBottomSheet : BaseBottomSheet() {

    interface Callback {

        fun onCustomPriceSelected(ticker: Ticker, price: Float, year: Int)
    }

    companion object Launcher {

        /**
         * Ticker and year are assigned before show, because onViewCreated reads both.
         */
        fun show(fragmentManager: FragmentManager, ticker: Ticker, year: Int) =
            TickerCustomPriceBottomSheet()
                .apply {
                    this.ticker = ticker
                    this.year = year
                }
                .show(fragmentManager, "PriceBottomSheet")
    }

    override val layoutId = R.layout.bottom_sheet_price
    override fun isSheetCancelable() = true

    private var ticker by nonNullBundleDelegate<Ticker>()
    private var year by nonNullBundleDelegate<Int>()
    private val listenerHelper = ViewListenerHelper()
    private val binding by viewBinding(BottomSheetPriceBinding::bind)
    /**
     * The parent is cast on every read, so the sheet must be shown from a fragment that implements
     * Callback. With no such parent, the cast throws.
     */
    private val callback: Callback
        get() = parentFragment as Callback
    /**
     * This is lazy because requireContext only works once the sheet is attached.
     */
    private val suffixInput: SuffixInput by lazy { SuffixInput(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = resources.getString(R.string.price_ticker_years, ticker.name, year)
        binding.tilPrice.suffixText = " ${ticker.currency.symbol}"
        binding.editText.onTextChanged { text -> suffixInput.onTextChanged(text) }
        binding.editText.bindFocusListener { suffixInput.onFocusChanged(it) }
        suffixInput.errors()
                .subscribe { binding.tilPrice.error = it }
                .addTo(disposables())
        // An invalid input makes the click do nothing. If the text is null or does not parse, the
        // price falls back to 0f, for example a null text gives 0f.
        binding.btnConfirm.setOnClickListener {
            if (suffixInput.isValid()) {
                val price = binding.editText.text?.toString()?.parseFloat() ?: 0f
                callback.onCustomPriceSelected(ticker, price, year)
                dismiss()
            }
        }
    }

    /**
     * Focus listeners are registered through listenerHelper, not set on the view directly.
     */
    fun View.bindFocusListener(listener: (Boolean) -> Unit) {
        listenerHelper.setFocusChangeListener(this, listener)
    }
}
