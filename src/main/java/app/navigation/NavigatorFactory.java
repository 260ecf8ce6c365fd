/*
 * Dagger factory for FragmentNavigator. One shared factory instance lives in a lazily loaded
 * holder class, but each get or createNavigator call builds a new navigator with no activity set.
 */
package app.navigation;

import dagger.internal.Factory;

public final class NavigatorFactory implements Factory {
   public static NavigatorFactory getInstance() {
      return NavigatorFactory.InstanceHolder.getInstance();
   }

   public static FragmentNavigator createNavigator() {
      return new FragmentNavigator();
   }

   @Override
   public FragmentNavigator get() {
      return createNavigator();
   }

   private abstract static class InstanceHolder {
      private static final NavigatorFactory instance = new NavigatorFactory();

      static NavigatorFactory getInstance() {
         return instance;
      }
   }
}
