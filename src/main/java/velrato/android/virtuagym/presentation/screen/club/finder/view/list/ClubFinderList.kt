/*
 * Shows club list items in a RecyclerView and refreshes them whenever
 * ClubFinderBus.sOnClubDataUpdated emits a ClubDataUpdated. onCreate injects dependencies, then
 * onCreateView inflates the layout, installs the adapter, feeds app bar touches through a
 * GestureDetector, hands the coordinator layout to the shared ClubFinderAnimatorHandler and
 * subscribes to the bus stream. That subscription sits in the subscriptions composite, which both
 * onDestroyView and onDestroy clear.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderAnimatorHandler
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus
import velrato.virtuagym.client.android.R

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

import javax.inject.Inject

class ClubFinderList : Fragment() {

    lateinit var adapter: ClubFinderListAdapter

    lateinit var coordinatorLayout: ClubFinderListCoordinatorLayout
    lateinit var recyclerView: RecyclerView
    lateinit var appBarLayout: AppBarLayout

    @Inject
    lateinit var bus: ClubFinderBus

    /**
     * clear() unsubscribes everything held but leaves the composite open, so a later onCreateView
     * can add a new subscription to this same instance.
     */
    var subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injector.fragmentComponent(this).inject(this)
        // The field is reassigned to a new instance after injection; the update subscription below
        // reads the static sOnClubDataUpdated stream, not this field.
        bus = ClubFinderBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_club_finder_list, container, false)

        coordinatorLayout = view.findViewById(R.id.club_list_coordinator_layout)

        recyclerView = view.findViewById(R.id.club_finder_list)
        appBarLayout = view.findViewById(velrato.android.virtuagym.pro.sport.R.id.appbar)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = ClubFinderListAdapter()
        // Passing true recycles any views held for a previous adapter.
        recyclerView.swapAdapter(adapter, true)

        val gestureListener = ClubFinderListGestureListener(this)
        val gestureDetector = GestureDetector(activity, gestureListener)
        // Touches on the app bar go through the GestureDetector, and both listeners get this
        // fragment.
        appBarLayout.setOnTouchListener(ClubFinderListTouchListener(this, gestureDetector))

        // The handler is a shared instance, so each view creation replaces the layout it holds
        // with this one.
        ClubFinderAnimatorHandler.getInstance().listLayout = coordinatorLayout

        // The bus subscription is added to subscriptions and lives until onDestroyView.
        subscriptions.add(ClubFinderBus.sOnClubDataUpdated.subscribe(
                Action1<ClubFinderActivity.ClubDataUpdated> { onClubDataUpdated(it) }))

        return view
    }

    fun onClubDataUpdated(updated: ClubFinderActivity.ClubDataUpdated) {
        // The whole item list is replaced and redrawn; the subscription is made only after the
        // adapter is set, so the adapter is always initialized when this runs.
        adapter.items = updated.listItems
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscriptions.clear()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases any subscription still held; the club data listener already ended with the view.
        subscriptions.clear()
    }
}
