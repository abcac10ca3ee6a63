package velrato.android.common.data.rxjava

import rx.functions.Action1
import velrato.android.logging.Logger

/** Error action for Rx subscriptions: logs the error instead of letting it crash the app. */
class OnErrorLogException : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        Logger.logException(throwable)
    }
}
