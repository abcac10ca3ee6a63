/*
 * Reads and edits rows of the activity table through a SQLiteOpenHelper. Both read paths run one
 * shared query that joins each row to its activity_definition row and orders by position, then
 * instance id. list turns that cursor into ActivityInstance values, while getWorkoutCursor hands
 * the cursor over still open. Every edit is keyed by instance id and runs one statement per item
 * with no enclosing transaction, so a failure partway leaves earlier items already changed.
 */
package velrato.android.activity_core.domain.db.activity

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import velrato.android.activity_core.domain.db.activity.ActivityTable.DATE
import velrato.android.activity_core.domain.db.activity.ActivityTable.DONE
import velrato.android.activity_core.domain.db.activity.ActivityTable.INSTANCE_ID
import velrato.android.activity_core.domain.db.activity.ActivityTable.LINK_ID
import velrato.android.activity_core.domain.db.activity.ActivityTable.POSITION
import velrato.android.activity_core.domain.db.activity.ActivityTable.TABLE
import velrato.android.activity_core.domain.db.activity.ActivityTable.WORKOUT_ID
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable
import velrato.android.ui.activity.domain.model.activity.ActivityInstance
import javax.inject.Inject

class ActivityInstanceMapper @Inject constructor(private val database: SQLiteOpenHelper) {

    fun getForDate(date: String): List<ActivityInstance> = list("a.$DATE = ?", date)

    fun getForWorkout(workoutId: Int): List<ActivityInstance> = list("a.$WORKOUT_ID = ?", workoutId.toString())

    /**
     * The caller owns the returned cursor and must close it.
     */
    fun getWorkoutCursor(workoutId: Int): Cursor = query("a.$WORKOUT_ID = ?", workoutId.toString())

    fun link(items: List<ActivityInstance>) {
        // Picks one past the highest link id in the whole table, so the group gets an id no other
        // row has. If the highest is 4, every item gets 5; an empty table gives 1.
        val linkId = DatabaseUtils.longForQuery(database.readableDatabase,
                "SELECT COALESCE(MAX($LINK_ID), 0) + 1 FROM $TABLE", null)
        update(items, LINK_ID, linkId)
    }

    /**
     * Zero is the column's default value, and link never hands it out because its ids start at 1.
     */
    fun unlink(items: List<ActivityInstance>) = update(items, LINK_ID, 0)

    fun setDone(items: List<ActivityInstance>, done: Boolean) = update(items, DONE, if (done) 1 else 0)

    fun moveToDate(items: List<ActivityInstance>, date: String) = update(items, DATE, date)

    /**
     * Selected items go first in their current order, then the rest. For [A, B*, C, D*] this
     * stores B=0, D=1, A=2, C=3. Only the given items are renumbered.
     */
    fun moveSelectedToFront(items: List<ActivityInstance>) =
            (items.filter { it.isSelected } + items.filterNot { it.isSelected })
                    .forEachIndexed { position, item -> update(listOf(item), POSITION, position) }

    fun duplicate(items: List<ActivityInstance>) = items.forEach {
        // Copies the COPIED columns into a new row. The copy gets a fresh instance id, and link_id
        // and done fall back to their default of 0.
        database.writableDatabase.execSQL("INSERT INTO $TABLE ($COPIED) SELECT $COPIED FROM $TABLE WHERE $INSTANCE_ID = ?",
                arrayOf(it.instanceId))
    }

    fun delete(items: List<ActivityInstance>) = items.forEach {
        database.writableDatabase.delete(TABLE, "$INSTANCE_ID = ?", arrayOf(it.instanceId.toString()))
    }

    private fun update(items: List<ActivityInstance>, column: String, value: Any) {
        // The value is stored as text. The INTEGER affinity of the numeric columns turns strings
        // like "1" back into integers.
        val values = ContentValues().apply { put(column, value.toString()) }
        items.forEach { database.writableDatabase.update(TABLE, values, "$INSTANCE_ID = ?", arrayOf(it.instanceId.toString())) }
    }

    /**
     * Aliasing instance_id as _id gives the cursor the column that Android's CursorAdapter
     * requires.
     */
    private fun query(where: String, arg: String): Cursor = database.readableDatabase.rawQuery(
            "SELECT a.$INSTANCE_ID AS ${BaseColumns._ID}, a.*, d.${ActivityDefinitionTable.NAME}, " +
                    "d.${ActivityDefinitionTable.THUMB}, d.${ActivityDefinitionTable.THUMB_FEMALE}, " +
                    "d.${ActivityDefinitionTable.TYPE} FROM $TABLE a JOIN ${ActivityDefinitionTable.TABLE} d " +
                    "ON d.${ActivityDefinitionTable.ID} = a.${ActivityTable.DEFINITION_ID} " +
                    "WHERE $where ORDER BY a.$POSITION, a.$INSTANCE_ID", arrayOf(arg))

    private fun list(where: String, arg: String): List<ActivityInstance> = query(where, arg).use { c ->
        generateSequence {
            // Reading stops at the first failed moveToNext. done is true only when the stored
            // value is 1.
            if (!c.moveToNext()) null else ActivityInstance(
                    c.getLong(c.getColumnIndexOrThrow(INSTANCE_ID)),
                    c.getString(c.getColumnIndexOrThrow(ActivityDefinitionTable.NAME)),
                    c.getString(c.getColumnIndexOrThrow(DATE)),
                    c.getLong(c.getColumnIndexOrThrow(LINK_ID)),
                    c.getInt(c.getColumnIndexOrThrow(DONE)) == 1)
        }.toList()
    }

    companion object {
        private const val COPIED = "${ActivityTable.DEFINITION_ID}, $WORKOUT_ID, $DATE, $POSITION, " +
                "${ActivityTable.SETS}, ${ActivityTable.REPS}, ${ActivityTable.DURATION}"
    }
}
