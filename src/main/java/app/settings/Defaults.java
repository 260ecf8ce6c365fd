/*
 * Stateless singleton with no members beyond its shared INSTANCE.
 */
package app.settings;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();

    private Defaults() {
    }
}
