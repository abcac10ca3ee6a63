/*
 * Subscriber that runs the given action on every emitted value, whatever its content, logs errors
 * and ignores completion.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess

import rx.Subscriber
import velrato.android.logging.Logger

class OnLoginSuccessfulSubscription(private val onLoginSuccessfulAction: () -> Unit) : Subscriber<Any>() {

    override fun onNext(t: Any) {
        onLoginSuccessfulAction()
    }

    override fun onError(e: Throwable) {
        Logger.logException(e)
    }

    override fun onCompleted() {
    }
}
