package app.market.data;

import com.velleto.galvaro.markets.data.type.Market;
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException;

import iy.w_2;

import java.util.Set;

import options.DataPeriod;

import yz.s_2;

public interface MarketSupport {
    Set getSupportedTickers(Market market);

    w_2 observeMarketData(Market market, DataPeriod dataPeriod);

    abstract class DefaultImpls {
        /**
         * The error type is Single, matching observeMarketData's return type.
         */
        public static w_2 unsupportedMarketByCountry(MarketSupport marketSupport, String str, Market market) {
            s_2.g(str, "providerName");
            s_2.g(market, "market");
            // The message uses the caller's providerName, not getProviderType(). For example, "X
            // by country does not support market 'M'".
            w_2 error = w_2.r(new NotSupportedMarketException(str + " by country does not support market '" + market + '\''));
            s_2.f(error, "error(NotSupportedMarket…pport market '$market'\"))");
            return error;
        }
    }
}
