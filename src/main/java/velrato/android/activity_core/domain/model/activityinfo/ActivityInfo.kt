package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.model.activity.Activity
import java.io.Serializable

/** The description of an exercise (name, muscle groups worked) with the activity performed of it. */
data class ActivityInfo(
        val id: Int,
        val name: String,
        val muscleGroups: List<String>,
        val activity: Activity?
) : Serializable
