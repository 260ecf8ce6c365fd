package app.currency;

import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import currency.Currency;

/**
 * Binds a currency row's title and subtitle from whatever item the holder holds at bind time.
 */
final class CurrencyBindAction implements Function1<List<?>, Unit> {
    final AdapterDelegateViewHolder adapterDelegate;
    final TextView fieldTitle;
    final TextView fieldSubTitle;

    CurrencyBindAction(AdapterDelegateViewHolder adapterDelegate, TextView fieldTitle, TextView fieldSubTitle) {
        this.adapterDelegate = adapterDelegate;
        this.fieldTitle = fieldTitle;
        this.fieldSubTitle = fieldSubTitle;
    }

    /**
     * Payloads are ignored, so every bind rewrites both texts. The cast throws ClassCastException
     * for a non-CurrencyField item. The delegate only accepts CurrencyField rows.
     */
    public final void bind(List<?> payloads) {
        Currency currency = ((CurrencyField) adapterDelegate.getItem()).getCurrency();
        fieldTitle.setText(currency.name());
        fieldSubTitle.setText(currency.getDisplayName());
    }

    @Override
    public Unit invoke(List<?> payloads) {
        bind(payloads);
        return Unit.INSTANCE;
    }
}
