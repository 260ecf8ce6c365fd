/*
 * List item wrapping one PlayPurchaseRequest, with the two checks a diffing list needs: identity
 * by subscription ID and content by full equality. equals and hashCode both rest only on the
 * wrapped subscription, so they stay consistent with each other.
 */
package ui.subscriptions;

import billing.PlayPurchaseRequest;

import kotlin.jvm.internal.Intrinsics;

import app.items.AdResult;

public final class StripeSubscriptionField extends AdResult {
    private final PlayPurchaseRequest subscription;

    public StripeSubscriptionField(PlayPurchaseRequest subscription) {
        Intrinsics.checkNotNullParameter(subscription, "subscription");

        this.subscription = subscription;
    }

    @Override
    public boolean areContentsTheSame(AdResult newItem) {
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        // Content equality reuses equals, so any change in the wrapped subscription, not just in
        // its ID, makes the list rebind the card.
        return Intrinsics.areEqual(this, newItem);
    }

    @Override
    public boolean areItemsTheSame(AdResult newItem) {
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        // Items of any other type never count as the same, even if they carry an equal ID.
        if (newItem instanceof StripeSubscriptionField) {
            // areEqual accepts null IDs, so two subscriptions whose IDs are both null count as the
            // same item.
            return Intrinsics.areEqual(((StripeSubscriptionField) newItem).subscription.getId(), this.subscription.getId());
        }

        return false;
    }

    public final PlayPurchaseRequest getSubscription() {
        return this.subscription;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof StripeSubscriptionField)) {
            return false;
        }

        StripeSubscriptionField to = (StripeSubscriptionField)other;

        if (!Intrinsics.areEqual(this.subscription, to.subscription)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Two fields wrapping equal subscriptions hash alike, as equals requires.
        return this.subscription.hashCode();
    }

    @Override
    public String toString() {
        return "StripeSubscriptionField(subscription=" + this.subscription + ")";
    }
}
