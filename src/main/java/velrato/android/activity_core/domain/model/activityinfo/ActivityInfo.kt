/*
 * Serializable pairing of an activity's name and muscle groups with its optional Activity details,
 * which are null when absent.
 */
package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.model.activity.Activity
import java.io.Serializable

data class ActivityInfo(
        val id: Int,
        val name: String,
        val muscleGroups: List<String>,
        val activity: Activity?
) : Serializable
