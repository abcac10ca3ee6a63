/*
 * Lists the clubs the user belongs to and switches to the one tapped. Injection must run before
 * the lateinit fields are used. Repository members then become switcher items, and the adapter
 * becomes the content of a RecyclerView built in code. A tap switches the club, returns RESULT_OK
 * and closes the screen.
 */
package velrato.android.virtuagym.presentation.screen.club.switcher.view

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.domain.multiclub.SwitchClub
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import javax.inject.Inject

class ClubSwitcherActivity : BaseActivity(), ClubSwitcherAdapter.Listener {

    @Inject lateinit var adapter: ClubSwitcherAdapter
    @Inject lateinit var clubMemberRepository: ClubMemberRepository
    @Inject lateinit var switchClub: SwitchClub

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.activityComponent(this).inject(this)
        adapter.items = clubMemberRepository.findMembers().map {
            // Each member's colour string is parsed here, so an unreadable one throws while the
            // list is built.
            ClubSwitcherItem(it.clubId, it.name, Color.parseColor(it.color), it.imageUrl, it.openingHours, it.disabled)
        }
        adapter.listener = this
        setContentView(RecyclerView(this).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        })
    }

    override fun onItemClicked(item: ClubSwitcherItem) {
        switchClub.switchTo(item.clubId)
        setResult(RESULT_OK)
        finish()
    }
}
