/*
 * Mapping step used during a pull. It copies the remote bean's updated time onto the parsed
 * portfolio and returns that same instance, changed in place.
 */
package app.sync;

import com.velleto.galvaro.sync.data.bean.PortfolioUpdatedBean;

import model.Portfolio;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PortfolioTimestampUpdater extends Lambda implements Function1 {
		final PortfolioUpdatedBean bean;

		PortfolioTimestampUpdater(PortfolioUpdatedBean bean) {
			super(1);
			this.bean = bean;
		}

		public final Portfolio applyUpdatedTimestamp(Portfolio portfolio) {
			Intrinsics.checkNotNullParameter(portfolio, "portfolio");
			// This keeps the local timestamp equal to the remote one, so the next comparison
			// neither pulls nor pushes this portfolio.
			portfolio.setUpdated(bean.getUpdated());
			return portfolio;
		}

		@Override
		public Object invoke(Object value) {
			return applyUpdatedTimestamp((Portfolio) value);
		}
	}
