/*
 * Opens or closes the notes and portfolios tabs and exposes tab changes as a Flow, with ContentTab
 * naming the two tabs.
 */
package app.common.models;

import kotlinx.coroutines.flow.Flow;

public interface TabNavigator {
    void closeTab();

    Flow observeTab();

    void openNotes();

    void openPortfolios();

    public enum ContentTab {
        PORTFOLIOS,
        NOTES
    }
}
