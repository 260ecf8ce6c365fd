/*
 * Inflates a row layout into a parent view group, adapting the delegate's two-argument inflater
 * callback to LayoutInflater.
 */
package app.currency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;

public final class CurrencyItemInflater implements Function2<ViewGroup, Integer, View> {
    public static final CurrencyItemInflater INSTANCE = new CurrencyItemInflater();

    public CurrencyItemInflater() {
    }

    public final View inflate(ViewGroup parent, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching to the list, while the parent still provides the layout
        // params.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public View invoke(ViewGroup parent, Integer layoutId) {
        return inflate(parent, layoutId);
    }
}
