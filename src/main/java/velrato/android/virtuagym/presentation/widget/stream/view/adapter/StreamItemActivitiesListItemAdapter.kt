/*
 * Shows activity rows from a cursor as draggable list items, each with a thumbnail, a name and a
 * subtitle. newView inflates a row and keeps a ViewCache in the view's tag. bindView fills that
 * cache using column indices held in fields. The indices start at 0 and are only looked up when
 * changeCursor or swapCursor is given a non-null cursor, so every cursor handed in must carry the
 * expected columns. The image loader, user details and duration formatter are injected in init,
 * before any row is bound.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mobeta.android.dslv.DragSortCursorAdapter

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.domain.model.avatartype.AvatarType
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.virtuagym.client.android.R

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Adapter for activities in a StreamItem object. Handles binding and inflating views.
 */
public class StreamItemActivitiesListItemAdapter

public constructor(context: Context, cursor: Cursor?, flags: Int) : DragSortCursorAdapter(context, null, flags) {

    public var setsColumn: Int = 0
    public var durationColumn: Int = 0
    public var activityTypeColumn: Int = 0
    public var instanceIdColumn: Int = 0
    public var activityNameColumn: Int = 0
    public var thumbnailUrlColumn: Int = 0
    public var femaleThumbnailUrlColumn: Int = 0

    // Reused by every bindView call to build the subtitle, so it is cleared before each row and is
    // not meant to be shared across threads.
    public val subtitleBuilder = StringBuilder()

    @Inject
    public lateinit var imageLoader: ImageLoader

    @Inject
    public lateinit var userDetails: UserDetails

    @Inject
    public lateinit var durationFormatter: DurationFormatter

    public lateinit var layoutInflater: LayoutInflater

    // Holds the row's child views once, so bindView can skip findViewById on recycled rows.
    inner class ViewCache(view: View) {

        val thumbnail = view.findViewById<ImageView>(R.id.thumbnail)
        val activityName = view.findViewById<TextView>(R.id.activity_name)
        val subtitle = view.findViewById<TextView>(R.id.subtitle)
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    init {
        // Injection must run before bindView reads the lateinit fields, or reading them throws
        // UninitializedPropertyAccessException.
        Injector.applicationComponent(VelratoAppBase.instance).inject(this)
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        bindColumnIndices(cursor = null)
    }

    // Does nothing for a null cursor, which leaves the previous indices in place.
    // getColumnIndexOrThrow throws IllegalArgumentException when a required column is missing.
    fun bindColumnIndices(cursor: Cursor?) {

        if (cursor != null) {
            // Get the column indexes
            // getColumnIndex returns -1 for a missing instance id column, so bindView's getInt
            // would then fail.
            instanceIdColumn = cursor.getColumnIndex(ActivityTable.INSTANCE_ID)
            activityNameColumn = cursor.getColumnIndexOrThrow(ActivityDefinitionTable.NAME)
            thumbnailUrlColumn = cursor.getColumnIndexOrThrow(ActivityDefinitionTable.THUMB)
            femaleThumbnailUrlColumn = cursor.getColumnIndexOrThrow(ActivityDefinitionTable.THUMB_FEMALE)
            activityTypeColumn = cursor.getColumnIndexOrThrow(ActivityDefinitionTable.TYPE)
            setsColumn = cursor.getColumnIndexOrThrow(ActivityTable.SETS)
            // The result is discarded, so this call only checks that the reps column exists.
            cursor.getColumnIndexOrThrow(ActivityTable.REPS)
            durationColumn = cursor.getColumnIndexOrThrow(ActivityTable.DURATION)
        }
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        // Get the database id:
        val id = cursor.getInt(instanceIdColumn)
        Logger.d("bindView: instanceId=" + id)

        // Only works for views built by newView, because the cast fails if the tag is not a
        // ViewCache.
        val viewCache = view.tag as ViewCache
        viewCache.activityName.text = cursor.getString(activityNameColumn)

        // A null default URL becomes an empty string, so the loader receives a non-null value and
        // can fall back to the default drawable.
        var thumbnailUrl: String = cursor.getString(thumbnailUrlColumn) ?: ""

        // With a female avatar, a non-empty female URL replaces the default one. A null or empty
        // female URL keeps the default, for example "" stays "" if both are missing.
        if (userDetails.getAvatarType() == AvatarType.FEMALE) {
            val femaleThumbnailUrl = cursor.getString(femaleThumbnailUrlColumn)
            if (!femaleThumbnailUrl.isNullOrEmpty()) {
                thumbnailUrl = femaleThumbnailUrl
            }
        }

        val activityType = cursor.getInt(activityTypeColumn)

        imageLoader.loadAndDisplayImage(
                thumbnailUrl,
                ImageQualityPath.ACTIVITY_THUMB_180_180,
                R.drawable.ic_activity_default).into(viewCache.thumbnail)

        subtitleBuilder.setLength(0)
        // Activity type 1 shows the number of sets, all other types show the duration
        if (activityType != 1) {
            // The stored duration is read as seconds, so a value of 90 becomes Duration(90,
            // SECONDS) before it is formatted.
            val duration = Duration(cursor.getLong(durationColumn), TimeUnit.SECONDS)
            subtitleBuilder.append(durationFormatter.format(duration, DurationFormatter.DurationFormat.VERY_SHORT))
        } else {
            val sets = cursor.getInt(setsColumn)
            // The count is passed twice: once to pick the plural form and once as the format
            // argument, so 3 selects the form for 3 and inserts 3.
            val setsString = context.resources.getQuantityString(R.plurals.sets, sets, sets)
            subtitleBuilder.append(setsString)
        }

        viewCache.subtitle.text = subtitleBuilder.toString()
    }

    override fun changeCursor(cursor: Cursor?) {
        super.changeCursor(cursor)
        bindColumnIndices(cursor)
    }

    override fun newView(context: Context, cursor: Cursor, viewGroup: ViewGroup): View {
        // attachToRoot is false because the list attaches the returned row itself.
        val view = layoutInflater.inflate(R.layout.view_holder_activity_list_item_stream, viewGroup, false)
        val viewCache = ViewCache(view)
        view.tag = viewCache
        return view
    }

    override fun swapCursor(newCursor: Cursor?): Cursor? {
        // Indices are refreshed before the superclass takes the cursor, so they already match the
        // new cursor by the time rows are rebound.
        bindColumnIndices(newCursor)
        return super.swapCursor(newCursor)
    }
}
