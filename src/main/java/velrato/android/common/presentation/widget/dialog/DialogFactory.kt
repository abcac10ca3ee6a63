package velrato.android.common.presentation.widget.dialog

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject

/** Builds the app's dialogs on the activity it belongs to. */
open class DialogFactory @Inject constructor(private val activity: FragmentActivity)
