/*
 * Dagger module that provides the activity it was constructed with.
 */
package velrato.android.common.injection.module.app

import androidx.fragment.app.FragmentActivity
import dagger.Module
import dagger.Provides

@Module
class AppActivityModule(private val activity: FragmentActivity) {
    @Provides
    fun activity(): FragmentActivity = activity
}
