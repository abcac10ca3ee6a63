package velrato.android.common.extensions

import android.view.ViewGroup
import android.widget.TextView

/** Adds a text view showing the text to the group. */
fun ViewGroup.addTextView(text: String?) {
    addView(TextView(context).apply { this.text = text })
}
