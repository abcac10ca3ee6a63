/*
 * Presenter base holding a BottomMenu, which must be assigned before use.
 */
package velrato.android.common.presentation.widget.menu

import velrato.android.common.presentation.base.Presenter

abstract class BottomMenuPresenter : Presenter() {
    lateinit var bottomMenu: BottomMenu
}
