/*
 * A selectable activity entry that knows whether it may be marked done and builds a label from its
 * name, link and done state.
 */
package velrato.android.ui.activity.domain.model.activity

import android.content.Context
import velrato.android.common.presentation.selection.Selectable
import velrato.android.virtuagym.pro.sport.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivityInstance(
        val instanceId: Long,
        val name: String,
        val date: String?,
        val linkId: Long,
        val isDone: Boolean
) : Selectable {
    override var isSelected = false

    /**
     * Zero-padded yyyy-MM-dd strings sort in date order, so a date of today or earlier passes; a
     * null date never does.
     */
    fun canBeMarkedDone(): Boolean =
            date != null && date <= SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * Joins only the non-null parts with " · "; a linkId of 0 counts as unlinked and adds no part.
     */
    fun label(context: Context): String = listOfNotNull(
            name,
            if (linkId != 0L) context.getString(R.string.activity_linked, linkId) else null,
            if (isDone) context.getString(R.string.activity_done) else null
    ).joinToString(" · ")
}
