/*
 * Starts one-time background work chosen by a string type and returns live status updates for it.
 * The type serves both as the key into workers and as the unique work name, so policy decides what
 * happens when work of that type is already queued or running.
 */
package velrato.android.common.domain.sync.worker

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

open class SyncWorkerManager(
        private val context: Context,
        private val workers: Map<String, Class<out ListenableWorker>>
) {

    open fun startWork(type: String, policy: ExistingWorkPolicy): LiveData<List<WorkInfo>> {
        val workManager = WorkManager.getInstance(context)
        // getValue throws NoSuchElementException for an unregistered type, and nothing is enqueued
        // in that case.
        workManager.enqueueUniqueWork(type, policy, OneTimeWorkRequest.Builder(workers.getValue(type)).build())
        return workManager.getWorkInfosForUniqueWorkLiveData(type)
    }
}
