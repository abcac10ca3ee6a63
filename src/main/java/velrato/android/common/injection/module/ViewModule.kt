package velrato.android.common.injection.module

import android.view.View
import dagger.Module
import dagger.Provides

@Module
class ViewModule(private val view: View) {
    @Provides
    fun view(): View = view
}
