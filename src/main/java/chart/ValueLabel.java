/*
 * Immutable pair of a float percent and a String label, both set in the constructor and exposed
 * through getters.
 */
package chart;

public final class ValueLabel {
    private final float percent;
    private final String label;

    public ValueLabel(float percent, String label) {
        this.percent = percent;
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final float getPercent() {
        return this.percent;
    }
}
