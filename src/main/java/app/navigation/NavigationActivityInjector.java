/*
 * Assigns dependencies straight into fields of NavigationActivity through static methods, one
 * field per method, so an injection component can fill the activity without constructor arguments.
 * Each method only overwrites its own field and neither checks for null nor reads another field.
 * They can therefore run in any order, and calling one again replaces the earlier value. The class
 * is abstract, has only static members and is not instantiated here.
 */
package app.navigation;

import app.ads.NativeAdController;

import news.NewsArticleReader;

import com.velleto.galvaro.screens.main.ui.NavigationActivity;

import di.RemoteConfig;

import app.common.models.AuthSession;
import app.common.models.SubscriptionManager;
import app.common.models.TabNavigator;

import tickerscreen.TickerNavigator;

import portfolioscreen.PortfolioNavigator;

import app.quota.QuotaExceededService;

import viewmodel.ViewModelFactory;

public abstract class NavigationActivityInjector {
   public static void injectAdController(NavigationActivity activity, NativeAdController adController) {
      activity.adController = adController;
   }

   public static void injectQuotaExceededService(NavigationActivity activity, QuotaExceededService quotaExceededService) {
      activity.isQuotaExceededService = quotaExceededService;
   }

   public static void injectNewsArticleReader(NavigationActivity activity, NewsArticleReader newsArticleReader) {
      activity.newsArticleReader = newsArticleReader;
   }

   public static void injectPortfolioNavigator(NavigationActivity activity, PortfolioNavigator portfolioNavigator) {
      activity.portfolioNavigator = portfolioNavigator;
   }

   public static void injectRemoteConfig(NavigationActivity activity, RemoteConfig remoteConfig) {
      activity.remoteConfig = remoteConfig;
   }

   /**
    * The navigator built by NavigatorFactory arrives with no activity set, so its replace calls do
    * nothing until setActivity is called on it.
    */
   public static void injectRootNavigator(NavigationActivity activity, FragmentNavigator rootNavigator) {
      activity.rootNavigator = rootNavigator;
   }

   public static void injectSplashViewModelFactory(NavigationActivity activity, ViewModelFactory splashViewModelFactory) {
      activity.splashViewModelFactory = splashViewModelFactory;
   }

   public static void injectSubscriptionsController(NavigationActivity activity, SubscriptionManager subscriptionsController) {
      activity.subscriptionsController = subscriptionsController;
   }

   public static void injectUserController(NavigationActivity activity, AuthSession userController) {
      activity.userController = userController;
   }

   public static void injectTickerNavigator(NavigationActivity activity, TickerNavigator tickerNavigator) {
      activity.tickerNavigator = tickerNavigator;
   }

   public static void injectSyncController(NavigationActivity activity, TabNavigator syncController) {
      activity.syncController = syncController;
   }
}
