/*
 * Builds the list adapter delegate for subscription cards from three parts. A matcher claims only
 * StripeSubscriptionField items. An initializer runs for each created holder, and the shared
 * ViewInflater creates item views. The initializer sets a click listener that passes an
 * OpenSubscriptionAction to actionListener, and it registers a PriceBinder that redraws the card
 * on every bind.
 */
package ui.subscriptions;

import actions.OpenSubscriptionAction;

import android.view.View;

import app.subscriptions.LayoutIds;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder;
import com.hannesdorfmann.adapterdelegates4.dsl.DslListAdapterDelegate;

import databinding.SubscriptionItemBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class SubscriptionDelegateKt {

  /**
   * A delegate for populating a card that represents a subscription plan.
   *
   * @param actionListener Action to execute when a plan is selected.
   * @return The delegate bound to a subscription view type.
   */
  public static final AdapterDelegate subscriptionDelegate(final Function1 actionListener) {
    Intrinsics.checkNotNullParameter(actionListener, "actionListener");

    // The layout inflated for every subscription card. The binding below expects the views of this
    // layout.
    int layoutId = LayoutIds.subscription_item;

    // Runs once for each created view holder. It binds the views, sets the click listener and
    // passes a PriceBinder to bind.
    final class Initializer extends Lambda implements Function1 {
      Initializer() {
        super(1);
      }

      /**
       * Reads the holder's item at click time rather than at setup, so a recycled holder reports
       * the plan it shows now.
       */
      private static final void onItemClick(Function1 $actionListener,
          AdapterDelegateViewHolder $this_adapterDelegate, View view) {
        Intrinsics.checkNotNullParameter($actionListener, "$actionListener");
        Intrinsics.checkNotNullParameter($this_adapterDelegate, "$this_adapterDelegate");

        OpenSubscriptionAction openSubscription = new OpenSubscriptionAction(
            ((StripeSubscriptionField)$this_adapterDelegate.getItem()).getSubscription());
        // The listener receives the action wrapping the clicked plan's subscription, and its
        // return value is ignored.
        $actionListener.invoke(openSubscription);
      }

      public final void initialize(AdapterDelegateViewHolder adapterViewHolder) {
        Intrinsics.checkNotNullParameter(adapterViewHolder, "$this$adapterDelegate");

        // The binding is made once for each holder, and PriceBinder reuses it on every bind
        // instead of binding again.
        SubscriptionItemBinding binding = SubscriptionItemBinding.bind(
            adapterViewHolder.itemView);
        Intrinsics.checkNotNullExpressionValue(binding, "bind(itemView)");

        adapterViewHolder.itemView.setOnClickListener(view ->
            onItemClick(actionListener, adapterViewHolder, view));

        // PriceBinder keeps this holder and binding, and runs each time the list binds an item
        // into the holder.
        adapterViewHolder.bind(new PriceBinder(adapterViewHolder, binding));
      }

      @Override
      public Object invoke(Object holder) {
        initialize((AdapterDelegateViewHolder) holder);
        return Unit.INSTANCE;
      }
    }
    Initializer initializer = new Initializer();

    final class ItemMatcher extends Lambda implements Function3 {
      ItemMatcher() {
        super(3);
      }

      /**
       * Only the item's type decides. The list and position are ignored, so every
       * StripeSubscriptionField goes to this delegate.
       */
      public final Boolean isForItem(Object it, List list, int position) {
        Intrinsics.checkNotNullParameter(list, "$noName_1");
        return it instanceof StripeSubscriptionField;
      }

      @Override
      public Object invoke(Object item, Object items, Object position) {
        // The position arrives boxed as a Number and is unboxed before matching.
        return isForItem(item, (List) items, ((Number) position).intValue());
      }
    }
    ItemMatcher itemMatcher = new ItemMatcher();

    ViewInflater inflater = ViewInflater.INSTANCE;
    // Arguments go in this order: layout, matcher, per-holder initializer, then the inflater that
    // creates item views.
    return new DslListAdapterDelegate(layoutId, itemMatcher, initializer, inflater);
  }
}
