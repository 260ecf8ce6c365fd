/*
 * Dagger factory producing a fresh NewsDashboardRepository on every get, through one lazily
 * created shared factory.
 */
package app.data.news;

import dagger.internal.Factory;

public final class NewsDashboardRepositoryFactory implements Factory<NewsDashboardRepository> {
    private static final class InstanceHolder {
        /**
         * Created once, when getInstance first touches the holder class.
         */
        static final NewsDashboardRepositoryFactory instance = new NewsDashboardRepositoryFactory();

        private InstanceHolder() {
            super();
        }
    }

    @Override
    public NewsDashboardRepository get() {
        // No caching here: two get calls yield two separate repositories.
        return create();
    }

    public static NewsDashboardRepositoryFactory getInstance() {
        return InstanceHolder.instance;
    }

    public static NewsDashboardRepository create() {
        return new NewsDashboardRepository();
    }
}
