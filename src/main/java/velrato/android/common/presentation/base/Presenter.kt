/*
 * Empty base type that presenters such as BottomMenuPresenter extend.
 */
package velrato.android.common.presentation.base

abstract class Presenter
