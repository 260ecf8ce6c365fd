/*
 * Fills a currency row on each bind by reading the holder's current CurrencyField, putting the
 * currency's name in the title and its display name in the subtitle.
 */
package app.currency;

import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import currency.Currency;

final class CurrencyBindAction implements Function1<List<?>, Unit> {
    final AdapterDelegateViewHolder holder;
    final TextView fieldTitle;
    final TextView fieldSubTitle;

    CurrencyBindAction(AdapterDelegateViewHolder holder, TextView fieldTitle, TextView fieldSubTitle) {
        this.holder = holder;
        this.fieldTitle = fieldTitle;
        this.fieldSubTitle = fieldSubTitle;
    }

    /**
     * Payloads are ignored, so partial rebinds still rewrite both texts from the item the holder
     * holds at that moment.
     */
    public final void bind(List<?> payloads) {
        Currency currency = ((CurrencyField) holder.getItem()).getCurrency();
        fieldTitle.setText(currency.name());
        fieldSubTitle.setText(currency.getDisplayName());
    }

    @Override
    public Unit invoke(List<?> payloads) {
        bind(payloads);
        return Unit.INSTANCE;
    }
}
