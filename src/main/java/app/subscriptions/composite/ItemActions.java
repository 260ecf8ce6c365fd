package app.subscriptions.composite;

import actions.Action;

import androidx.fragment.app.Fragment;

import java.util.Collection;
import java.util.List;

import mz.p_2;

import sheetactions.SheetActionProvider;

import app.subscriptions.PurchaseActionProvider;

import app.billing.ui.SubscriptionsSheet;

import xz.l_2;

import yookassa.SubscriptionActionProvider;

/**
 * Stateless singleton, created once in the static initializer.
 */
public final class ItemActions {
    public static final ItemActions INSTANCE;

    /**
     * The array order follows the list: all sheet actions first, then the purchase action, then
     * the subscription action.
     */
    public final Action[] createActions(l_2 actionListener) {
        List list = p_2.c();
        p_2.C((Collection) list, SheetActionProvider.INSTANCE.createActions(actionListener));
        list.add(PurchaseActionProvider.INSTANCE.createAction(actionListener));
        list.add(SubscriptionActionProvider.INSTANCE.createAction(actionListener));
        // Sized with new Action[0], so toArray allocates the array at the right length.
        return (Action[])((Collection) p_2.a(list)).toArray(new Action[0]);
    }

    /**
     * The three arguments are passed to the sheet's factory unchanged.
     */
    public final Fragment createFragment(int title, boolean isPadding, boolean isWhite) {
        return SubscriptionsSheet.Companion.newInstance(title, isPadding, isWhite);
    }

    private ItemActions() {
    }

    static {
        ItemActions instance = new ItemActions();
        INSTANCE = instance;
    }
}
