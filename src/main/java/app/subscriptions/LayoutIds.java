package app.subscriptions;

import top.investfolio.app.R;

/** The layout of a plan's card in the subscriptions sheet. */
public final class LayoutIds {
    public static final int subscription_item = R.layout.subscription_item;

    private LayoutIds() {
    }
}
