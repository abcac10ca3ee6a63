/*
 * Retrofit suspend calls for a user's intake and for the list of goals. Saving sends only goal_id.
 * Reading returns the main goal, a description and flags for whether the questionnaire is
 * mandatory and filled in.
 */
package velrato.android.common.data.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import velrato.android.common.domain.model.goal.Goal

interface IntakeApiClient {
    @GET("user/{userId}/intake")
    suspend fun getIntake(@Path("userId") userId: Int): IntakeResult

    @PUT("user/{userId}/intake")
    suspend fun saveIntake(@Path("userId") userId: Int, @Body request: IntakeRequest)

    @GET("goals")
    suspend fun getGoals(): GoalsResult

    /**
     * The main goal and description may be null, so callers must handle the no-goal case.
     */
    class Intake(
            @SerializedName("main_goal") val mainGoal: Goal?,
            val description: String?,
            @SerializedName("mandatory_questionnaire") val mandatoryQuestionnaire: Boolean,
            @SerializedName("questionnaire_filled") val questionnaireFilled: Boolean
    )

    class IntakeRequest(@SerializedName("goal_id") val goalId: Int)

    class IntakeResult(val result: Intake)

    class GoalsResult(val result: List<Goal>)
}
