/*
 * Holds two int constants, layoutId and titleId, each assigned once in a static initializer.
 */
package app.subscriptions.composite;

public abstract class ResourceIds {
    public static final int layoutId;
    public static final int titleId;

    // Raw resource ids.
    static {
        layoutId = 2131558447;
        titleId = 2131558575;
    }
}
