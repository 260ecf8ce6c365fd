package app.sync;

import com.velleto.galvaro.sync.data.entity.CloudPortfolio;

import model.Portfolio;

import yz.s_2;
import yz.u_2;

final class CloudPortfolioBuilder extends u_2 implements xz.l_2 {
		final Portfolio portfolio;

		final String portfolioId;

		CloudPortfolioBuilder(Portfolio portfolio, String portfolioId) {
			super(1);
			this.portfolio = portfolio;
			this.portfolioId = portfolioId;
		}

		public final CloudPortfolio buildCloudPortfolio(String csv) {
			s_2.g(csv, "csv");
			// A zero or negative updated time counts as unset. For example, 0 is replaced by
			// System.currentTimeMillis(), while 1500 is kept as 1500.
			Long updated = portfolio.getUpdated();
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
