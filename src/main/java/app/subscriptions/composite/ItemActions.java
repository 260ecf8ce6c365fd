/*
 * Singleton helper that assembles subscription-related actions and creates the subscriptions sheet
 * fragment. createActions passes one listener to three action providers and returns their actions
 * as an array, while createFragment forwards its three arguments unchanged to
 * SubscriptionsSheet.Companion.newInstance.
 */
package app.subscriptions.composite;

import actions.Action;

import androidx.fragment.app.Fragment;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import sheetactions.SheetActionProvider;

import app.subscriptions.PurchaseActionProvider;

import app.billing.ui.SubscriptionsSheet;

import kotlin.jvm.functions.Function1;

import yookassa.SubscriptionActionProvider;

public final class ItemActions {
    public static final ItemActions INSTANCE;

    public final Action[] createActions(Function1 actionListener) {
        // Insertion order sets the array order: all SheetActionProvider actions come first, then
        // the purchase action, then the subscription action, so the later indexes shift if the
        // sheet provider returns more or fewer actions.
        List list = CollectionsKt.createListBuilder();
        CollectionsKt.addAll((Collection) list, SheetActionProvider.INSTANCE.createActions(actionListener));
        list.add(PurchaseActionProvider.INSTANCE.createAction(actionListener));
        list.add(SubscriptionActionProvider.INSTANCE.createAction(actionListener));
        return (Action[])((Collection) CollectionsKt.build(list)).toArray(new Action[0]);
    }

    public final Fragment createFragment(int title, boolean isPadding, boolean isWhite) {
        return SubscriptionsSheet.Companion.newInstance(title, isPadding, isWhite);
    }

    private ItemActions() {
    }

    static {
        INSTANCE = new ItemActions();
    }
}
