/*
 * Builds a short text label for a security from its type and rate.
 */
package app.fenvotix;

import formatting.NumberFormatter;

public abstract class SecurityFormatter {

    public static final String format(Security security) {
        StringBuilder sb = new StringBuilder();
        sb.append(security.getSecurityType());
        // A rate of exactly 0.0 is left out, so the label is the type alone; any other rate,
        // negative included, follows after a space with a percent sign.
        if (security.getRate() != 0.0f) {
            sb.append(" " + NumberFormatter.format(security.getRate()) + "%");
        }
        String result = sb.toString();
        return result;
    }
}
