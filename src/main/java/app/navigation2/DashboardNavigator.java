package app.navigation2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dashboard.CellSize;

import dashboardsheets.PortfolioSheet;
import dashboardsheets.TickerSheet;

import intro.IntroSheet;

import lz.e0_2;

import navigation.BaseNavigator;

import portfolio.Portfolio;

import pz.d_2;

import qz.b_2;

import ticker.Ticker;

import yz.s_2;

/**
 * Sheets open in the current fragment's child fragment manager, so they belong to that fragment.
 */
public final class DashboardNavigator extends BaseNavigator {

    public final Object showPortfolioSheet(CellSize cellSize, Portfolio portfolio, d_2<? super CellSize> continuation) {
        CellSize result;
        Fragment context = getFragment();
        // With no attached fragment no sheet opens and the caller gets null instead of a CellSize.
        if (context != null) {
            PortfolioSheet.Companion companion = PortfolioSheet.COMPANION;
            FragmentManager fragmentManager = context.getChildFragmentManager();
            s_2.f(fragmentManager, "it.childFragmentManager");
            Object object = companion.show(fragmentManager, cellSize, portfolio, continuation);
            // Still suspended: hand the coroutine marker back to the caller
            if (object == b_2.f()) {
                return object;
            }
            // Once the sheet has completed, the returned object is the chosen CellSize.
            result = (CellSize) object;
        } else {
            result = null;
        }
        return result;
    }

    public final Object showTickerSheet(CellSize cellSize, Ticker ticker, d_2<? super CellSize> continuation) {
        CellSize result;
        Fragment context = getFragment();
        if (context != null) {
            TickerSheet.Companion companion = TickerSheet.COMPANION;
            FragmentManager fragmentManager = context.getChildFragmentManager();
            s_2.f(fragmentManager, "it.childFragmentManager");
            Object object = companion.show(fragmentManager, cellSize, ticker, continuation);
            // Still suspended: hand the coroutine marker back to the caller
            if (object == b_2.f()) {
                return object;
            }
            result = (CellSize) object;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * The continuation is not passed on, so this returns as soon as the intro is shown and does
     * not wait for it to close.
     */
    public final Object showIntro(d_2<? super e0_2> continuation) {
        e0_2 unit;
        Fragment context = getFragment();
        if (context != null) {
            IntroSheet.Companion companion = IntroSheet.COMPANION;
            FragmentManager fragmentManager = context.getChildFragmentManager();
            s_2.f(fragmentManager, "it.childFragmentManager");
            companion.show(fragmentManager);
            unit = e0_2.a;
        } else {
            // Null signals that no fragment was available and nothing was shown.
            unit = null;
        }
        return unit;
    }

    public DashboardNavigator() {
    }
}
