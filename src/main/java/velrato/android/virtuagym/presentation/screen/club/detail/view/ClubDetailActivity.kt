/*
 * Shows one club's name, address and opening hours, taken from the ClubDetailItem that newIntent
 * places in the intent.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.virtuagym.client.android.R

class ClubDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_detail)
        // Starting this activity without the extra makes this cast throw, since its target type is
        // non-null.
        val club = intent.getSerializableExtra(EXTRA_CLUB) as ClubDetailItem
        findViewById<TextView>(R.id.club_detail_name).text = club.name
        findViewById<TextView>(R.id.club_detail_address).text = club.address
        findViewById<TextView>(R.id.club_detail_opening_hours).text = club.openingHours
    }

    companion object {
        const val EXTRA_CLUB = "extra_club"

        fun newIntent(context: Context, club: ClubDetailItem): Intent =
                Intent(context, ClubDetailActivity::class.java).putExtra(EXTRA_CLUB, club)
    }
}
