/*
 * Sends events to Firebase Analytics through one instance fetched at construction. Screens are
 * logged as SCREEN_VIEW events carrying the enum's screen name. logScreen adds that name on top of
 * a builder's parameters. Plain events go either by raw name with an empty bundle or by enum with
 * no parameters.
 */
package velrato.android.common.data.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

open class FirebaseAnalyticsInteractor @Inject constructor(context: Context) {

    private val analytics = FirebaseAnalytics.getInstance(context)

    open fun logEvent(name: String) {
        analytics.logEvent(name, Bundle())
    }

    open fun logScreenView(screen: AnalyticsScreen) {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,
                Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.screenName) })
    }

    open fun logScreen(screen: AnalyticsScreen, parameters: AnalyticsParameterBuilder) {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,
                parameters.build().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.screenName) })
    }

    open fun logEvent(event: AnalyticsEvent) {
        analytics.logEvent(event.eventName, null)
    }
}
