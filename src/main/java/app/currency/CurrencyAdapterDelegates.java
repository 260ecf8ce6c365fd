/*
 * Supplies the adapter delegate that shows CurrencyField items with the currency_item layout. Its
 * matcher accepts only CurrencyField items, and CurrencyItemInflater inflates the row. Once per
 * holder, the initializer looks up the two text views, wires the row click and registers
 * CurrencyBindAction, which fills the texts on every bind.
 */
package app.currency;

import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder;
import com.hannesdorfmann.adapterdelegates4.dsl.DslListAdapterDelegate;

import databinding.CurrencyItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import res.R;

public abstract class CurrencyAdapterDelegates {
    public static final AdapterDelegate currencyDelegate(Function1 actionListener) {
        return new DslListAdapterDelegate(R.layout.currency_item,
                (Function3) (item, items, position) -> item instanceof CurrencyField,
                (Function1) holderObject -> {
                    AdapterDelegateViewHolder holder = (AdapterDelegateViewHolder) holderObject;
                    CurrencyItemBinding binding = CurrencyItemBinding.bind(holder.itemView);
                    TextView fieldTitle = binding.fieldTitle;
                    TextView fieldSubTitle = binding.fieldSubTitle;
                    // The item is read from the holder at click time, so a recycled row reports
                    // the currency it currently shows, wrapped in a CurrencyFooter.
                    holder.itemView.setOnClickListener(view -> actionListener.invoke(
                            new CurrencyField.CurrencyFooter(((CurrencyField) holder.getItem()).getCurrency())));
                    holder.bind(new CurrencyBindAction(holder, fieldTitle, fieldSubTitle));
                    return Unit.INSTANCE;
                },
                CurrencyItemInflater.INSTANCE);
    }
}
