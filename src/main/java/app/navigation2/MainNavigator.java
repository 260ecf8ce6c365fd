package app.navigation2;

import android.app.Activity;

import dashboard.CellSize;

import lz.e0_2;

import model.NewsModel;

import newsreader.NewsHost;

import portfolio.Portfolio;

import portfolioscreen.PortfolioNavigator;

import pz.d_2;

import ticker.Ticker;

import tickerscreen.TickerNavigator;

import yz.s_2;

/**
 * Routes screen requests to three navigators: ticker and portfolio screens, news through the
 * current activity, and sheets and the intro through the dashboard navigator.
 */
public final class MainNavigator {

    private final TickerNavigator tickerNavigator;
    private final PortfolioNavigator portfolioNavigator;
    private final DashboardNavigator dashboardNavigator;

    public void openNews(NewsModel news) {
        s_2.g(news, "news");
        String id = news.getId();
        // News without an id cannot be opened, so the request is dropped silently.
        if (id == null) {
            return;
        }
        Activity context = tickerNavigator.getActivity();
        // Only an activity implementing NewsHost can show news; otherwise the call does nothing.
        NewsHost host = context instanceof NewsHost ? (NewsHost) context : null;
        if (host == null) {
            return;
        }
        host.openNews(id);
    }

    public void showPortfolio(Portfolio portfolio) {
        s_2.g(portfolio, "portfolio");
        portfolioNavigator.openPortfolio(portfolio.getId());
    }

    public Object showPortfolioSheet(CellSize cellSize, Portfolio portfolio, d_2<? super CellSize> continuation) {
        return dashboardNavigator.showPortfolioSheet(cellSize, portfolio, continuation);
    }

    public Object showTickerSheet(CellSize cellSize, Ticker ticker, d_2<? super CellSize> continuation) {
        return dashboardNavigator.showTickerSheet(cellSize, ticker, continuation);
    }

    public Object showIntro(d_2<? super e0_2> continuation) {
        return dashboardNavigator.showIntro(continuation);
    }

    public void openTicker(Ticker ticker) {
        s_2.g(ticker, "ticker");
        tickerNavigator.openTicker(ticker);
    }

    public MainNavigator(TickerNavigator tickerNavigator, PortfolioNavigator portfolioNavigator, DashboardNavigator dashboardNavigator) {
        s_2.g(tickerNavigator, "tickerNavigator");
        s_2.g(portfolioNavigator, "portfolioNavigator");
        s_2.g(dashboardNavigator, "dashboardNavigator");
        this.tickerNavigator = tickerNavigator;
        this.portfolioNavigator = portfolioNavigator;
        this.dashboardNavigator = dashboardNavigator;
    }
}
