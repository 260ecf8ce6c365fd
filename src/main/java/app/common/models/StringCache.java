/*
 * Contract to test whether a string entry exists and to remove one.
 */
package app.common.models;

public interface StringCache {
    boolean exists(String str);

    void remove(String str);
}
