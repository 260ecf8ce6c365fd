/*
 * Two display modes, name and rate, each carrying the resource id of its title from TitleRes.
 */
package brief;

import res.TitleRes;

public enum ProfitLossDisplayMode {
    NAME(TitleRes.nameTitle),
    RATE(TitleRes.rateTitle);

    private final int titleId;

    ProfitLossDisplayMode(int titleId) {
        this.titleId = titleId;
    }

    public final int getTitleId() {
        return this.titleId;
    }
}
