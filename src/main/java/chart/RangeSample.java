/*
 * Immutable value holder for one sample: an open and a close float plus a long time, each set once
 * in the constructor and read back through getters.
 */
package chart;

public final class RangeSample {
    private final float open;
    private final float close;
    private final long time;

    public RangeSample(float open, float close, long time) {
        this.open = open;
        this.close = close;
        this.time = time;
    }

    public final float getOpen() {
        return this.open;
    }

    public final long getTime() {
        return this.time;
    }

    public final float getClose() {
        return this.close;
    }
}
