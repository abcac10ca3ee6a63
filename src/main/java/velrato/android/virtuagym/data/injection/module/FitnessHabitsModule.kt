package velrato.android.virtuagym.data.injection.module

import android.content.Context
import android.view.View
import dagger.Module
import dagger.Provides

/** What the app hands the habits feature beyond the application component. */
@Module
class FitnessHabitsModule {
    @Provides
    fun context(view: View): Context = view.context
}
