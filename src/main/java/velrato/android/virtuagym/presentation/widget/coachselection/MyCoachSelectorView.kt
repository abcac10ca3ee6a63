/*
 * A vertical list of the club's coaches fetched from the coach API, where tapping a row selects
 * that coach for the user and highlights that row. The host must call onResume to populate or
 * refresh the rows. Each row's tag holds its coach id, which select uses to find the row to
 * highlight. Network work runs through the hosting FragmentActivity's launchLogged.
 */
package velrato.android.virtuagym.presentation.widget.coachselection

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.CoachApiClient
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.launchLogged
import velrato.android.virtuagym.data.injection.Injector
import velrato.virtuagym.client.android.R
import javax.inject.Inject

class MyCoachSelectorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @Inject lateinit var retrofitApiClient: RetrofitApiClient

    @Inject lateinit var userDetails: UserDetails

    init {
        orientation = VERTICAL
        // Injection runs in init, so the injected fields are ready before onResume or select can
        // use them.
        Injector.viewComponent(this).inject(this)
    }

    fun onResume() {
        launch {
            val coaches = retrofitApiClient.coachApiClient.getCoaches(VelratoAppBase.prefs.getClubId()).result
            // Cleared after the fetch returns, so repeated resumes replace the rows rather than
            // append to them.
            removeAllViews()
            coaches.forEach { coach ->
                addView(TextView(context).apply {
                    text = coach.name
                    tag = coach.coachId
                    // Padding is 32 raw pixels on each side.
                    setPadding(32, 32, 32, 32)
                    setOnClickListener { select(coach) }
                })
            }
        }
    }

    private fun select(coach: CoachApiClient.Coach) {
        launch {
            retrofitApiClient.coachApiClient.selectCoach(userDetails.getUserId(), CoachApiClient.CoachRequest(coach.coachId))
            // Runs only once selectCoach has returned; the chosen row gets the selected color and
            // every other row becomes transparent.
            for (i in 0 until childCount) {
                val row = getChildAt(i)
                row.setBackgroundColor(ContextCompat.getColor(context,
                        if (row.tag == coach.coachId) R.color.coach_selected else android.R.color.transparent))
            }
        }
    }

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    private fun launch(block: suspend () -> Unit) = (context as FragmentActivity).launchLogged(block)
}
