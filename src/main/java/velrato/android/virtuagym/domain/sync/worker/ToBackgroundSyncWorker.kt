/*
 * WorkManager job that fetches the current user from the API and stores the result locally. It
 * runs synchronously on WorkManager's thread, and any failure is logged and reported as a failed
 * result, which WorkManager does not retry.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector

class ToBackgroundSyncWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    override fun doWork(): Result {
        val component = Injector.applicationComponent(applicationContext)
        val userMapper = component.userMapper()
        return try {
            // execute() blocks this worker thread; a response with no body makes the !! below
            // throw, which lands in the catch.
            val response = component.retrofitApiClient().userApiClient
                    .getUser(userMapper.getCurrentUser().userId).execute()
            userMapper.storeCurrentUser(response.body()!!.result)
            Result.success()
        } catch (e: Exception) {
            Logger.logException(e)
            Result.failure()
        }
    }
}
