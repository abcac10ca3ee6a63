/*
 * Binds one club row of the finder list: icon image, tinted icon background, name, address and an
 * opening hours line. A tap on the row posts a ClubFinderListItemClicked carrying that row's item.
 * The constructor fetches the image loader from the view's component, creates its own bus and
 * looks up the child views once. bind runs for each item and sets every one of those views again,
 * so recycled rows carry nothing over from earlier items.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import velrato.android.common.presentation.image.loader.ImageLoader;
import velrato.android.common.presentation.image.loader.ImageQualityPath;
import velrato.android.virtuagym.data.injection.Injector;
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus;
import velrato.android.virtuagym.pro.sport.R;

import javax.inject.Inject;

public class ClubFinderListItemViewHolder extends RecyclerView.ViewHolder {

    @Inject public ImageLoader imageLoader;
    @Inject public ClubFinderBus bus;

    public ImageView clubIcon;
    public RelativeLayout clubIconBackground;
    public TextView clubName;
    public TextView clubAddress;
    public TextView openingHours;

    public ClubFinderListItemViewHolder(View view) {
        super(view);

        imageLoader = Injector.viewComponent(view).imageLoader();
        // Each holder builds its own ClubFinderBus instance instead of sharing one.
        bus = new ClubFinderBus();

        clubIcon = view.findViewById(R.id.club_icon);
        clubIconBackground = view.findViewById(R.id.club_icon_background);
        clubName = view.findViewById(R.id.club_name);
        clubAddress = view.findViewById(velrato.virtuagym.client.android.R.id.club_address);
        openingHours = view.findViewById(R.id.club_opening_hours);
    }

    public void bind(final ClubFinderListItem item) {
        // Set club icon
        String imagePath = null;
        // A non-empty primary image wins, else the secondary; e.g. an empty primary and a set
        // secondary gives the secondary. If both are empty, imagePath stays null and null is
        // passed to the loader.
        if (!TextUtils.isEmpty(item.primaryImage) || !TextUtils.isEmpty(item.secondaryImage)) {
            // prefer the primary image, fall back to the secondary one
            imagePath = item.primaryImage;
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = item.secondaryImage;
            }
        }
        imageLoader.load(imagePath, ImageQualityPath.CLUB_IMAGE_300_120).into(clubIcon);

        // Club color
        // mutate() stops the tint from reaching other views that share the same background
        // drawable state. Recycled rows therefore keep their own club color.
        clubIconBackground.getBackground().mutate().setColorFilter(item.color, PorterDuff.Mode.SRC_IN);

        // Name
        clubName.setText(item.name);

        // Address
        clubAddress.setText(item.address);

        // item.openingHours and its entries must be non-null. Entries whose text comes out empty
        // show the "closed" string, and no entries at all show "-".
        boolean hasOpeningHours = item.openingHours.entries.size() != 0;

        // Opening hours
        if (hasOpeningHours) {
            String openingHoursString = item.openingHours.getOpeningHoursText();
            if (!TextUtils.isEmpty(openingHoursString)) {
                openingHours.setText(openingHoursString);
            } else {
                openingHours.setText(itemView.getResources().getString(velrato.android.coaching.R.string.closed));
            }
        } else {
            openingHours.setText("-");
        }

        // Replaced on every bind so a recycled row posts the item it now shows.
        itemView.setOnClickListener(view -> bus.post(new ClubFinderListItemClicked(item)));
    }
}
