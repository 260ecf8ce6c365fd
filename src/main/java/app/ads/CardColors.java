/*
 * Holds color resource ids for card and item backgrounds, read by CardStyle.
 */
package app.ads;

import androidx.annotation.ColorRes;

public abstract class CardColors {
    @ColorRes
    public static final int cardBackground = 2131100518;
    @ColorRes
    public static final int itemBackground = 2131099783;
 }
