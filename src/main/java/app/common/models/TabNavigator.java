package app.common.models;

import v20.f_2;

public interface TabNavigator {
    void closeTab();

    f_2 observeTab();

    void openNotes();

    void openPortfolios();

    /**
     * ContentTab has PORTFOLIOS and NOTES, matching the two open methods above.
     */
    public enum ContentTab {
        PORTFOLIOS,
        NOTES
    }
}
