/*
 * Names the activity_definition columns and its create statement. ActivityInstanceMapper joins id
 * to activity.definition_id to read name, thumbnails and type.
 */
package velrato.android.activity_core.domain.db.activitydefinition

object ActivityDefinitionTable {
    const val TABLE = "activity_definition"
    const val ID = "id"
    const val NAME = "name"
    const val THUMB = "thumb"
    const val THUMB_FEMALE = "thumb_female"
    const val TYPE = "type"
    const val CREATE_TABLE = "CREATE TABLE $TABLE ($ID INTEGER PRIMARY KEY, $NAME TEXT NOT NULL, $THUMB TEXT, " +
            "$THUMB_FEMALE TEXT, $TYPE INTEGER NOT NULL)"
}
