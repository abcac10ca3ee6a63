/*
 * Publishes the new back stack size on FragmentBackStackHandlerBus whenever entries are popped
 * from the given fragment manager; pushes publish nothing. For example, going from 3 entries to 2
 * emits 2.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler

import androidx.fragment.app.FragmentManager

class FragmentBackStackHandler(fragmentManager: FragmentManager) {
    private var entryCount = fragmentManager.backStackEntryCount

    init {
        fragmentManager.addOnBackStackChangedListener {
            val count = fragmentManager.backStackEntryCount
            if (count < entryCount) FragmentBackStackHandlerBus.sOnBackStackPopped.onNext(count)
            entryCount = count
        }
    }
}
