package res;

import top.investfolio.app.R;

/** The titles of the profit/loss report's display modes. */
public final class TitleRes {
    public static final int nameTitle = R.string.profit_loss_by_name;
    public static final int rateTitle = R.string.profit_loss_by_rate;

    private TitleRes() {
    }
}
