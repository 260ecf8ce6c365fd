package app.market.data;

import pz.d_2;

public interface DividendProvider {
    /**
     * Same continuation-based shape as the other data sources in this package.
     */
    Object fetchDividends(d_2 continuation);
}
