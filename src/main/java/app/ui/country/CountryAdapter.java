/*
 * Feeds a list of CountryItem values to an Android adapter view, showing each country's flag image
 * and name in one inflated row layout that is reused when a row is recycled.
 */
package app.ui.country;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import injection.CountryItemIds;
import injection.CountryItemLayout;

import items.CountryItem;

import java.util.List;

import extensions.ViewInflaterKt;

import kotlin.jvm.internal.Intrinsics;

public final class CountryAdapter extends BaseAdapter {
    private final List countries;

    public CountryAdapter(List countries) {
        super();
        Intrinsics.checkNotNullParameter(countries, "countries");
        // The list is held, not copied, so it is shared with the caller.
        this.countries = countries;
    }

    @Override
    public CountryItem getItem(int position) {
        return (CountryItem) this.countries.get(position);
    }

    @Override
    public int getCount() {
        return this.countries.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        CountryItem item = this.getItem(position);
        if (view == null) {
            // Inflated with attachToRoot false because the adapter view attaches the row itself; a
            // recycled view is reused as is and only its contents are rebound.
            view = ViewInflaterKt.inflate(parent, CountryItemLayout.layout, false);
        }

        ((ImageView) view.findViewById(CountryItemIds.flagId)).setImageResource(item.getFlagRes());
        ((TextView) view.findViewById(CountryItemIds.nameId)).setText(item.getName());
        return view;
    }
}
