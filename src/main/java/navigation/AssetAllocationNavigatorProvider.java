/*
 * Dagger factory for AssetAllocationNavigator. create always returns one shared factory object,
 * but get builds a new navigator on every call, so this factory does not keep the navigator
 * unique.
 */
package navigation;

import dagger.internal.Factory;

public final class AssetAllocationNavigatorProvider implements Factory {

    // Lazily created single instance
    private static abstract class InstanceHolder {
        private static final AssetAllocationNavigatorProvider INSTANCE = new AssetAllocationNavigatorProvider();

        static AssetAllocationNavigatorProvider instance() {
            return INSTANCE;
        }
    }

    public static AssetAllocationNavigatorProvider create() {
        return InstanceHolder.instance();
    }

    public static AssetAllocationNavigator newInstance() {
        return new AssetAllocationNavigator();
    }

    @Override
    public AssetAllocationNavigator get() {
        // No caching: two get calls return two distinct navigators.
        return newInstance();
    }
}
