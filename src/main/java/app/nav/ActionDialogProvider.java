/*
 * Dependency-injection factory that is itself one shared instance but hands out a new
 * DialogNavigator from every get() call.
 */
package app.nav;

import dagger.internal.Factory;

public final class ActionDialogProvider implements Factory {
    /**
     * The holder's static field is initialized only when getInstance first touches this nested
     * class.
     */
    private static abstract class Holder {
        private static final ActionDialogProvider INSTANCE = new ActionDialogProvider();

        static ActionDialogProvider instance() {
            return INSTANCE;
        }
    }

    public static ActionDialogProvider getInstance() {
        return Holder.instance();
    }

    public static DialogNavigator newInstance() {
        return new DialogNavigator();
    }

    @Override
    public DialogNavigator get() {
        return newInstance();
    }
}
