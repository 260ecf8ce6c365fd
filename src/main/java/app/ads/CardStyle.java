/*
 * Restyles a MaterialCardView and the divider view next to it according to one of three presets.
 * applyTo reads radius, margin, padding and colors from resources through the card's own Context.
 * CARD and MARGINED_CARD differ only in outer margin, and both hide the divider. ITEM flattens the
 * card into a plain row with no radius, margin or padding, gives it the item background and shows
 * the divider.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import extensions.ViewExtensions;

public
enum CardStyle {
  CARD, MARGINED_CARD, ITEM;

  /**
   * Every branch sets the same five things: radius, margin, content padding, background color and
   * divider visibility. Because of that, a reused card switched from one style to another keeps
   * nothing from its previous style.
   */
  public final void applyTo(@NotNull MaterialCardView card, @NotNull View divider) {
    Intrinsics.checkNotNullParameter(card, "card");
    Intrinsics.checkNotNullParameter(divider, "divider");
    Context ctx = card.getContext();
    switch(this) {
      case CARD:
        card.setRadius(ctx.getResources().getDimension(CardDimens.cardRadius));
        ViewExtensions.setMargin(card, 0);
        // Only the right padding is inset; left, top and bottom stay zero.
        card.setContentPadding(0, 0, ctx.getResources().getDimensionPixelOffset(CardDimens.cardInset), 0);
        card.setCardBackgroundColor(ContextCompat.getColor(ctx, CardColors.cardBackground));
        ViewExtensions.hide(divider);
        break;
      case MARGINED_CARD:
        card.setRadius(ctx.getResources().getDimension(CardDimens.cardRadius));
        ViewExtensions.setMargin(card, ctx.getResources().getDimensionPixelOffset(CardDimens.cardMargin));
        card.setContentPadding(0, 0, ctx.getResources().getDimensionPixelOffset(CardDimens.cardInset), 0);
        card.setCardBackgroundColor(ContextCompat.getColor(ctx, CardColors.cardBackground));
        ViewExtensions.hide(divider);
        break;
      case ITEM:
        card.setRadius(0f);
        ViewExtensions.setMargin(card, 0);
        card.setContentPadding(0, 0, 0, 0);
        card.setCardBackgroundColor(ContextCompat.getColor(ctx, CardColors.itemBackground));
        ViewExtensions.show(divider);
        break;
    }

  }

}
