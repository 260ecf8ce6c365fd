/*
 * Shows the dashboard's portfolio, ticker and intro sheets in the child fragment manager of the
 * fragment that the base navigator currently holds. The two sheet methods follow the Kotlin
 * suspend calling convention. They pass the continuation to the sheet's companion show call, then
 * either hand back the suspension marker or return the chosen CellSize at once. When no fragment
 * is available, every method returns null and shows nothing, so callers must read null as "not
 * shown".
 */
package app.navigation2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.common.models.CellSize;

import dashboardsheets.PortfolioSheet;
import dashboardsheets.TickerSheet;

import intro.IntroSheet;

import kotlin.Unit;

import navigation.base.BaseFragmentNavigator;

import model.Portfolio;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import ticker.Ticker;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardNavigator extends BaseFragmentNavigator {

    /**
     * Resolves to the CellSize the portfolio sheet answers with; the given cell size is handed to
     * the sheet together with the portfolio.
     */
    public final Object showPortfolioSheet(CellSize cellSize, Portfolio portfolio, Continuation<? super CellSize> continuation) {
        CellSize result;
        Fragment fragment = getFragment();
        if (fragment != null) {
            PortfolioSheet.Companion companion = PortfolioSheet.COMPANION;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            // If the sheet completes without suspending, its value comes back here and is cast to
            // CellSize below; otherwise the result reaches the caller later through the same
            // continuation.
            Object sheetResult = companion.show(fragmentManager, cellSize, portfolio, continuation);
            // Still suspended: hand the coroutine marker back to the caller
            if (sheetResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return sheetResult;
            }
            result = (CellSize) sheetResult;
        } else {
            // With no fragment, the result is null rather than the suspension marker, so the
            // caller resumes immediately with nothing chosen.
            result = null;
        }
        return result;
    }

    /**
     * Same flow as showPortfolioSheet, but the sheet is given a Ticker; the cast below relies on
     * the ticker sheet answering with a CellSize.
     */
    public final Object showTickerSheet(CellSize cellSize, Ticker ticker, Continuation<? super CellSize> continuation) {
        CellSize result;
        Fragment fragment = getFragment();
        if (fragment != null) {
            TickerSheet.Companion companion = TickerSheet.COMPANION;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            Object sheetResult = companion.show(fragmentManager, cellSize, ticker, continuation);
            // Still suspended: hand the coroutine marker back to the caller
            if (sheetResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return sheetResult;
            }
            result = (CellSize) sheetResult;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Unlike the sheet methods, this never passes the continuation on: the intro sheet is shown
     * and Unit is returned at once, so the caller does not wait for the sheet to close.
     */
    public final Object showIntro(Continuation<? super Unit> continuation) {
        Unit unit;
        Fragment fragment = getFragment();
        if (fragment != null) {
            IntroSheet.Companion companion = IntroSheet.COMPANION;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            companion.show(fragmentManager);
            unit = Unit.INSTANCE;
        } else {
            // Null instead of Unit tells the caller that no fragment was available and nothing was
            // shown.
            unit = null;
        }
        return unit;
    }

    public DashboardNavigator() {
    }
}
