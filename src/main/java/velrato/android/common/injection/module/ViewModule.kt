/*
 * Dagger module that provides a view and its activity. The cast throws if the view's context is
 * not a FragmentActivity.
 */
package velrato.android.common.injection.module

import android.view.View
import androidx.fragment.app.FragmentActivity
import dagger.Module
import dagger.Provides

@Module
class ViewModule(private val view: View) {
    @Provides
    fun view(): View = view

    @Provides
    fun activity(): FragmentActivity = view.context as FragmentActivity
}
