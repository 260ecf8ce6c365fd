/*
 * Maps a portfolio's CSV text to a CloudPortfolio record for upload. It keeps the portfolio and id
 * given at construction. The record is stamped with the portfolio's updated time, or with the
 * current clock time when that time is not positive.
 */
package app.sync;

import com.velleto.galvaro.sync.data.entity.CloudPortfolio;

import model.Portfolio;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CloudPortfolioBuilder extends Lambda implements Function1 {
		final Portfolio portfolio;

		final String portfolioId;

		CloudPortfolioBuilder(Portfolio portfolio, String portfolioId) {
			super(1);
			this.portfolio = portfolio;
			this.portfolioId = portfolioId;
		}

		public final CloudPortfolio buildCloudPortfolio(String csv) {
			Intrinsics.checkNotNullParameter(csv, "csv");
			Long updated = portfolio.getUpdated();
			// A zero or negative updated value counts as unset. For example, 0 is replaced by
			// System.currentTimeMillis().
			if (updated.longValue() <= 0L) {
				updated = null;
			}

			long timestamp = updated != null ? updated.longValue() : System.currentTimeMillis();
			return new CloudPortfolio(portfolioId, timestamp, csv);
		}

		@Override
		public Object invoke(Object value) {
			return buildCloudPortfolio((String) value);
		}
	}
