/*
 * Robolectric tests for the club finder screen. They cover where the camera starts, searches
 * through the local API, marker and cluster taps, switching between the list and the map, opening
 * a club's detail, bounds on a new search, the no-network snackbar, and a "Closed" row. The
 * screen's progress is read as the integer state of the ClubFinderStateHandler singleton, and the
 * tests wait for the exact values they expect. open captures the GoogleMap through getMapAsync
 * into map. tapAt turns map coordinates into screen points through its projection and sends a
 * touch down and up. This class's own waitFor moves the looper clock forward, so that delayed
 * tasks run. close tears down the activity and clears the Crashlytics user id.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.VirtuagymTest
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderList
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItem
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemViewHolder
import velrato.virtuagym.client.android.R
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = VirtuagymTest.SignedInVirtuagym::class)
class ClubFinderActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Nullable so that close can skip the teardown when a test never opened the screen.
     */
    private var controller: ActivityController<ClubFinderActivity>? = null
    private val activity get() = controller!!.get()
    private lateinit var map: GoogleMap
    /**
     * The root view of the map fragment is the view that receives the taps.
     */
    private val mapView get() = (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).requireView()
    private val names get() = (activity.supportFragmentManager.findFragmentById(R.id.club_finder_list_fragment) as ClubFinderList).adapter.items.map { it.name }
    private val state get() = ClubFinderStateHandler.getInstance().state

    @Before
    fun startApi() {
        ApiServer.start()
    }

    @After
    fun close() {
        // Takes the activity through pause, stop and destroy, so its map fragment does not outlive
        // the test.
        controller?.pause()?.stop()?.destroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(app as Virtuagym)
        // Waits until startup has set the id before clearing it, so that the clear is not
        // overwritten by that later set.
        waitFor { FirebaseCrashlytics.getInstance().userId == "1001" }
        FirebaseCrashlytics.getInstance().setUserId(null)
    }

    @Test
    fun findsClubsAroundTheUserAndOpensTheirDetail() {
        open(LatLng(52.37, 4.90), "group_classes")
        waitFor { state == 3 }
        // Found clubs around the user's location leave the camera on that spot at zoom 11.
        assertEquals(11f, map.cameraPosition.zoom)
        assertEquals(LatLng(52.37, 4.90), map.cameraPosition.target)
        assertEquals(listOf("Velrato Gym Centraal", "Velrato Gym Noord", "Velrato Gym Zuid"), names)

        // Touching the footer at (10, 10) opens the list rows.
        tap(activity.findViewById(R.id.club_finder_list_footer), 10f, 10f)
        waitFor { state == 2 }
        val rows = activity.findViewById<RecyclerView>(R.id.club_finder_list)
        // Each row shows the name, the address, and today's hours, or "-" for a club without
        // hours.
        assertEquals(listOf("Velrato Gym Centraal", "Damrak 1, Amsterdam", "07:00 - 23:00"), texts(rows.getChildAt(0)))
        assertEquals(listOf("Velrato Gym Zuid", "Beethovenstraat 10, Amsterdam", "-"), texts(rows.getChildAt(2)))
        activity.onBackPressed()
        waitFor { state == 3 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // clustering resumes 500 ms after the camera animation

        // Taps the midpoint between two clubs' coordinates. The camera goes from zoom 11 to 13,
        // and the list narrows to those two clubs.
        tapAt(LatLng((52.3791 + 52.39) / 2, (4.9003 + 4.92) / 2))
        assertEquals(13f, map.cameraPosition.zoom)
        waitFor { names == listOf("Velrato Gym Centraal", "Velrato Gym Noord") }

        // The first tap on a club's marker selects it and shows its name. A second tap opens the
        // detail screen with a ClubDetailItem extra.
        tapAt(LatLng(52.3791, 4.9003))
        waitFor { state == 4 }
        assertEquals("Velrato Gym Centraal", activity.findViewById<TextView>(R.id.club_name).text)
        tapAt(LatLng(52.3791, 4.9003))
        val detail = shadowOf(activity).nextStartedActivity.getSerializableExtra("extra_club") as ClubDetailItem
        assertEquals("Velrato Gym Centraal", detail.name)
        assertEquals("Damrak 1, Amsterdam", detail.address)
        assertTrue(detail.openingHours.lines().size == 7 && !detail.editable)
        // Subscribes before the click, so that the emission from the button is captured; it
        // carries the services from the intent.
        val search = ClubFinderBus.sOnSearchClicked.test()
        activity.findViewById<View>(R.id.fab).performClick()
        search.assertValue(listOf("group_classes"))
    }

    @Test
    fun aNewSearchDropsClubsOutsideTheBoundsButKeepsTheSelectedOneAndNeverDoubles() {
        open(LatLng(52.37, 4.90))
        waitFor { state == 3 }
        assertEquals(listOf("Velrato Gym Centraal", "Velrato Gym Noord", "Velrato Gym Zuid", "Velrato Gym Oost"), names)
        // Selects the club at these coordinates; it must survive the next search.
        tapAt(LatLng(52.3389, 4.8722))
        waitFor { state == 4 }
        // After the camera moves here, a new search drops the club outside the new bounds. The
        // selected club is kept, and none appears twice.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(52.36, 4.92), 13f))
        activity.findViewById<View>(R.id.fab).performClick()
        waitFor { names == listOf("Velrato Gym Centraal", "Velrato Gym Zuid", "Velrato Gym Oost") }
    }

    @Test
    fun withoutLocationTheCameraGoesToTheFirstStoredClubElseToTheDefaultPlace() {
        open(null)
        // With no location and no stored club, the camera goes to the fixed default place at zoom
        // 4.
        waitFor { map.cameraPosition.target == LatLng(48.85341, 2.3488) && map.cameraPosition.zoom == 4f }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(52.37, 4.90), 11f))
        waitFor { names.isNotEmpty() }
        // The first screen is closed before the club row is stored, so the next open starts fresh
        // and reads it.
        controller!!.pause().stop().destroy()
        Virtuagym.database!!.writableDatabase.insert("club", null, ContentValues().apply {
            put("club_id", 7); put("name", "Home club"); put("latitude", 51.92); put("longitude", 4.48)
        })
        open(null)
        // With a stored club, the camera starts on that club at zoom 11.
        waitFor { map.cameraPosition.target == LatLng(51.92, 4.48) && map.cameraPosition.zoom == 11f }
        locate(LatLng(52.37, 4.90)) // granted in the dialog after the connect
        val request = shadowOf(activity).lastRequestedPermission
        // Sends the grant back through the request the activity made, which moves the camera to
        // the location and runs a search.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { map.cameraPosition.target == LatLng(52.37, 4.90) && names.isNotEmpty() }
    }

    @Test
    fun anUnreachableApiShowsTheNoNetworkSnackbar() {
        open(null)
        // Replaced after opening, so only the search started by the button uses the unreachable
        // port.
        activity.retrofitApiClient = RetrofitApiClient("http://127.0.0.1:9/")
        activity.findViewById<View>(R.id.fab).performClick()
        waitFor { "No network connection" in texts(activity.window.decorView) }
    }

    @Test
    fun aRowOfAClubClosedTodayShowsClosed() { // open today and no hours at all: the first test's rows
        // DAY_OF_WEEK runs from 1 to 7, so % 7 + 1 gives the next day and wraps around. Day 3
        // gives 4, and day 7 gives 1.
        val tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1
        // The club has hours only for tomorrow, so its row for today reads "Closed".
        val club = ClubV1JsonModel(1, "A", "B", 0.0, 0.0, "#FF0000", null, null,
                listOf(ClubV1JsonModel.OpeningHoursJsonModel(tomorrow, "09:00", "17:00")))
        val row = LayoutInflater.from(app).inflate(R.layout.item_club_finder, null)
        ClubFinderListItemViewHolder(row).bind(ClubFinderListItem(club))
        assertEquals(listOf("A", "B", "Closed"), texts(row))
    }

    private fun open(location: LatLng?, vararg services: String) {
        // The location is set before the activity is built, so the screen finds it when it starts.
        if (location != null) locate(location)
        val intent = Intent(app, ClubFinderActivity::class.java).putStringArrayListExtra("extra_services", arrayListOf(*services))
        controller = Robolectric.buildActivity(ClubFinderActivity::class.java, intent).setup()
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // Runs the getMapAsync callback, so map is set before any test reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun locate(location: LatLng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Sets the fine-location permission and a last known GPS fix, which is how this test
        // supplies the user's position.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = location.latitude; longitude = location.longitude })
    }

    private fun tapAt(position: LatLng) {
        // Converts the coordinates into pixels inside the map view, so the tap lands on whatever
        // the map draws there.
        val point = map.projection.toScreenLocation(position)
        tap(mapView, point.x.toFloat(), point.y.toFloat())
    }

    private fun tap(view: View, x: Float, y: Float) {
        // A down at time 0 followed by an up 10 ms later at the same point, which the views handle
        // as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Collects the text of every TextView depth-first, in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Unlike the shared waitFor, each round moves the looper clock forward 50 ms. This lets tasks
     * posted with a delay run, such as the clustering that resumes after the camera animation.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
