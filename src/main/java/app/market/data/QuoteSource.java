package app.market.data;

import pz.d_2;

public interface QuoteSource {
    /**
     * The result comes back through the continuation or the returned Object.
     */
    Object fetchQuotes(d_2 continuation);
}
