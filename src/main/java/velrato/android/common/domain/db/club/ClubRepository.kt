/*
 * Stores clubs in the club table and reads them back. getClubs queries lazily on subscription,
 * ordered by club id with a limit of one, so it emits only the club with the lowest id. On an
 * empty table the callable returns null. The companion names the table, its columns and the create
 * statement.
 */
package velrato.android.common.domain.db.club

import android.database.sqlite.SQLiteOpenHelper
import rx.Observable
import velrato.android.common.domain.model.club.Club
import javax.inject.Inject

open class ClubRepository @Inject constructor(private val database: SQLiteOpenHelper) {

    open fun getClubs(): Observable<Club> = Observable.fromCallable<Club> {
        database.readableDatabase.query(TABLE, null, null, null, null, null, CLUB_ID, "1").use { c ->
            if (!c.moveToFirst()) null else Club(
                    c.getInt(c.getColumnIndexOrThrow(CLUB_ID)),
                    c.getString(c.getColumnIndexOrThrow(NAME)),
                    c.getDouble(c.getColumnIndexOrThrow(LATITUDE)),
                    c.getDouble(c.getColumnIndexOrThrow(LONGITUDE)))
        }
    }

    companion object {
        const val TABLE = "club"
        const val CLUB_ID = "club_id"
        const val NAME = "name"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val CREATE_TABLE = "CREATE TABLE $TABLE ($CLUB_ID INTEGER PRIMARY KEY, $NAME TEXT NOT NULL, $LATITUDE REAL NOT NULL, $LONGITUDE REAL NOT NULL)"
    }
}
