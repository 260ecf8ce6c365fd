package chartres;

import top.investfolio.app.R;

/** A chart's insets, as it is enabled or not, for its three parts. */
public final class InsetRes {
    public static final int primaryEnabled = R.dimen.chart_inset_enabled;
    public static final int primaryDisabled = R.dimen.chart_inset_disabled;
    public static final int secondaryEnabled = R.dimen.chart_inset_enabled;
    public static final int secondaryDisabled = R.dimen.chart_inset_disabled;
    public static final int tertiaryEnabled = R.dimen.chart_inset_enabled;
    public static final int tertiaryDisabled = R.dimen.chart_inset_disabled;

    private InsetRes() {
    }
}
