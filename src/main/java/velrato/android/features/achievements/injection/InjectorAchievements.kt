package velrato.android.features.achievements.injection

/** Holds the app's achievements injector for the achievements feature. */
object InjectorAchievements {
    lateinit var injector: IAppAchievementsInjector

    @JvmStatic
    fun initialize(injector: IAppAchievementsInjector) {
        this.injector = injector
    }
}
