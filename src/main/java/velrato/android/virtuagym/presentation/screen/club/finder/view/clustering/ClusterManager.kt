/*
 * Groups club markers on a Google map into clusters by on-screen distance and keeps the map's
 * markers in step. Algorithm holds the items; cluster asks it for groups under the current
 * projection, replaces every cluster marker, drops markers of items that are no longer alone and
 * adds markers only for newly lone items. The manager re-clusters on every camera change and
 * routes marker clicks to the listeners stored in MarkerCollection.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import velrato.virtuagym.client.android.R
import java.util.concurrent.locks.ReentrantReadWriteLock

open class ClusterManager<T : ClusterItem>(context: Context, private val map: GoogleMap) :
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {

    interface OnClusterClickListener<T : ClusterItem> {
        fun onClusterClick(cluster: Cluster<T>): Boolean
    }

    interface OnClusterItemClickListener<T : ClusterItem> {
        fun onClusterItemClick(item: T, marker: Marker): Boolean
    }

    val lock = ReentrantReadWriteLock()
    /**
     * The threshold scales with screen density; e.g. 60 dp at a density of 2.0 gives 120 pixels.
     */
    val algorithm = Algorithm<T>(CLUSTER_DISTANCE_DP * context.resources.displayMetrics.density)
    val markerCollection = MarkerCollection<T>()

    /**
     * Maps each lone item to its marker; items count as the same only through their equals and
     * hashCode.
     */
    private val itemMarkers = LinkedHashMap<T, Marker>()
    private val clusterMarkers = HashMap<Marker, Cluster<T>>()

    fun cluster() {
        // The algorithm's items are read under the read lock; the marker work after it runs
        // unlocked.
        lock.readLock().lock()
        val clusters = try {
            algorithm.getClusters(map.projection)
        } finally {
            lock.readLock().unlock()
        }
        clusterMarkers.keys.forEach { it.remove() }
        clusterMarkers.clear()
        val alone = clusters.filter { it.items.size == 1 }.map { it.items[0] }.toSet()
        // Markers of items that are still alone are kept, so they are not recreated on every
        // camera move.
        itemMarkers.keys.filter { it !in alone }.forEach { itemMarkers.remove(it)!!.remove() }
        for (cluster in clusters) {
            if (cluster.items.size == 1) {
                val item = cluster.items[0]
                if (item !in itemMarkers) itemMarkers[item] = map.addMarker(MarkerOptions().position(item.position)
                        .title(item.title).icon(BitmapDescriptorFactory.fromResource(R.drawable.club_marker_default)))
            } else {
                clusterMarkers[map.addMarker(MarkerOptions().position(cluster.position).title(cluster.items.size.toString())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.club_marker_cluster)))] = cluster
            }
        }
    }

    override fun onCameraChange(cameraPosition: CameraPosition) {
        cluster()
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Cluster markers are checked first; without a listener, returning false lets the map
        // apply its default marker handling.
        clusterMarkers[marker]?.let { return markerCollection.clusterClickListener?.onClusterClick(it) ?: false }
        // Finds the item by a linear scan of the marker map; an unknown marker returns false.
        val item = itemMarkers.entries.firstOrNull { it.value == marker }?.key ?: return false
        return markerCollection.itemClickListener?.onClusterItemClick(item, marker) ?: false
    }

    class MarkerCollection<T : ClusterItem> {
        internal var itemClickListener: OnClusterItemClickListener<T>? = null
        internal var clusterClickListener: OnClusterClickListener<T>? = null

        fun setOnMarkerClickListener(listener: OnClusterItemClickListener<T>) {
            itemClickListener = listener
        }

        fun setOnClusterClickListener(listener: OnClusterClickListener<T>) {
            clusterClickListener = listener
        }

        fun showInfoWindow(marker: Marker) {
            marker.showInfoWindow()
        }
    }

    class Algorithm<T : ClusterItem>(private val distancePx: Float) {
        private val items = ArrayList<T>()

        fun addItems(newItems: Collection<T>) {
            items.addAll(newItems)
        }

        fun removeItem(index: Int) {
            items.removeAt(index)
        }

        fun getClusters(projection: Projection): List<Cluster<T>> {
            val points = items.associateWith { projection.toScreenLocation(it.position) }
            val left = ArrayList(items)
            val clusters = ArrayList<Cluster<T>>()
            while (left.isNotEmpty()) {
                // Greedy grouping: the first remaining item is the centre, and every remaining
                // item within distancePx joins it, including the centre itself at distance 0. Each
                // pass therefore removes at least one item, so the loop ends. With a 120 px
                // threshold, items at 0, 100 and 200 px along a line give clusters {0, 100} and
                // {200}.
                val centre = points.getValue(left[0])
                val near = left.filter { points.getValue(it).let { p -> Math.hypot((p.x - centre.x).toDouble(), (p.y - centre.y).toDouble()) } <= distancePx }
                left.removeAll(near.toSet())
                clusters.add(Cluster(near))
            }
            return clusters
        }
    }

    companion object {
        const val CLUSTER_DISTANCE_DP = 60
    }
}
