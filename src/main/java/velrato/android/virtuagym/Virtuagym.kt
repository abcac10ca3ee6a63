/*
 * Sets up the application process. On creation it opens the FitnessDatabase and registers for
 * process-wide lifecycle events. It then installs dependency-injection factories for the common,
 * habits and achievements modules, injects its own fields, and on an IO thread creates
 * notification channels and tags Crashlytics with the current user. The order in onCreate matters:
 * CommonInjector must be initialized before the habit and achievement factories read its
 * application component, and field injection must finish before the background Single reads
 * userMapper. When the whole process goes to the background, a background sync request is started
 * through SyncWorkerManager.
 */
package velrato.android.virtuagym

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.LifecycleWorkStateObserver
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.domain.notification.NotificationType
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.IAppInjector
import velrato.android.common.injection.component.ActivityComponent
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.common.injection.component.FragmentComponent
import velrato.android.common.injection.component.ViewComponent
import velrato.android.common.injection.module.ViewModule
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.features.achievements.injection.IAppAchievementsInjector
import velrato.android.features.achievements.injection.InjectorAchievements
import velrato.android.features.achievements.injection.component.AchievementsViewComponent
import velrato.android.features.habits.injection.IAppHabitsInjector
import velrato.android.features.habits.injection.InjectorHabits
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.data.injection.component.DaggerFitnessActivityHabitsComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessViewAchievementsComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessViewHabitsComponent
import velrato.android.virtuagym.data.injection.module.FitnessHabitsModule
import velrato.android.virtuagym.domain.db.FitnessDatabase
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import javax.inject.Inject
import rx.Single
import rx.functions.Actions
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers

/**
 * The base class receives a prefs file name and key. Configuration.Provider lets WorkManager take
 * its configuration from this class. LifecycleObserver lets the annotated methods receive process
 * events once the class is registered in onCreate.
 */
open class Virtuagym : VelratoAppBase("VirtuaGym.prefs", "YOUR_PREFS_KEY"), Configuration.Provider, LifecycleObserver {

    @JvmField
    var started: Boolean? = true
    /**
     * Filled by the inject call in onCreate. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    open lateinit var userMapper: UserMapper

    /**
     * Injected at the same point as userMapper. onAppBackgrounded depends on it.
     */
    @Inject
    open lateinit var syncWorkerManager: SyncWorkerManager

    /**
     * Runs during construction, before attachBaseContext and onCreate, so these flavour values are
     * set before any later startup code reads them.
     */
    init {
        VelratoPrefs.flavourFlag = false
        BuildFlavourConfig.flavour = "cma"
        BuildFlavourConfig.flavourEnabled = true
        BuildFlavourConfig.flavourId = 15698
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Called after super because it needs the attached base context.
        MultiDex.install(this)
    }

    /**
     * WorkManager logs only messages at INFO level and above.
     */
    override fun getWorkManagerConfiguration(): Configuration =
            Configuration.Builder()
                    .setMinimumLoggingLevel(android.util.Log.INFO)
                    .build()

    /**
     * These events come from ProcessLifecycleOwner, so ON_STOP fires once the app as a whole
     * leaves the foreground, not each time a single activity stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // With the KEEP policy, unique work of the same name that is already pending or running
        // stays in place. Backgrounding the app repeatedly therefore does not replace it.
        val liveWorkStatuses = syncWorkerManager.startWork(FitnessSyncWorkerType.TO_BACKGROUND_SYNC.getType(),
                ExistingWorkPolicy.KEEP)

        // observeForever has no lifecycle owner. Both callbacks passed here, onWorkInfoChanged and
        // nullUnit, only return null, and the third slot is null.
        liveWorkStatuses.observeForever(LifecycleWorkStateObserver(
                liveWorkStatuses,
                { onWorkInfoChanged(it) },
                null,
                { nullUnit() },
        ))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStarted() {
        started = true
    }

    override fun onCreate() {
        super.onCreate()

        // The singleton is published first, so code run by the later steps can reach the
        // application through VelratoAppBase.instance.
        VelratoAppBase.instance = this

        MultiDex.install(this)

        database = FitnessDatabase(baseContext, "virtuagym.db")
        // Reading writableDatabase forces the database to open here, during startup, instead of on
        // first use.
        database!!.writableDatabase

        // Without this registration, onAppStarted and onAppBackgrounded are never called.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Each factory method delegates to Injector, giving the common module components tied to
        // this application or to the given fragment, activity or view.
        CommonInjector.initialize(object : IAppInjector {
            override fun getApplicationComponent(): ApplicationComponent {
                return Injector.applicationComponent(this@Virtuagym)
            }

            override fun getFragmentComponent(fragment: Fragment): FragmentComponent {
                return Injector.fragmentComponent(fragment)
            }

            override fun getActivityComponent(activity: FragmentActivity): ActivityComponent {
                return Injector.activityComponent(activity)
            }

            override fun getViewComponent(view: View): ViewComponent {
                return Injector.viewComponent(view)
            }
        })

        // Every call builds a new Dagger component on top of the common application component.
        // This is why it must be created after CommonInjector.initialize.
        val habitsInjector = object : IAppHabitsInjector {
            override fun getHabitViewComponent(view: View): HabitViewComponent {
                return DaggerFitnessViewHabitsComponent.builder()
                        .applicationComponent(CommonInjector.getApplicationComponent())
                        .viewModule(ViewModule(view))
                        .fitnessHabitsModule(FitnessHabitsModule())
                        .build()
            }

            override fun getHabitActivityComponent(activity: FragmentActivity): HabitActivityComponent {
                return DaggerFitnessActivityHabitsComponent.builder()
                        .applicationComponent(CommonInjector.getApplicationComponent())
                        .appActivityModule(AppActivityModule(activity))
                        .build()
            }
        }

        InjectorHabits.initialize(habitsInjector)

        // Built the same way as the habit view component, but without a feature module.
        val achievementsInjector: IAppAchievementsInjector =
                object : IAppAchievementsInjector {
                    override fun getAchievementsViewComponent(view: View): AchievementsViewComponent =
                            DaggerFitnessViewAchievementsComponent.builder()
                                    .applicationComponent(CommonInjector.getApplicationComponent())
                                    .viewModule(ViewModule(view))
                                    .build()
                }

        InjectorAchievements.initialize(achievementsInjector)

        // Injection must run after CommonInjector is initialized and before the Single below, which reads
        // the injected userMapper.
        Injector.applicationComponent(this).inject(this)

        // Runs the body on Schedulers.io() so channel setup and the user lookup stay off the main
        // thread. The value 0 is only a completion signal, and errors go to OnErrorLogException.
        Single
                .create<Any> { subscriber ->
                    // Notification channels only exist from Android O
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createNotificationChannels(this)
                    }
                    // User information
                    val user = userMapper.getCurrentUser()
                    // Firebase
                    val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
                    firebaseCrashlytics.setUserId(user.userId.toString())
                    firebaseCrashlytics.setCustomKey("AUTHTYPE", VelratoAppBase.prefs.getAuthType())
                    firebaseCrashlytics.setCustomKey("TIMEZONE", user.timezone)
                    firebaseCrashlytics.setCustomKey("LANGUAGE", user.language)
                    firebaseCrashlytics.setCustomKey("CLUB_ID", VelratoAppBase.prefs.getClubId().toString())
                    firebaseCrashlytics.setCustomKey("IS_PRO", user.isPro.toString())

                    subscriber.onSuccess(0)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty<Any, Any, Any, Any, Any, Any, Any, Any, Any>(), OnErrorLogException())

        // From here on, every assembled Rx chain records the stack trace where it was built, so
        // errors point back to that place. The Single above was assembled before this call.
        RxJavaHooks.enableAssemblyTracking()
    }

    companion object {
        @JvmField
        var database: FitnessDatabase? = null

        @JvmStatic
        fun nullUnit(): Unit? = null

        @JvmStatic
        fun onWorkInfoChanged(it: WorkInfo): Unit? = null

        @JvmStatic
        fun createNotificationChannels(application: Virtuagym) {
            // Creating notification channels
            val notificationManager = application.applicationContext.
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannels: MutableList<NotificationChannel> =
                    ArrayList()

            // IMPORTANCE_LOW channels post without sound. Here only vibration is enabled.
            notificationChannels.add(NotificationChannel("virtuagym_push_notifications",
                    "Virtuagym - Push Notifications", NotificationManager.IMPORTANCE_LOW).apply {
                enableLights(false)
                enableVibration(true)
            })

            notificationChannels.add(NotificationChannel("virtuagym_neo_health_go_reminders",
                    "Virtuagym - Neo Health Go", NotificationManager.IMPORTANCE_LOW).apply {
                enableLights(false)
                enableVibration(false)
            })

            notificationChannels.add(NotificationChannel(NotificationType.WORKOUT.notificationChannel,
                    "Virtuagym - Workout Reminder", NotificationManager.IMPORTANCE_LOW).apply {
                enableLights(false)
                enableVibration(true)
            })

            // This is the only channel created with IMPORTANCE_HIGH, so event reminders may appear
            // as heads-up notifications, with lights and vibration.
            notificationChannels.add(NotificationChannel(NotificationType.CLASS_REMINDER.notificationChannel,
                    "Virtuagym - Event Reminder", NotificationManager.IMPORTANCE_HIGH).apply {
                enableLights(true)
                enableVibration(true)
            })

            // Leaves lights and vibration at the channel defaults.
            notificationChannels.add(NotificationChannel(NotificationType.MEDIA_CONTROLS.notificationChannel,
                    "Virtuagym - Media Controls", NotificationManager.IMPORTANCE_DEFAULT))

            // Creates all five channels in a single system call.
            notificationManager.createNotificationChannels(notificationChannels)
        }

        @JvmStatic
        fun styleActionBar(actionBar: ActionBar, context: Context) {
            // The background is filled with the primary colour returned by
            // VelratoAppBase.getPrimaryColor for this context.
            actionBar.setBackgroundDrawable(ColorDrawable(
                    VelratoAppBase.getPrimaryColor(context)
            ))
            actionBar.setDisplayShowTitleEnabled(false) // Force actionbar to relayout
            actionBar.setDisplayShowTitleEnabled(true)
        }
    }

}
