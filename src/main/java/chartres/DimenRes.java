package chartres;

import top.investfolio.app.R;

/** The size of a chart's background. */
public final class DimenRes {
    public static final int backgroundSize = R.dimen.chart_background_size;

    private DimenRes() {
    }
}
