/*
 * Wraps a Currency as a list item whose identity and contents are both decided by reference
 * equality of that currency. CurrencyFooter carries a currency as a list action, which the row
 * click sends out.
 */
package app.currency;

import app.items.AdResult;

import currency.Currency;

import listing.ListAction;

public final class CurrencyField extends AdResult {
    private final Currency currency;

    public CurrencyField(Currency currency) {
        super();
        this.currency = currency;
    }

    @Override
    public boolean areItemsTheSame(AdResult newItem) {
        // This delegates to equals, so two fields count as the same item exactly when their
        // currencies are the same reference.
        return newItem.equals(this);
    }

    @Override
    public boolean areContentsTheSame(AdResult newItem) {
        // For CurrencyField this gives the same answer as areItemsTheSame, since the only state is
        // the currency.
        return newItem instanceof CurrencyField && ((CurrencyField) newItem).currency == currency;
    }

    public final Currency getCurrency() {
        return currency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CurrencyField)) {
            return false;
        }
        CurrencyField other = (CurrencyField) o;
        return currency == other.currency;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal fields share one currency, so they share its hash.
        return currency.hashCode();
    }

    @Override
    public String toString() {
        return "CurrencyField(currency=" + currency + ")";
    }

    public static final class CurrencyFooter extends ListAction {
        private final Currency currency;

        public CurrencyFooter(Currency currency) {
            super();
            this.currency = currency;
        }

        public final Currency getCurrency() {
            return currency;
        }
    }
}
