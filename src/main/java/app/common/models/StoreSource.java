/*
 * Enumerates the three store origins the app distinguishes: GOOGLE, AMAZON, OTHER.
 */
package app.common.models;

public enum StoreSource {
    GOOGLE,
    AMAZON,
    OTHER
}
