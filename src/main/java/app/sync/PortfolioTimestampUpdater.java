package app.sync;

import com.velleto.galvaro.sync.data.bean.PortfolioUpdatedBean;

import model.Portfolio;

import yz.s_2;
import yz.u_2;

/**
 * Writes the remote bean's updated time onto the parsed portfolio and returns the same instance,
 * so the saved copy carries the cloud timestamp.
 */
final class PortfolioTimestampUpdater extends u_2 implements xz.l_2 {
		final PortfolioUpdatedBean bean;

		PortfolioTimestampUpdater(PortfolioUpdatedBean bean) {
			super(1);
			this.bean = bean;
		}

		public final Portfolio applyUpdatedTimestamp(Portfolio portfolio) {
			s_2.g(portfolio, "portfolio");
			portfolio.setUpdated(bean.getUpdated());
			return portfolio;
		}

		@Override
		public Object invoke(Object value) {
			return applyUpdatedTimestamp((Portfolio) value);
		}
	}
