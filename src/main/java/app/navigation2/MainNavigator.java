/*
 * Gives screens a single entry point for navigation by routing each request to one of three
 * injected navigators. Ticker and portfolio screens open through their own navigators. News opens
 * through the ticker navigator's current activity when it implements NewsHost. Dashboard sheet and
 * intro calls go straight to DashboardNavigator together with the caller's continuation. The three
 * navigators are fixed at construction and rejected there if null.
 */
package app.navigation2;

import android.app.Activity;

import app.common.models.CellSize;

import kotlin.Unit;

import model.NewsModel;

import newsreader.NewsHost;

import model.Portfolio;

import portfolioscreen.PortfolioNavigator;

import kotlin.coroutines.Continuation;

import ticker.Ticker;

import tickerscreen.TickerNavigator;

import kotlin.jvm.internal.Intrinsics;

public final class MainNavigator {

    private final TickerNavigator tickerNavigator;
    private final PortfolioNavigator portfolioNavigator;
    private final DashboardNavigator dashboardNavigator;

    /**
     * Does nothing when the news item has no id, or when the ticker navigator's activity is not a
     * NewsHost, including a null activity, since instanceof is false for null; only the id string
     * is handed on.
     */
    public void openNews(NewsModel news) {
        Intrinsics.checkNotNullParameter(news, "news");
        String id = news.getId();
        if (id == null) {
            return;
        }
        Activity activity = tickerNavigator.getActivity();
        NewsHost host = activity instanceof NewsHost ? (NewsHost) activity : null;
        if (host == null) {
            return;
        }
        host.openNews(id);
    }

    /**
     * Only the portfolio id reaches the portfolio navigator; nothing else in the Portfolio object
     * is used here.
     */
    public void showPortfolio(Portfolio portfolio) {
        Intrinsics.checkNotNullParameter(portfolio, "portfolio");
        portfolioNavigator.openPortfolio(portfolio.getId());
    }

    /**
     * Returns whatever DashboardNavigator returns: the suspension marker, the chosen CellSize, or
     * null when no fragment is attached.
     */
    public Object showPortfolioSheet(CellSize cellSize, Portfolio portfolio, Continuation<? super CellSize> continuation) {
        return dashboardNavigator.showPortfolioSheet(cellSize, portfolio, continuation);
    }

    public Object showTickerSheet(CellSize cellSize, Ticker ticker, Continuation<? super CellSize> continuation) {
        return dashboardNavigator.showTickerSheet(cellSize, ticker, continuation);
    }

    /**
     * Returns Unit at once after showing the intro, or null with no fragment; it never suspends.
     */
    public Object showIntro(Continuation<? super Unit> continuation) {
        return dashboardNavigator.showIntro(continuation);
    }

    public void openTicker(Ticker ticker) {
        Intrinsics.checkNotNullParameter(ticker, "ticker");
        tickerNavigator.openTicker(ticker);
    }

    public MainNavigator(TickerNavigator tickerNavigator, PortfolioNavigator portfolioNavigator, DashboardNavigator dashboardNavigator) {
        Intrinsics.checkNotNullParameter(tickerNavigator, "tickerNavigator");
        Intrinsics.checkNotNullParameter(portfolioNavigator, "portfolioNavigator");
        Intrinsics.checkNotNullParameter(dashboardNavigator, "dashboardNavigator");
        this.tickerNavigator = tickerNavigator;
        this.portfolioNavigator = portfolioNavigator;
        this.dashboardNavigator = dashboardNavigator;
    }
}
