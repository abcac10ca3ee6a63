package velrato.android.virtuagym.data.injection.component

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import dagger.Component
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.data.injection.module.FitnessApplicationModule

@Component(modules = [FitnessApplicationModule::class])
interface FitnessApplicationComponent : ApplicationComponent {
    fun inject(application: Virtuagym)

    fun context(): Context

    fun userMapper(): UserMapper

    fun retrofitApiClient(): RetrofitApiClient

    fun database(): SQLiteOpenHelper
}
