/*
 * Runs an Observable's subscription on the IO scheduler and delivers its emissions on the main
 * thread.
 */
package velrato.android.common.extensions

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Observable<T>.applySchedulers(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
