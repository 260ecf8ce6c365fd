/*
 * Lets a coroutine ask the user for a currency. showCurrencyPicker suspends and sets onPicked to
 * resume it. The list's row callback calls onPicked with the tapped row's currency, then dismisses
 * the sheet.
 */
package app.injection

import adapters.FieldsAdapter
import android.os.Bundle
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.currency.CurrencyAdapterDelegates
import app.currency.CurrencyField
import base.BaseBottomSheet
import currency.Currency
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** A sheet listing the currencies; the one tapped is the answer. */
class CurrencyPickerDialog : BaseBottomSheet() {
    /**
     * This is set only by showCurrencyPicker and is not saved with the fragment. When it is null,
     * a tap only dismisses the sheet.
     */
    private var onPicked: ((Currency) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            // The delegate's click hands back its row as Any, and the row is cast to
            // CurrencyFooter. The cast to an AdResult-list delegate is unchecked, so nothing
            // verifies it at runtime.
            @Suppress("UNCHECKED_CAST")
            val rows = CurrencyAdapterDelegates.currencyDelegate { footer: Any ->
                onPicked?.invoke((footer as CurrencyField.CurrencyFooter).currency)
                dismiss()
            } as AdapterDelegate<List<AdResult>>
            // There is one row per Currency value except UNDEFINED, in the enum's declared order.
            adapter = FieldsAdapter(rows).apply { items = Currency.values().filter { it != Currency.UNDEFINED }.map(::CurrencyField) }
        }

    companion object {
        /** Shows the sheet and waits for a currency to be tapped. */
        suspend fun showCurrencyPicker(fragmentManager: FragmentManager): Currency = suspendCancellableCoroutine { result ->
            CurrencyPickerDialog().apply { onPicked = { result.resume(it) } }.show(fragmentManager, "CurrencyPickerDialog")
        }
    }
}
