/*
 * Names the activity table's columns and holds the statement that creates the table.
 */
package velrato.android.activity_core.domain.db.activity

object ActivityTable {
    const val TABLE = "activity"
    const val INSTANCE_ID = "instance_id"
    const val DEFINITION_ID = "definition_id"
    const val WORKOUT_ID = "workout_id"
    const val DATE = "date"
    const val POSITION = "position"
    const val LINK_ID = "link_id"
    const val DONE = "done"
    const val SETS = "sets"
    const val REPS = "reps"
    const val DURATION = "duration"
    /**
     * AUTOINCREMENT keeps the instance ids of deleted rows from being reused. workout_id and date
     * may be NULL, while the remaining integer columns default to 0.
     */
    const val CREATE_TABLE = "CREATE TABLE $TABLE ($INSTANCE_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "$DEFINITION_ID INTEGER NOT NULL, $WORKOUT_ID INTEGER, $DATE TEXT, $POSITION INTEGER NOT NULL DEFAULT 0, " +
            "$LINK_ID INTEGER NOT NULL DEFAULT 0, $DONE INTEGER NOT NULL DEFAULT 0, $SETS INTEGER NOT NULL DEFAULT 0, " +
            "$REPS INTEGER NOT NULL DEFAULT 0, $DURATION INTEGER NOT NULL DEFAULT 0)"
}
