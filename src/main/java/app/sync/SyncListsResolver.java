package app.sync;

import java.util.List;

import yz.s_2;
import yz.u_2;

/**
 * Holds the remote updates fetched earlier so that, once the local timestamps arrive, both lists
 * reach computeSyncLists together in remote, local order.
 */
final class SyncListsResolver extends u_2 implements xz.l_2 {
		final PortfolioSyncManager manager;

		final List remoteUpdates;

		SyncListsResolver(PortfolioSyncManager manager, List remoteUpdates) {
			super(1);
			this.manager = manager;
			this.remoteUpdates = remoteUpdates;
		}

		public final PortfolioSyncManager.SyncLists resolveSyncLists(List localUpdates) {
			s_2.g(localUpdates, "localUpdates");
			PortfolioSyncManager syncManager = manager;
			List updates = remoteUpdates;
			s_2.f(updates, "remoteUpdates");
			return PortfolioSyncManager.computeSyncListsFor(syncManager, updates, localUpdates);
		}

		@Override
		public Object invoke(Object value) {
			return resolveSyncLists((List) value);
		}
	}
