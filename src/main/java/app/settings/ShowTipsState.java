/*
 * Immutable wrapper around one boolean value, set once in the constructor.
 */
package app.settings;

public final class ShowTipsState {
    private final boolean value;

    public ShowTipsState(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return this.value;
    }
}
