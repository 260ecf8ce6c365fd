/*
 * Single-method contract that reports which StoreSource applies to the app.
 */
package app.common.models;

public interface StoreSourceProvider {
    StoreSource getSource();
}
