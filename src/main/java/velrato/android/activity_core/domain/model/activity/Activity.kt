package velrato.android.activity_core.domain.model.activity

import java.io.Serializable

/** One performed activity of a training: how long, how far, how many sets and the calories burned. */
data class Activity(
        val id: Int,
        val activityInfoId: Int,
        val durationSeconds: Int,
        val calories: Int,
        val distanceKm: Double = 0.0,
        val sets: Int = 0
) : Serializable
