/*
 * Serializable record of one activity's duration in seconds and calories, with distance and sets
 * both defaulting to zero.
 */
package velrato.android.activity_core.domain.model.activity

import java.io.Serializable

data class Activity(
        val id: Int,
        val activityInfoId: Int,
        val durationSeconds: Int,
        val calories: Int,
        val distanceKm: Double = 0.0,
        val sets: Int = 0
) : Serializable
