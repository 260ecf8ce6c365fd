/*
 * Mapping step that receives the local portfolio timestamps. It passes them, with the remote
 * updates captured at construction, to PortfolioSyncManager.computeSyncListsFor, which decides
 * what to pull and what to push.
 */
package app.sync;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SyncListsResolver extends Lambda implements Function1 {
		final PortfolioSyncManager manager;

		final List remoteUpdates;

		SyncListsResolver(PortfolioSyncManager manager, List remoteUpdates) {
			super(1);
			this.manager = manager;
			this.remoteUpdates = remoteUpdates;
		}

		public final PortfolioSyncManager.SyncLists resolveSyncLists(List localUpdates) {
			Intrinsics.checkNotNullParameter(localUpdates, "localUpdates");
			PortfolioSyncManager syncManager = manager;
			List updates = remoteUpdates;
			// Throws if the captured remote list is null, before any comparison runs.
			Intrinsics.checkNotNullExpressionValue(updates, "remoteUpdates");
			return PortfolioSyncManager.computeSyncListsFor(syncManager, updates, localUpdates);
		}

		@Override
		public Object invoke(Object value) {
			return resolveSyncLists((List) value);
		}
	}
