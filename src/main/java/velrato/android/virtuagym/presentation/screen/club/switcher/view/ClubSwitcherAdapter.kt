/*
 * Shows club entries as RecyclerView rows, each with a tinted icon background, a loaded club
 * image, the name, optional opening hours and a grey look for disabled clubs. The image loader and
 * primary color are field-injected and must be set before any row is bound. The host sets items
 * and listener; `items` is a plain var, so the host must notify the adapter after replacing it. A
 * row click passes the item currently bound to that holder to the listener.
 */
package velrato.android.virtuagym.presentation.screen.club.switcher.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.R
import velrato.android.common.extensions.hideView
import velrato.android.common.extensions.inflateLayout
import velrato.android.common.extensions.setClickListener
import velrato.android.common.extensions.showView
import velrato.android.common.extensions.tintDrawable
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageLoaderBuilder
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import javax.inject.Inject

class ClubSwitcherAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Field injection on top of constructor injection; reading either lateinit field before
     * injection throws.
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var primaryColor: PrimaryColor

    var listener: Listener? = null
    var items: List<ClubSwitcherItem> = emptyList()

    /**
     * Reads `viewHolder.item` at click time, so a recycled holder reports the item it was bound to
     * last. With no listener the click is dropped.
     */
    inner class ItemClickListener internal constructor(private val viewHolder: ViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onItemClicked(viewHolder.item)
        }
    }

    interface Listener {
        fun onItemClicked(item: ClubSwitcherItem)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on `onCreateViewHolder` being the only source of holders, since there is
        // a single view type.
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.item = item
        // `mutate()` stops this row's tint from reaching other views that share the same
        // background drawable.
        tintDrawable(viewHolder.clubIconBackground.background.mutate(), viewHolder.item.color)
        val builder: ImageLoaderBuilder = imageLoader.load(viewHolder.item.imageUrl)
        builder.applyDefaults()
        builder.into(viewHolder.clubIcon)
        viewHolder.clubName.text = viewHolder.item.name

        // An empty string hides both views. Each branch sets visibility because a recycled holder
        // keeps the state of its previous item.
        if (viewHolder.item.openingHours.isNotEmpty()) {
            viewHolder.openingHours.text = viewHolder.item.openingHours
            viewHolder.openingHoursIcon.setColorFilter(primaryColor.color)
            viewHolder.openingHours.showView()
            viewHolder.openingHoursIcon.showView()
        } else {
            viewHolder.openingHours.hideView()
            viewHolder.openingHoursIcon.hideView()
        }
        // Disabled rows get the secondary background and an unenabled root; enabled rows are reset
        // to white.
        viewHolder.rootView.isEnabled = !viewHolder.item.isDisabled
        if (viewHolder.item.isDisabled) {
            viewHolder.rootView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.bg_screen_secondary))
        } else {
            viewHolder.rootView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, com.brightcove.cast.R.color.white))
        }
        // A fresh listener is attached on every bind and replaces the one from the previous item.
        viewHolder.rootView.setClickListener(ItemClickListener(viewHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflateLayout(parent, velrato.virtuagym.client.android.R.layout.view_holder_club_switcher_list_item, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set in `onBindViewHolder`; click handling depends on it being bound first.
         */
        lateinit var item: ClubSwitcherItem

        val rootView: View = itemView.findViewById(R.id.root)
        val clubIconBackground = itemView.findViewById<View>(velrato.android.virtuagym.pro.sport.R.id.club_icon_background)
        val clubIcon: ImageView = itemView.findViewById(velrato.android.virtuagym.pro.sport.R.id.club_icon)
        val clubName: TextView = itemView.findViewById(velrato.android.virtuagym.pro.sport.R.id.club_name)
        val openingHoursIcon: ImageView = itemView.findViewById(velrato.virtuagym.client.android.R.id.opening_hours_icon)
        val openingHours: TextView = itemView.findViewById(velrato.android.virtuagym.pro.sport.R.id.club_opening_hours)
    }
}
