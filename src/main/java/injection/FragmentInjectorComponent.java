/*
 * Fragment injector interface with a nested Builder extending AndroidInjector.Factory; neither
 * declares members.
 */
package injection;

import dagger.android.AndroidInjector;

public interface FragmentInjectorComponent extends AndroidInjector {

    public interface Builder extends AndroidInjector.Factory {
    }
}
