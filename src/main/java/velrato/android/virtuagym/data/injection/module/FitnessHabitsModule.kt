package velrato.android.virtuagym.data.injection.module

import android.content.Context
import android.view.View
import dagger.Module
import dagger.Provides

@Module
class FitnessHabitsModule {
    @Provides
    fun context(view: View): Context = view.context
}
