/*
 * Fills one subscription card on every bind. It reads the product from the holder's current
 * StripeSubscriptionField and formats its price in the product's currency. It then sets the title,
 * subtitle, price and discount badge through a SubscriptionItemBinding made once per holder. The
 * holder's item can change between calls, so nothing about the product is kept between binds.
 */
package ui.subscriptions;

import android.widget.ImageView;

import com.velleto.galvaro.subscriptions.stripe.data.bean.InvestfolioBillingProduct;
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder;

import databinding.SubscriptionItemBinding;

import extensions.ViewExtensions;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PriceBinder extends Lambda implements Function1 {
  final AdapterDelegateViewHolder adapterViewHolder;

  final SubscriptionItemBinding binding;

  PriceBinder(AdapterDelegateViewHolder adapterViewHolder, SubscriptionItemBinding binding) {
    super(1);
    this.adapterViewHolder = adapterViewHolder;
    this.binding = binding;
  }

  public final void bindPrice(List payloads) {
    // Payloads are only checked for null, so every bind, even a partial update, redraws all
    // fields.
    Intrinsics.checkNotNullParameter(payloads, "it");

    // The cast fails if the holder's item is not a StripeSubscriptionField. The delegate's matcher
    // routes only such items to this holder.
    final InvestfolioBillingProduct product = ((StripeSubscriptionField)adapterViewHolder.getItem()).getSubscription().getProduct();

    // Locale.ROOT keeps the uppercasing independent of the device locale, so the code stays a
    // valid ISO 4217 key. An unknown code makes Currency.getInstance throw.
    String currencyCode = product.getCurrency().toUpperCase(Locale.ROOT);
    Intrinsics.checkNotNullExpressionValue(currencyCode, "this as java.lang.String).toUpperCase(Locale.ROOT)");
    Currency currency = Currency.getInstance(currencyCode);

    // Digit grouping and symbol placement follow the default locale, and only the currency comes
    // from the product.
    NumberFormat priceFormat = NumberFormat.getCurrencyInstance();
    priceFormat.setCurrency(currency);

    // The price is taken as hundredths, so 1999 becomes 19.99 before formatting. The double cast
    // keeps the fraction.
    String priceText = priceFormat.format((double)product.getPrice() / 100);

    binding.title.setText(product.getTitle());
    binding.subtitle.setText(product.getSubtitle());
    binding.price.setText(priceText);

    final ImageView discount = this.binding.discount;
    Intrinsics.checkNotNullExpressionValue(discount, "discount");

    // Shows the discount badge only for discounted products and hides it otherwise, so a recycled
    // card does not keep a stale badge.
    ViewExtensions.setVisible(discount, product.isDiscount());
  }

  @Override
  public Object invoke(Object payloads) {
    bindPrice((List) payloads);
    return Unit.INSTANCE;
  }
}
