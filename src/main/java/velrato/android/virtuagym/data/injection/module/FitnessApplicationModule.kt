/*
 * Supplies application-wide objects from one context: the API client and the sync worker manager
 * are created on first request and reused for the module's lifetime, while the database comes from
 * a static field on the application class.
 */
package velrato.android.virtuagym.data.injection.module

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import dagger.Module
import dagger.Provides
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.pro.sport.R

@Module
class FitnessApplicationModule(private val context: Context) {

    /**
     * The base URL is read from a string resource.
     */
    private val retrofitApiClient by lazy { RetrofitApiClient(context.getString(R.string.api_base_url)) }

    private val syncWorkerManager by lazy {
        // Maps each worker type's key to its worker class; the enum has one entry, so the map has
        // one key.
        SyncWorkerManager(context, FitnessSyncWorkerType.values().associate { it.getType() to it.worker })
    }

    @Provides
    fun context(): Context = context

    @Provides
    fun database(): SQLiteOpenHelper = Virtuagym.database!!

    @Provides
    fun retrofitApiClient(): RetrofitApiClient = retrofitApiClient

    @Provides
    fun syncWorkerManager(): SyncWorkerManager = syncWorkerManager
}
