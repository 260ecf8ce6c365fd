/*
 * Holds dimension resource ids for card corner radius, outer margin and right content padding, all
 * read by CardStyle.
 */
package app.ads;

import androidx.annotation.DimenRes;

public abstract class CardDimens {
    @DimenRes
    public static final int cardRadius = 2131165314;

    @DimenRes
    public static final int cardMargin = 2131165818;

    @DimenRes
    public static final int cardInset = 2131165824;
}
