package velrato.android.common.injection

import velrato.android.common.injection.component.ApplicationComponent

/**
 * Process-wide holder for the app's injector. initialize must run before getApplicationComponent,
 * or the lateinit access throws UninitializedPropertyAccessException.
 */
object CommonInjector {
    private lateinit var appInjector: IAppInjector

    @JvmStatic
    fun initialize(injector: IAppInjector) {
        appInjector = injector
    }

    @JvmStatic
    fun getApplicationComponent(): ApplicationComponent = appInjector.getApplicationComponent()
}
