/*
 * Holds one security's identifier, type, maturity, rate and yield as final values set once by the
 * constructor and read back through getters. SecurityFormatter reads the type and the rate from it
 * to build a label.
 */
package app.fenvotix;

public final class Security {
    public Security(String id, String securityType,long maturity, float rate, float yield) {
        this.id = id;
        this.securityType = securityType;
        this.maturity = maturity;
        this.rate = rate;
        this.yield = yield;
    }

    private final String id;
    private final String securityType;
    /**
     * Maturity is a plain long, and nothing here fixes its unit or epoch.
     */
    private final long maturity;

    public final float getRate() {
        return rate;
    }

    private final float rate;
    private final float yield;

    public final String getId() {
        return this.id;
    }

    public final long getMaturity() {
        return this.maturity;
    }

    public final float getYield() {
        return this.yield;
    }

    public final String getSecurityType() {
        return this.securityType;
    }
}
