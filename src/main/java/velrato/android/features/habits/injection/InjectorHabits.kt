package velrato.android.features.habits.injection

/** Holds the app's habits injector for the habits feature. */
object InjectorHabits {
    lateinit var injector: IAppHabitsInjector

    @JvmStatic
    fun initialize(injector: IAppHabitsInjector) {
        this.injector = injector
    }
}
