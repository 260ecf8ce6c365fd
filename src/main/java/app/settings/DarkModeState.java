/*
 * Immutable wrapper for a single dark-mode flag, fixed at construction.
 */
package app.settings;

public final class DarkModeState {
    private final boolean value;

    public DarkModeState(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return this.value;
    }
}
