/*
 * Dagger factory that returns a new CountryPickerFragment on every get, with nothing to inject
 * through its constructor.
 */
package app.ui.country;

import dagger.internal.Factory;

public final class CountryPickerFragmentFactory implements Factory<CountryPickerFragment> {
    private static final class InstanceHolder {
        /**
         * Created once, when the holder class is first used by getInstance.
         */
        static final CountryPickerFragmentFactory instance = new CountryPickerFragmentFactory();

        private InstanceHolder() {
            super();
        }
    }

    @Override
    public CountryPickerFragment get() {
        return newFragment();
    }

    public static CountryPickerFragmentFactory getInstance() {
        return InstanceHolder.instance;
    }

    public static CountryPickerFragment newFragment() {
        return new CountryPickerFragment();
    }
}
