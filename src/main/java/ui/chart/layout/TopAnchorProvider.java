package ui.chart.layout;

import chartstyle.Anchor;

import xz.a_2;

import yz.u_2;

/**
 * Stateless shared instance. Each call returns a new top anchor.
 */
final class TopAnchorProvider extends u_2 implements a_2 {
    public static final TopAnchorProvider instance = new TopAnchorProvider();

    TopAnchorProvider() {
        super(0);
    }

    @Override
    public final Anchor invoke() {
        return new Anchor(Anchor.Side.TOP);
    }
}
