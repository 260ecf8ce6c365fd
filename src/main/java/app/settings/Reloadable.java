/*
 * Single-method contract: implementers supply a no-argument reload() that returns nothing.
 */
package app.settings;

public interface Reloadable {

    void reload();
}
