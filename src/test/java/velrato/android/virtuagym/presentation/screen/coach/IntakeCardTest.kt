/*
 * Robolectric test that runs the intake card through a full round trip with the signed-in
 * application and ApiAndAppRule. It sets up CoachingActivity and waits for the card to fill in. It
 * then clicks the card's action button, builds the recorded EditIntakeActivity intent into a
 * second activity, picks a goal and saves. Pausing and resuming the coaching activity must bring
 * the saved goal into the card. The last part calls the card's setters directly to check how empty
 * descriptions and the questionnaire flag are shown.
 */
package velrato.android.virtuagym.presentation.screen.coach

import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.virtuagym.ApiAndAppRule
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.VirtuagymTest
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.view.CoachingActivity
import velrato.android.virtuagym.waitFor
import velrato.virtuagym.client.android.R

@RunWith(RobolectricTestRunner::class)
@Config(application = VirtuagymTest.SignedInVirtuagym::class)
class IntakeCardTest {

    private val app get() = RuntimeEnvironment.getApplication() as Virtuagym

    @get:Rule
    val apiAndApp = ApiAndAppRule()

    @Test
    fun cardShowsTheIntakeAndAGoalSavedInTheEditorShowsOnReturn() {
        val coaching = Robolectric.buildActivity(CoachingActivity::class.java).setup()
        val card = coaching.get().findViewById<IntakeCard>(R.id.intake_card)
        val noGoal = card.findViewById<TextView>(R.id.main_goal_no_goal)
        val holder = card.findViewById<LinearLayout>(R.id.main_goal_holder)
        val description = card.findViewById<TextView>(R.id.main_goal_description)
        val questionnaire = card.findViewById<TextView>(R.id.mandatory_intake_value)
        // The card is not necessarily filled right after setup(), so the test polls until the
        // questionnaire value appears before reading any text.
        waitFor { questionnaire.visibility == View.VISIBLE }
        // At first a description is shown but no goal entries: the no-goal text is visible, the
        // goal holder is gone and the description is visible.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(noGoal, holder, description).map { it.visibility })
        assertEquals("Run a half marathon in the spring", description.text)
        assertEquals("Pending", questionnaire.text)

        card.findViewById<View>(R.id.card_action_button).performClick()
        // Robolectric records the click's startActivity instead of launching; nextStartedActivity
        // hands back that intent.
        val intent = shadowOf(coaching.get()).nextStartedActivity
        assertEquals(EditIntakeActivity::class.java.name, intent.component!!.className)
        val editor = Robolectric.buildActivity(EditIntakeActivity::class.java, intent).setup().get()
        val goals = editor.findViewById<Spinner>(R.id.goal_spinner)
        // Selection index 1 is the second of the three loaded goals, which later shows in the card
        // as "Build muscle".
        waitFor { goals.adapter?.count == 3 }
        goals.setSelection(1)
        editor.findViewById<View>(R.id.save_button).performClick()
        waitFor { editor.isFinishing }

        // Pausing and resuming is what makes the card show the goal saved in the editor; the
        // holder then has exactly one TextView.
        coaching.pause().resume()
        waitFor { holder.visibility == View.VISIBLE }
        assertEquals(View.GONE, noGoal.visibility)
        assertEquals(listOf("Build muscle"), (0 until holder.childCount).map { (holder.getChildAt(it) as TextView).text })

        // Both null and "" hide the description but keep its previous text. Setting "Swim" again
        // on each pass keeps the second pass independent of the first.
        for (empty in listOf(null, "")) {
            card.setMainGoalDescription("Swim")
            assertEquals(View.VISIBLE, description.visibility)
            card.setMainGoalDescription(empty)
            assertEquals(View.GONE, description.visibility)
            assertEquals("Swim", description.text)
        }
        card.setMandatoryQuestionnaire(true)
        assertEquals("Filled in", questionnaire.text)
        assertEquals(app.getColor(R.color.positive), questionnaire.currentTextColor)
        card.setMandatoryQuestionnaire(false)
        assertEquals(app.getColor(R.color.warning), questionnaire.currentTextColor)
    }
}
