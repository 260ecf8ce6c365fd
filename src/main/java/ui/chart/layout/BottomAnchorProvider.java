/*
 * Shared zero-argument initializer for ChartLayoutBase's lazy bottom anchor; each invoke builds a
 * new Anchor on the BOTTOM side.
 */
package ui.chart.layout;

import chartstyle.Anchor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BottomAnchorProvider extends Lambda implements Function0 {
    public static final BottomAnchorProvider instance = new BottomAnchorProvider();

    BottomAnchorProvider() {
        super(0);
    }

    @Override
    public final Anchor invoke() {
        return new Anchor(Anchor.Side.BOTTOM);
    }
}
