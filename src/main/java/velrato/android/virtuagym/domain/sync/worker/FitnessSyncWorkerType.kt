/*
 * Pairs each sync key with its WorkManager worker class; FitnessApplicationModule turns the
 * entries into the manager's key-to-class map.
 */
package velrato.android.virtuagym.domain.sync.worker

import androidx.work.ListenableWorker

enum class FitnessSyncWorkerType(private val type: String, val worker: Class<out ListenableWorker>) {
    TO_BACKGROUND_SYNC("to_background_sync", ToBackgroundSyncWorker::class.java);

    fun getType(): String = type
}
