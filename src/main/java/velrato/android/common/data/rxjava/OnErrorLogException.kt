/*
 * RxJava error action that hands the throwable to Logger.
 */
package velrato.android.common.data.rxjava

import rx.functions.Action1
import velrato.android.logging.Logger

class OnErrorLogException : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        Logger.logException(throwable)
    }
}
