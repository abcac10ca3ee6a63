/*
 * Goal record; Gson reads the id from goal_id and the name from name.
 */
package velrato.android.common.domain.model.goal

import com.google.gson.annotations.SerializedName

data class Goal(@SerializedName("goal_id") val goalId: Int, val name: String)
