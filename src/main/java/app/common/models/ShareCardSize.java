/*
 * Two size choices for a share card: SHOT and MEDIUM.
 */
package app.common.models;

public enum ShareCardSize {
    SHOT,
    MEDIUM
}
