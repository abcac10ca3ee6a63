/*
 * Shows a Google Map of clubs with clustered markers, a list footer, an item footer and a FAB,
 * whose screen states are driven by the shared ClubFinderStateHandler and
 * ClubFinderAnimatorHandler singletons. Once the map is ready, a location client connects, and its
 * callback places the camera on the last known location, a stored club or a fixed point. Camera
 * movement, debounced by ClubClusterManager and gated by its isClusteringEnabled flag, then
 * searches the visible bounds. Results pass through updateData, which adds unseen clubs, drops
 * clubs out of view except the selected one, re-clusters and posts a snapshot on the bus. Bus
 * events, subscribed only between onResume and onPause, drive the footer, list and animation
 * changes.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.github.clans.fab.FloatingActionButton
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.snackbar.Snackbar
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.model.club.Club
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.permission.PermissionResult
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.animation.SimpleAnimatorListener
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItemMapper
import velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler.FragmentBackStackHandler
import velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler.FragmentBackStackHandlerBus
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.Cluster
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.ClusterManager
import velrato.android.virtuagym.presentation.screen.club.finder.view.fab.ClubFinderFabClickListener
import velrato.android.virtuagym.presentation.screen.club.finder.view.fab.ClubFinderFabContainer
import velrato.android.virtuagym.presentation.screen.club.finder.view.footer.ClubFinderFooterContainer
import velrato.android.virtuagym.presentation.screen.club.finder.view.footer.ClubFinderFooterGestureListener
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItem
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemClicked
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemViewHolder
import velrato.android.virtuagym.presentation.screen.club.finder.view.map.ClubMarker
import velrato.virtuagym.client.android.R
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Request
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.io.IOException
import javax.inject.Inject

/**
 * Serves as the map-ready callback and as the click listener for clusters and single club markers;
 * the cluster manager's marker collection routes both kinds of click here.
 */
class ClubFinderActivity : BaseActivity(), ClusterManager.OnClusterClickListener<ClubMarker>, ClusterManager.OnClusterItemClickListener<ClubMarker>, OnMapReadyCallback {

    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject lateinit var backStackHandlerBus: FragmentBackStackHandlerBus
    @Inject lateinit var retrofitApiClient: RetrofitApiClient
    /**
     * Holds the bus subscriptions made in onResume and the repository lookup made in the
     * connection callback; onPause clears them all, which unsubscribes each one and leaves the
     * composite usable for the next resume.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Assigned in onMapReady; reading it earlier throws, so everything that touches the map must
     * run after the map callback.
     */
    lateinit private var googleMap: GoogleMap
    /**
     * Built in onMapReady and null until then, which is why onPause reaches it through a safe
     * call.
     */
    private var googleApiClient: GoogleApiClient? = null
    lateinit private var clusterManager: ClubClusterManager
    /**
     * Markers already handed to the cluster algorithm, kept in the same order as listItems so that
     * one index addresses both lists in updateData.
     */
    private val drawnClubMarkers = arrayListOf<ClubMarker>()
    /**
     * New markers from one search, gathered so they can be added to the algorithm in a single
     * locked batch; emptied again at the end of that step.
     */
    private val pendingClubMarkers = arrayListOf<ClubMarker>()
    /**
     * The marker currently showing the selected icon, or null; updateData keeps it even when it
     * leaves the visible bounds.
     */
    private var selectedMarker: Marker? = null

    private val listItems = arrayListOf<ClubFinderListItem>()

    private lateinit var backStackHandler: FragmentBackStackHandler

    /**
     * The same list instance is given to the FAB listener and sent with every search, so it must
     * be filled in place rather than replaced.
     */
    private var serviceFilters = ArrayList<String>()

    private fun getGoogleMap(): GoogleMap {
        return googleMap
    }

    private var request: Request? = null

    private var call: Call? = null

    // Pads the view with the bottom system window inset
    private val onApplyWindowInsetsListener = View.OnApplyWindowInsetsListener { view, insets ->
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.systemWindowInsetBottom)
        // The insets are returned as received rather than marked consumed, so each of the three
        // containers gets them.
        insets
    }

    @Inject lateinit var permissionRequester: PermissionRequester
    @Inject lateinit var clubRepository: ClubRepository
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var clubDetailItemMapper: ClubDetailItemMapper
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var clubFinderBus: ClubFinderBus

    /**
     * Sets up dependencies, views and shared handlers, then requests the map asynchronously; all
     * map-dependent work waits for onMapReady.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_finder)

        // The state handler is shared through getInstance, so each new screen restarts it from
        // state 0 instead of inheriting what an earlier screen left.
        ClubFinderStateHandler.getInstance().setState(0)

        val activityComponent = Injector.activityComponent(this)
        // The dependencies are filled by hand from the activity component; the two buses are
        // created directly rather than taken from it.
        permissionRequester = activityComponent.permissionRequester()
        clubRepository = activityComponent.clubRepository()
        navigator = activityComponent.navigator()
        clubDetailItemMapper = activityComponent.clubDetailItemMapper()
        userDetails = activityComponent.userDetails()
        accentColor = activityComponent.providesAccentColor()
        clubFinderBus = ClubFinderBus()
        backStackHandlerBus = FragmentBackStackHandlerBus()
        retrofitApiClient = activityComponent.retrofitApiClient()
        analyticsInteractor = activityComponent.analyticsInteractor()

        findViewById<ClubFinderFabContainer>(R.id.club_finder_fab_container).setOnApplyWindowInsetsListener(onApplyWindowInsetsListener)
        findViewById<ClubFinderFooterContainer>(R.id.club_finder_list_footer_container).setOnApplyWindowInsetsListener(onApplyWindowInsetsListener)
        findViewById<ClubFinderFooterContainer>(R.id.club_finder_item_footer_container).setOnApplyWindowInsetsListener(onApplyWindowInsetsListener)

        val toolbar = findViewById<BrandAwareToolbar>(R.id.toolbar)
        // The toolbar is hidden, yet it still gets a title, a back icon, a top padding equal to
        // the status bar height, and a back action that finishes the screen.
        toolbar.visibility = View.GONE

        toolbar.setTitle(R.string.clubinfo_finder)

        toolbar.setNavigationIcon(velrato.android.coaching.R.drawable.ic_arrow_back_white_24dp)

        toolbar.setPadding(0, statusBarHeight, 0, 0)

        toolbar.setNavigationOnClickListener { finish() }

        // With custom branding, the FAB's normal, pressed and ripple colours all take the accent
        // colour.
        if (userDetails.hasCustomBranding()) {
            val accentColor = accentColor.getColor()
            findViewById<FloatingActionButton>(R.id.fab).setColorRipple(accentColor)
            findViewById<FloatingActionButton>(R.id.fab).setColorNormal(accentColor)
            findViewById<FloatingActionButton>(R.id.fab).setColorPressed(accentColor)
        }

        // FAB click handling
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(ClubFinderFabClickListener(serviceFilters))

        val detector = DragAndTapGestureDetector(this, ClubFinderFooterGestureListener())
        // Every touch on the list footer is passed to the drag-and-tap detector, and its result
        // decides whether the touch counts as handled.
        findViewById<Button>(R.id.club_finder_list_footer).setOnTouchListener({ view, motionEvent -> detector.onTouchEvent(motionEvent) })

        // Initialize our ClubFinderAnimatorHandler
        val animatorHandler = ClubFinderAnimatorHandler.getInstance()
        // The shared handler keeps references to this activity and its three containers until
        // onDestroy releases them.
        animatorHandler.fabContainer = findViewById(R.id.club_finder_fab_container)
        animatorHandler.footerContainer = findViewById(R.id.club_finder_list_footer_container)
        animatorHandler.footerContainerAlt = findViewById(R.id.club_finder_item_footer_container)
        animatorHandler.activity = this

        setSystemUI(BaseActivity.SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_REGULAR_NAV)

        // Asks for the insets to be dispatched again now that the listeners and system UI options
        // are set, so the containers receive their bottom padding.
        window.decorView.requestApplyInsets()

        // Read before the map is ready, so the first search already uses the services filter; a
        // missing extra means no filter. Filled in place: the FAB listener holds this list.
        serviceFilters.addAll(intent.getStringArrayListExtra(extraServicesKey) ?: ArrayList())

        // Set up a handler for back stack changes
        backStackHandler = FragmentBackStackHandler(supportFragmentManager)

        // getMapAsync calls onMapReady on this activity later, once the fragment's map is
        // available.
        val mapFragment = supportFragmentManager.findFragmentById(velrato.android.virtuagym.pro.sport.R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    /**
     * Asks for coarse location when needed, stores the map, wires the cluster manager, builds the
     * location client and connects it after a delay. Every other method that uses googleMap or
     * clusterManager depends on this having run.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (!locationPermissionGranted)
            // The lookup on connect checks the permissions by itself; a grant after the connect
            // runs the lookup again.
            permissionRequester.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Action1<PermissionResult> {
                locationPermissionGranted = true
                if (it.isGranted() && googleApiClient!!.isConnected) ClubMapConnectionCallback().onConnected(null)
            })

        this.googleMap = googleMap
        val uiSettings = googleMap.uiSettings
        uiSettings.isMapToolbarEnabled = false

        // The cluster manager starts with clustering disabled, so camera changes trigger no search
        // until a camera placement enables it.
        clusterManager = ClubClusterManager(this, getGoogleMap())

        // Map camera changes and marker clicks go first to the cluster manager; its marker
        // collection then reports cluster clicks and single-marker clicks back to onClusterClick
        // and onClusterItemClick.
        getGoogleMap().setOnCameraChangeListener(clusterManager)
        getGoogleMap().setOnMarkerClickListener(clusterManager)

        clusterManager.markerCollection.setOnMarkerClickListener(this)
        clusterManager.markerCollection.setOnClusterClickListener(this)

        val connectionCallback = ClubMapConnectionCallback()
        // A failed connection is only logged, so the camera stays where it is and clustering stays
        // off.
        val connectionFailedListener = GoogleApiClient.OnConnectionFailedListener { connectionResult: ConnectionResult -> Log.e(javaClass.simpleName, "Location services failed : " + connectionResult.errorMessage) }

        val builder = GoogleApiClient.Builder(this)
        builder.addConnectionCallbacks(connectionCallback)
        builder.addOnConnectionFailedListener(connectionFailedListener)
        builder.addApi(LocationServices.API)

        googleApiClient = builder.build()

        val handler = Handler()
        val placePicker = Runnable {
            // try to connect to Google API
            googleApiClient!!.connect()
        }
        // The client connects 400 ms later; on success, ClubMapConnectionCallback.onConnected
        // places the camera.
        handler.postDelayed(placePicker, 400)
    }

    /**
     * Set only in the permission callback; onMapReady reads it to decide whether to ask.
     */
    private var locationPermissionGranted: Boolean = false

    // A message on the club finder bus, carrying the list items as they are now
    inner class ClubDataUpdated {
        /**
         * The list is copied when the event is built, so later additions or removals in updateData
         * do not change what subscribers already received.
         */
        val listItems: List<ClubFinderListItem> = ArrayList(this@ClubFinderActivity.listItems)
    }

    override fun onPause() {
        super.onPause()

        // The elvis fallback covers a pause before onMapReady, when no client exists yet.
        if (googleApiClient?.isConnected ?: false) {
            googleApiClient?.disconnect()
        }

        // Subscriptions end here, so bus events and a pending repository result are not handled
        // while paused.
        subscriptions.clear()
    }

    /**
     * Subscribes to the static bus streams for search clicks, state changes, back-stack pops,
     * footer taps and drags, and list item clicks; each resume also logs one screen view.
     */
    override fun onResume() {
        super.onResume()
        subscriptions.add(ClubFinderBus.sOnSearchClicked.subscribe(Action1 { refreshClubsInRegion() }))
        subscriptions.add(ClubFinderBus.sOnStateChanged.subscribe(Action1 { state -> ClubFinderAnimatorHandler.getInstance().onStateChanged(state) }))
        subscriptions.add(FragmentBackStackHandlerBus.sOnBackStackPopped.subscribe(Action1 { ClubFinderAnimatorHandler.getInstance().animateToNextState() }))
        subscriptions.add(ClubFinderBus.sOnFooterSingleTapUp.subscribe(Action1 { onFooterActivated() }))
        subscriptions.add(ClubFinderBus.sOnFooterDraggedUp.subscribe(Action1 { onFooterActivated() }))
        subscriptions.add(ClubFinderBus.sOnClubListItemClicked.subscribe(Action1<ClubFinderListItemClicked> { event -> onClubListItemClicked(event) }))

        analyticsInteractor.logScreenView(AnalyticsScreen.CLUB_FINDER)
    }

    /**
     * Both branches advance the animation state; they differ only in whether the selection is
     * reset first.
     */
    private fun onFooterActivated() {
        val stateHandler = ClubFinderStateHandler.getInstance()
        // state 3: the list footer shows; a marker selected before is let go when the list opens
        if (stateHandler.state != 3) {
            ClubFinderAnimatorHandler.getInstance().animateToNextState()
        } else {
            resetSelectedMarker()
            ClubFinderAnimatorHandler.getInstance().animateToNextState()
        }
    }

    /**
     * Opens a read-only club detail built from the clicked item's JSON model, the same path that a
     * second click on a selected marker takes.
     */
    private fun onClubListItemClicked(event: ClubFinderListItemClicked) {
        val clubJsonModel = event.clubJsonModel
        val uiClub = clubDetailItemMapper.map(clubJsonModel)
        uiClub.editable = false
        navigator.openClubDetail(uiClub)
    }

    private fun refreshClubsInRegion() {
        // The bounds are read on the main thread before the coroutine starts, so the search uses
        // the region visible at the time of the request.
        val bounds = getGoogleMap().projection.visibleRegion.latLngBounds
        lifecycleScope.launch {
            try {
                // The bounds are sent as north latitude, south latitude, east longitude and west
                // longitude, together with the current service filters.
                val clubResult = retrofitApiClient
                    .clubSearchApiClient
                    .getClubsInLocation(
                        userDetails.getUserId(),
                        bounds.northeast.latitude,
                        bounds.southwest.latitude,
                        bounds.northeast.longitude,
                        bounds.southwest.longitude,
                        serviceFilters
                    )
                // A missing body makes the !! throw, and that exception lands in the same catch as
                // a network failure.
                updateData(clubResult.body()!!.result)
            } catch (e: Throwable) {
                // Any error, whatever its kind, is reported with the no-network snackbar.
                showNoNetworkSnackbar()
            }
        }
    }

    private fun showNoNetworkSnackbar() {
        val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.root_view), velrato.android.coaching.R.string.error_no_network_connection, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    /**
     * Add some club markers to the map and maintain the ones previously added
     */
    private fun updateData(result: List<ClubV1JsonModel>) {
        try {
            // Each result is checked against the drawn markers by club id, so a club already on
            // the map is not added twice.
            for (clubJsonModel in result) {

                var modelIsAlreadyDrawn = false

                for (existingMarker in drawnClubMarkers) {
                    // The scan continues after a match, so the cost grows with the number of
                    // results times the number of drawn markers.
                    if (existingMarker.clubId == clubJsonModel.club_id)
                        modelIsAlreadyDrawn = true
                }

                // A new club is appended to pendingClubMarkers and listItems in the same order,
                // which keeps the index pairing with drawnClubMarkers.
                if (!modelIsAlreadyDrawn) {
                    // Add the club marker to our pending list for now.
                    pendingClubMarkers.add(ClubMarker(clubJsonModel))

                    // Add the item to the ClubFinder list
                    listItems.add(ClubFinderListItem(clubJsonModel))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        //add all markers to the dataset
        clusterManager.lock.writeLock().lock()
        try {
            // The algorithm is changed only while holding the cluster manager's write lock, and
            // the finally block releases the lock even if adding throws.
            clusterManager.algorithm.addItems(pendingClubMarkers)
        } finally {
            clusterManager.lock.writeLock().unlock()
        }
        // After this step, drawnClubMarkers and listItems line up one to one again.
        drawnClubMarkers.addAll(pendingClubMarkers)
        pendingClubMarkers.clear()

        val projection = getGoogleMap().projection
        val bounds = projection.visibleRegion.latLngBounds

        //remove items not in view
        var i = 0
        // Removes markers outside the current bounds. For example, with drawn markers [A, B, C]
        // and B out of view, B is removed at i = 1, i-- and i++ leave i at 1, and C, now at index
        // 1, is checked next.
        while (i < drawnClubMarkers.size) {
            val m = drawnClubMarkers[i]
            if (!bounds.contains(m.position)) {
                // The selected marker is matched by exact latitude and longitude and kept even
                // when it is out of view, so its footer and icon stay valid.
                if (hasSelectedMarker()) {
                    val selectedPosition = selectedMarker!!.position
                    if (m.position.latitude == selectedPosition.latitude && m.position.longitude == selectedPosition.longitude) {
                        i++
                        continue
                    }
                }

                //get index in array
                val index = drawnClubMarkers.indexOf(m)

                //remove from cluster
                clusterManager.lock.writeLock().lock()
                try {
                    // The same index is used for the algorithm and for listItems, which relies on
                    // all three lists keeping one order.
                    clusterManager.algorithm.removeItem(index)
                } finally {
                    clusterManager.lock.writeLock().unlock()
                }

                drawnClubMarkers.remove(m)
                listItems.removeAt(index)
                i--
            }
            i++
        }

        // Re-clusters after the batch of additions and removals so the map shows the new set.
        clusterManager.cluster()

        // Subscribers get a snapshot of listItems after this search's additions and removals.
        ClubFinderBus.sOnClubDataUpdated.onNext(ClubDataUpdated())

        val animatorHandler = ClubFinderAnimatorHandler.getInstance()

        val stateHandler = ClubFinderStateHandler.getInstance()
        // Only in states 0 and 7 does a search also advance the animation, 200 ms later; in other
        // states the screen state is left as it is.
        when (stateHandler.state) {
            0, 7 -> {
                val handler = Handler()
                val runnable = Runnable { animatorHandler.animateToNextState() }
                handler.postDelayed(runnable, 200)
            }
        }
    }

    fun hasSelectedMarker(): Boolean {
        return selectedMarker != null
    }

    /**
     * The custom exit transition applies to every finish, including the toolbar's back action.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(velrato.android.coaching.R.anim.push_in_from_background_right, velrato.android.coaching.R.anim.push_out_to_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared handler lets go of this screen's views, unless a newer screen took it over
        if (ClubFinderAnimatorHandler.instance?.activity == this) ClubFinderAnimatorHandler.instance = null
    }

    /**
     * Moves the camera by a quarter of the screen height. For example, with a 1920 px tall display
     * the animator runs from 0 to -480.
     */
    fun createHeightOffsetAnimator(): ValueAnimator {
        return createCameraAnimator(-getQuarterScreenHeight())
    }

    /**
     * The returned animator is not started here; the caller starts it.
     */
    fun createCameraAnimator(to: Float): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, to)
        animator.addUpdateListener(MapCameraAnimatorUpdateListener())
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                // Clustering is turned off while the camera is moved by the animation, so these
                // moves start no search.
                clusterManager.isClusteringEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                val handler = Handler()
                val runnable = Runnable {
                    clusterManager.isClusteringEnabled = true
                }
                // Clustering is turned back on 500 ms after the end, so camera changes reported
                // just after the animation are also skipped.
                handler.postDelayed(runnable, 500)
            }
        })

        return animator
    }

    /**
     * Returns 0 when the resources throw IllegalStateException, which turns the offset animation
     * into a camera move of zero.
     */
    fun getQuarterScreenHeight(): Float {
        val height: Int
        try {
            height = resources.displayMetrics.heightPixels
        } catch (e: IllegalStateException) {
            return 0f
        }

        return height.toFloat() / 4
    }

    // Sets the icon of the given marker, ignoring any failure
    fun setMarkerIcon(marker: Marker?, bitmapDescriptor: BitmapDescriptor) {
        try {
            // A null marker ends in a caught exception, so callers may pass selectedMarker without
            // checking it first.
            marker!!.setIcon(bitmapDescriptor)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Converts the animated value into camera scrolls. Each update scrolls by the change since the
     * last value, so over a run from 0 to -480 the scrolls add up to 480 px.
     */
    private inner class MapCameraAnimatorUpdateListener : ValueAnimator.AnimatorUpdateListener {
        private var lastAnimatedValue = 0f

        /**
         * The stored value starts at 0, matching the animator's start, so the first update scrolls
         * only by the first step.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val newAnimatedValue = animation.animatedValue as Float
            getGoogleMap().moveCamera(CameraUpdateFactory.scrollBy(0f, lastAnimatedValue - newAnimatedValue))
            lastAnimatedValue = newAnimatedValue
        }
    }

    /**
     * Determines the location of the user in this order:
     * 1) Use last known location if the FINE or COARSE permission is granted
     * 2) Use the location of the first club in the club repository
     * 3) Use a default location
     */
    private inner class ClubMapConnectionCallback : GoogleApiClient.ConnectionCallbacks {

        /**
         * The lint warning is suppressed because both location permissions are checked by hand
         * just below.
         */
        @SuppressLint("MissingPermission")
        override fun onConnected(bundle: Bundle?) {
            // checking permissions
            val finePermission = ContextCompat.checkSelfPermission(this@ClubFinderActivity, Manifest.permission.ACCESS_FINE_LOCATION)
            val coarsePermission = ContextCompat.checkSelfPermission(this@ClubFinderActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
            // check for permissions
            val lastKnownLocation: Location?
            if (finePermission == PackageManager.PERMISSION_GRANTED || coarsePermission == PackageManager.PERMISSION_GRANTED) {
                // getLastLocation can still return null with a permission granted, and that case
                // falls through to the repository branch.
                lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
            } else {
                lastKnownLocation = null
            }

            if (lastKnownLocation != null) {
                // use latitude and longitude to move the map camera to the user's location and request for clubs nearby
                val location = LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude)
                val camPosBuilder = CameraPosition.Builder()
                camPosBuilder.target(location)
                camPosBuilder.zoom(DEFAULT_ZOOM.toFloat())
                val cameraPosition = camPosBuilder.build()

                val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)

                // The camera animates to the location at DEFAULT_ZOOM, and a poller then waits for
                // it to stop moving.
                getGoogleMap().animateCamera(cameraUpdate)
                val handler = Handler()
                val runnable = object : Runnable {
                    private var lastCameraPosition: CameraPosition? = null

                    override fun run() {
                        // The camera counts as settled when two checks 200 ms apart see the same
                        // position. The first check never matches a null position, so clustering
                        // is enabled and the first search runs no sooner than 700 ms after the
                        // animation starts.
                        if (getGoogleMap().cameraPosition == lastCameraPosition) {
                            clusterManager.isClusteringEnabled = true
                            refreshClubsInRegion()
                        } else {
                            lastCameraPosition = getGoogleMap().cameraPosition
                            handler.postDelayed(this, 200)
                        }
                    }
                }
                handler.postDelayed(runnable, 500)
            } else {
                // Get the first club that comes up in our database
                val clubAction = Action1<Club> { club ->
                    if (club != null) {
                        // Clustering is switched off while the camera jumps to the club and
                        // switched on 800 ms later, so the jump itself starts no search.
                        clusterManager.isClusteringEnabled = false
                        // The pair holds latitude first and longitude second; a club without
                        // coordinates makes the !! throw.
                        val coordinates = club.coordinates()!!
                        val lat = coordinates.first
                        val lng = coordinates.second
                        val location = LatLng(lat, lng)
                        val camPosBuilder = CameraPosition.Builder()
                        camPosBuilder.target(location)
                        camPosBuilder.zoom(DEFAULT_ZOOM.toFloat())
                        val cameraPosition = camPosBuilder.build()

                        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)

                        getGoogleMap().moveCamera(cameraUpdate)
                        val handler = Handler()
                        val runnable = Runnable { clusterManager.isClusteringEnabled = true }
                        handler.postDelayed(runnable, 800)
                    } else {
                        // Without a club, the camera jumps to a fixed point at zoom 4 and
                        // clustering is enabled at once.
                        val location = LatLng(48.85341, 2.3488)
                        getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(location, 4f))
                        clusterManager.isClusteringEnabled = true
                    }
                }

                // The repository is read on the IO scheduler and the action runs on the main
                // thread, where the map may be touched; errors are only logged. The subscription
                // is tracked so that onPause cancels it.
                subscriptions.add(clubRepository.getClubs()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(clubAction, OnErrorLogException()))
            }
        }

        /**
         * A suspended connection needs no handling here.
         */
        override fun onConnectionSuspended(i: Int) {
        }

    }

    /**
     * Zooms in on the clicked cluster and re-clusters once the camera has settled.
     */
    override fun onClusterClick(cluster: Cluster<ClubMarker>): Boolean {
        // Zooms two levels past the current zoom. For example, a cluster clicked at zoom 11
        // animates to zoom 13 around the cluster's position.
        val cameraPositionBuilder = CameraPosition.Builder()
        cameraPositionBuilder.target(cluster.position)
        cameraPositionBuilder.zoom(getGoogleMap().cameraPosition.zoom + 2)
        val cameraPosition = cameraPositionBuilder.build()

        getGoogleMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

        val handler = Handler()
        val runnable = object : Runnable {
            private var lastCameraPosition: CameraPosition? = null

            override fun run() {
                // Uses the same settle test as the location callback, two equal positions 200 ms
                // apart, then re-clusters without starting a search.
                if (getGoogleMap().cameraPosition == lastCameraPosition) {
                    clusterManager.cluster()
                } else {
                    lastCameraPosition = getGoogleMap().cameraPosition
                    handler.postDelayed(this, 200)
                }
            }
        }
        handler.postDelayed(runnable, 200)

        return true
    }

    /**
     * A second click on the selected marker opens its club detail. Any other marker becomes the
     * selection: it gets the selected icon, shows its info window, fills the item footer, and the
     * footer animation starts 200 ms later.
     */
    override fun onClusterItemClick(item: ClubMarker, marker: Marker): Boolean {
        val animatorHandler = ClubFinderAnimatorHandler.getInstance()

        // If the selected marker is clicked again, open the club detail
        if (hasSelectedMarker() && marker.id == selectedMarker!!.id) {
            // Navigate to club item
            val clubJsonModel = item.jsonModel!!
            // Passed to the detail screen as read-only, like a list item click.
            val uiClub = clubDetailItemMapper.map(clubJsonModel)
            uiClub.editable = false
            navigator.openClubDetail(uiClub)
        } else {

            // The previous selection gets its default icon back before the new marker is marked.
            resetSelectedMarker()

            val descriptor = BitmapDescriptorFactory.fromResource(R.drawable.club_marker_selected)
            setMarkerIcon(marker, descriptor)

            selectedMarker = marker

            clusterManager.markerCollection.showInfoWindow(marker)

            // Clustering is turned off here, so camera changes after a selection start no search
            // until a camera animation or placement turns it back on.
            clusterManager.isClusteringEnabled = false

            // Fill the item footer with the club's information
            val footerView = findViewById<View>(R.id.club_finder_item_footer)
            // Binds the clicked club into the item footer with the list's view holder, so the
            // footer shows the same content as a list row.
            val holder = ClubFinderListItemViewHolder(footerView)
            holder.bind(ClubFinderListItem(item.jsonModel!!))

            // Show the small window
            val handler = Handler()
            val runnable = Runnable { animatorHandler.onStateChanged(ClubFinderAnimatorHandler.STATE_MAP_MARKER_CLICKED) }
            handler.postDelayed(runnable, 200)
        }

        return false
    }

    /**
     * Restores the default icon and clears the selection; does nothing when no marker is selected.
     */
    fun resetSelectedMarker() {
        if (hasSelectedMarker()) {
            val descriptor = BitmapDescriptorFactory.fromResource(R.drawable.club_marker_default)
            setMarkerIcon(selectedMarker, descriptor)

            selectedMarker = null
        }
    }

    /**
     * Adds a debounced search on camera changes to the cluster manager, gated by
     * isClusteringEnabled, which the activity toggles around programmatic camera moves.
     */
    inner class ClubClusterManager(context: Context, map: GoogleMap) : ClusterManager<ClubMarker>(context, map) {
        private val handler = Handler()
        private val refreshRunnable = Runnable { refreshClubsInRegion() }
        private val refreshDelayMillis = 250
        var isClusteringEnabled: Boolean = false

        /**
         * Each camera change cancels the pending search and schedules a new one 250 ms later. For
         * example, changes at 0, 100 and 200 ms lead to a single search at 450 ms.
         */
        override fun onCameraChange(cameraPosition: CameraPosition) {
            if (isClusteringEnabled) {
                handler.removeCallbacks(refreshRunnable)
                handler.postDelayed(refreshRunnable, refreshDelayMillis.toLong())
            }
        }
    }

    companion object {
        /**
         * extraServicesKey names the intent extra read in onCreate for the service filters, and
         * DEFAULT_ZOOM is the zoom used when the camera is placed on the user's location or on a
         * stored club.
         */
        val extraServicesKey = "extra_services"
        val DEFAULT_ZOOM = 11
    }
}
