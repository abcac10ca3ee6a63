/*
 * Keeps club members in the club_member table. storeMembers replaces the whole table inside one
 * transaction, so a failing insert rolls back and the old rows stay. findMembers returns all rows
 * ordered by member id. findNewestMemberInChain emits the member with the highest id in a chain,
 * or an IllegalStateException error if the chain has none.
 */
package velrato.android.common.domain.db.clubmember

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import rx.Observable
import velrato.android.common.domain.model.club.member.ClubMember
import javax.inject.Inject

open class ClubMemberRepository @Inject constructor(private val database: SQLiteOpenHelper) {

    fun findNewestMemberInChain(chainId: Long): Observable<ClubMember> = Observable.fromCallable {
        database.readableDatabase.query(TABLE, null, "chain_id = ?", arrayOf(chainId.toString()), null, null, "member_id DESC", "1").use {
            check(it.moveToFirst()) { "No member in chain $chainId" }
            read(it)
        }
    }

    fun findMembers(): List<ClubMember> = database.readableDatabase.query(TABLE, null, null, null, null, null, "member_id").use {
        generateSequence { if (it.moveToNext()) read(it) else null }.toList()
    }

    fun storeMembers(members: List<ClubMember>) = database.writableDatabase.run {
        beginTransaction()
        try {
            // Clearing first makes the stored set exactly the given list, and an empty list leaves
            // the table empty.
            delete(TABLE, null, null)
            members.forEach {
                insert(TABLE, null, ContentValues().apply {
                    put("member_id", it.memberId); put("club_id", it.clubId); put("chain_id", it.chainId); put("name", it.name)
                    put("color", it.color); put("image_url", it.imageUrl); put("opening_hours", it.openingHours); put("disabled", it.disabled)
                })
            }
            // Without this call, endTransaction rolls everything back.
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    /**
     * Reads columns by position and relies on the query selecting all columns in create order:
     * member_id, club_id, chain_id, name, color, image_url, opening_hours, disabled. disabled is
     * true only for a stored 1.
     */
    private fun read(c: Cursor) = ClubMember(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getInt(7) == 1)

    companion object {
        const val TABLE = "club_member"
        const val CREATE_TABLE = "CREATE TABLE $TABLE (member_id INTEGER PRIMARY KEY, club_id INTEGER NOT NULL, chain_id INTEGER NOT NULL, " +
                "name TEXT NOT NULL, color TEXT NOT NULL, image_url TEXT NOT NULL, opening_hours TEXT NOT NULL, disabled INTEGER NOT NULL)"
    }
}
