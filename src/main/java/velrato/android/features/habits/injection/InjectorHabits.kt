/*
 * Global holder for the habits injector; call initialize before reading injector.
 */
package velrato.android.features.habits.injection

object InjectorHabits {
    lateinit var injector: IAppHabitsInjector

    @JvmStatic
    fun initialize(injector: IAppHabitsInjector) {
        this.injector = injector
    }
}
