package velrato.android.common.presentation.widget.menu

import velrato.android.common.presentation.base.Presenter

/** Presents the state of a screen's bottom menu. */
abstract class BottomMenuPresenter : Presenter() {
    lateinit var bottomMenu: BottomMenu
}
