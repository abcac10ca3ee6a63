/*
 * Builds the agreement sentence with clickable, styled terms-of-use and privacy-policy phrases.
 * Both phrases are formatted into the sentence and then located by text search to place their
 * spans.
 */
package velrato.android.common.presentation.widget.text

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import velrato.virtuagym.client.android.R

object AgreementOfUseSpanGenerator {

    enum class Style(val typeface: Int) {
        BOLD(Typeface.BOLD)
    }

    fun generateSpan(context: Context, onLinkClicked: () -> Unit, onTermsOfUseClicked: () -> Unit,
                     onPrivacyPolicyClicked: () -> Unit, style: Style): SpannableString {
        val terms = context.getString(R.string.agreement_terms_of_use)
        val privacy = context.getString(R.string.agreement_privacy_policy)
        // Because the phrases are inserted by formatting, their positions are found with indexOf
        // rather than assumed.
        val text = context.getString(R.string.agreement_of_use, terms, privacy)
        return SpannableString(text).apply {
            // A click runs onLinkClicked first and then the specific handler; indexOf matches the
            // first occurrence of each phrase.
            link(text.indexOf(terms), terms.length, style) { onLinkClicked(); onTermsOfUseClicked() }
            link(text.indexOf(privacy), privacy.length, style) { onLinkClicked(); onPrivacyPolicyClicked() }
        }
    }

    private fun SpannableString.link(start: Int, length: Int, style: Style, action: () -> Unit) {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(StyleSpan(style.typeface), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
