/*
 * Immutable wrapper holding a single boolean, assigned at construction and only read afterwards.
 */
package app.settings;

public final class SyncEnabledState {
    private final boolean value;

    public SyncEnabledState(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return this.value;
    }
}
