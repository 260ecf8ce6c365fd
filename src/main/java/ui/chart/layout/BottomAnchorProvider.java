package ui.chart.layout;

import chartstyle.Anchor;

import xz.a_2;

import yz.u_2;

/**
 * Stateless, so one instance is shared. Each call returns a new bottom anchor.
 */
final class BottomAnchorProvider extends u_2 implements a_2 {
    public static final BottomAnchorProvider instance = new BottomAnchorProvider();

    BottomAnchorProvider() {
        super(0);
    }

    @Override
    public final Anchor invoke() {
        return new Anchor(Anchor.Side.BOTTOM);
    }
}
