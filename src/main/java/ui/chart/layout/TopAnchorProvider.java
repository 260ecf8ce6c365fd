/*
 * Shared zero-argument initializer for ChartLayoutBase's lazy top anchor; each invoke builds a new
 * Anchor on the TOP side.
 */
package ui.chart.layout;

import chartstyle.Anchor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TopAnchorProvider extends Lambda implements Function0 {
    public static final TopAnchorProvider instance = new TopAnchorProvider();

    TopAnchorProvider() {
        super(0);
    }

    @Override
    public final Anchor invoke() {
        return new Anchor(Anchor.Side.TOP);
    }
}
