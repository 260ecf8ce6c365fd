/*
 * Supplies DashboardNavigator instances for dependency injection: create() returns one shared
 * factory kept in a nested holder class, and each get() builds a fresh navigator that has no
 * dependencies.
 */
package app.navigation2;

import dagger.internal.Factory;

public final class DashboardNavigatorFactory implements Factory {
    @Override
    public DashboardNavigator get() {
        return createDashboardNavigator();
    }

    public static DashboardNavigatorFactory create() {
        return DashboardNavigatorHolder.instance;
    }

    public static DashboardNavigator createDashboardNavigator() {
        return new DashboardNavigator();
    }

    /**
     * The holder class is loaded, and the factory built, only on the first create() call; JVM
     * class initialization makes that one instance visible to all threads.
     */
    private abstract static class DashboardNavigatorHolder {
        private static final DashboardNavigatorFactory instance = new DashboardNavigatorFactory();
    }
}
