package velrato.android.common.injection

import velrato.android.common.injection.component.ApplicationComponent

/** Hands the common code the components of the app that initialized it. */
object CommonInjector {
    private lateinit var appInjector: IAppInjector

    @JvmStatic
    fun initialize(injector: IAppInjector) {
        appInjector = injector
    }

    @JvmStatic
    fun getApplicationComponent(): ApplicationComponent = appInjector.getApplicationComponent()
}
