package app.market.data;

import pz.d_2;

public interface SplitProvider {
    /**
     * Takes only a continuation; no ticker or range parameter.
     */
    Object fetchSplits(d_2 continuation);
}
