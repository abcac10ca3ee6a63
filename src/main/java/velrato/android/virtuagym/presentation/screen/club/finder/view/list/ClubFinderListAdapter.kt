/*
 * RecyclerView adapter that binds each club finder list item into an inflated item_club_finder
 * row. Assigning items replaces the whole list, and this class sends no change notification for
 * it.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.virtuagym.client.android.R

class ClubFinderListAdapter : RecyclerView.Adapter<ClubFinderListItemViewHolder>() {
    var items: List<ClubFinderListItem> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ClubFinderListItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_club_finder, parent, false))

    override fun onBindViewHolder(holder: ClubFinderListItemViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
