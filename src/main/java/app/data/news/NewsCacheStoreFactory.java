/*
 * Dagger factory that hands out a new NewsCacheStore on every request, with no dependencies to
 * inject.
 */
package app.data.news;

import dagger.internal.Factory;

public final class NewsCacheStoreFactory implements Factory<NewsCacheStore> {
    private static final class InstanceHolder {
        /**
         * The holder class defers creating the shared factory until getInstance first runs.
         */
        static final NewsCacheStoreFactory instance = new NewsCacheStoreFactory();

        private InstanceHolder() {
            super();
        }
    }

    @Override
    public NewsCacheStore get() {
        return create();
    }

    public static NewsCacheStoreFactory getInstance() {
        return InstanceHolder.instance;
    }

    public static NewsCacheStore create() {
        return new NewsCacheStore();
    }
}
