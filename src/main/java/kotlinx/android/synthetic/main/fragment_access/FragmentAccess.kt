// The view accessors that the Kotlin Android Extensions plugin generated for layout fragment_access.
package kotlinx.android.synthetic.main.fragment_access

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.virtuagym.client.android.R

/**
 * Each accessor searches the fragment's root view again on every read. requireView throws
 * IllegalStateException while that root view does not exist, which is before onCreateView returns
 * or after onDestroyView.
 */
val Fragment.email: InputTypedEditText get() = requireView().findViewById(R.id.email)
/**
 * The declared type is non-null, so a missing id fails at once in Kotlin's null check instead of
 * yielding null.
 */
val Fragment.password: InputTypedEditText get() = requireView().findViewById(R.id.password)
val Fragment.log_in_text_button: TextView get() = requireView().findViewById(R.id.log_in_text_button)
val Fragment.sign_up_text_button: TextView get() = requireView().findViewById(R.id.sign_up_text_button)
val Fragment.login_button: TextView get() = requireView().findViewById(R.id.login_button)
val Fragment.sign_up_button: TextView get() = requireView().findViewById(R.id.sign_up_button)
val Fragment.cancel_button: TextView get() = requireView().findViewById(R.id.cancel_button)
val Fragment.forgot_password_button: TextView get() = requireView().findViewById(R.id.forgot_password_button)
val Fragment.dev_settings_button: TextView get() = requireView().findViewById(R.id.dev_settings_button)
val Fragment.missing_facebook_login_button: TextView get() = requireView().findViewById(R.id.missing_facebook_login_button)
val Fragment.agreement_of_use: TextView get() = requireView().findViewById(R.id.agreement_of_use)
/**
 * The found view is cast to the declared class at the call site. A change of widget type in the
 * layout therefore shows up as a ClassCastException here.
 */
val Fragment.constraint_layout: ConstraintLayout get() = requireView().findViewById(R.id.constraint_layout)
val Fragment.blur_view: View get() = requireView().findViewById(R.id.blur_view)
val Fragment.blur_shadow: View get() = requireView().findViewById(R.id.blur_shadow)
val Fragment.overlay_view: View get() = requireView().findViewById(R.id.overlay_view)
val Fragment.blur: View get() = requireView().findViewById(R.id.blur)
