/*
 * Global holder for the achievements injector; initialize must run before any read, since reading
 * the unset lateinit field throws.
 */
package velrato.android.features.achievements.injection

object InjectorAchievements {
    lateinit var injector: IAppAchievementsInjector

    @JvmStatic
    fun initialize(injector: IAppAchievementsInjector) {
        this.injector = injector
    }
}
