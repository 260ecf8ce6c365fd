/*
 * Dagger factory typed as Factory<PortfolioDetailsFlowNavigator>. create returns one shared
 * factory, while get returns a new navigator on each call.
 */
package navigation;

import dagger.internal.Factory;

public final class PortfolioDetailsFlowNavigatorProvider implements Factory<PortfolioDetailsFlowNavigator> {

    // Lazily created single instance
    private static abstract class InstanceHolder {
        private static final PortfolioDetailsFlowNavigatorProvider INSTANCE = new PortfolioDetailsFlowNavigatorProvider();

        static PortfolioDetailsFlowNavigatorProvider instance() {
            return INSTANCE;
        }
    }

    public static PortfolioDetailsFlowNavigatorProvider create() {
        return InstanceHolder.instance();
    }

    public static PortfolioDetailsFlowNavigator newInstance() {
        return new PortfolioDetailsFlowNavigator();
    }

    @Override
    public PortfolioDetailsFlowNavigator get() {
        // The navigator takes no dependencies, so no providers are held or consulted here.
        return newInstance();
    }
}
