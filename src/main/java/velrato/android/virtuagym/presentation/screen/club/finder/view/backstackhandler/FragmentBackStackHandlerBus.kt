/*
 * Holds the static back stack pop stream; @JvmField exposes it to Java as a plain static field.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler

import rx.subjects.PublishSubject
import javax.inject.Inject

class FragmentBackStackHandlerBus @Inject constructor() {
    companion object {
        @JvmField
        val sOnBackStackPopped: PublishSubject<Int> = PublishSubject.create()
    }
}
