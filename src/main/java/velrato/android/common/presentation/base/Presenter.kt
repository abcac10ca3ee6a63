package velrato.android.common.presentation.base

/** Base of the screens' presenters. */
abstract class Presenter
