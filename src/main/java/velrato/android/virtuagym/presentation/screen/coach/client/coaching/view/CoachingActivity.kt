/*
 * Shows the coaching screen by inflating its layout, with no logic or state beyond what
 * BaseActivity supplies.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.view

import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.virtuagym.client.android.R

class CoachingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coaching)
    }
}
