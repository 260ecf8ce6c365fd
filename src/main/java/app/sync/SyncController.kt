package app.sync

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.common.flow.eventFlow
import app.common.models.AuthSession
import app.common.models.TabNavigator
import com.velleto.galvaro.sync.data.service.SyncWorker
import events.EventSyncController
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow

/**
 * The cloud sync's controller: it has WorkManager run [SyncWorker] for the signed-in user after the app's start, when
 * asked to refresh and when its screen closes, and a little after local changes (once for a run of them). It hears
 * which tab's data a sync changed and tells its observers.
 */
class SyncController(private val context: Context, private val session: AuthSession) : TabNavigator, EventSyncController {
    private val synced = eventFlow<TabNavigator.ContentTab>()

    override fun closeTab() = schedule(CHANGE_DELAY_SECONDS, ExistingWorkPolicy.KEEP)

    override fun observeTab(): Flow<TabNavigator.ContentTab> = synced

    override fun openNotes() = schedule(0, ExistingWorkPolicy.KEEP)

    override fun openPortfolios() = schedule(0, ExistingWorkPolicy.REPLACE)

    override fun notifySynced(tab: TabNavigator.ContentTab) {
        synced.tryEmit(tab)
    }

    private fun schedule(delaySeconds: Long, policy: ExistingWorkPolicy) {
        val userId = session.getToken() ?: return
        val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .setInputData(Data.Builder().putString("user_id", userId).build())
            .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork("sync", policy, request)
    }

    private companion object {
        const val CHANGE_DELAY_SECONDS = 10L
    }
}
