package velrato.android.common.domain.db.clubmember

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import rx.Observable
import velrato.android.common.domain.model.club.member.ClubMember
import javax.inject.Inject

/** The signed-in user's club memberships, as the API sent them at login. */
open class ClubMemberRepository @Inject constructor(private val database: SQLiteOpenHelper) {

    /** The membership with the highest member id among the clubs of the chain; an error when there is none. */
    fun findNewestMemberInChain(chainId: Long): Observable<ClubMember> = Observable.fromCallable {
        database.readableDatabase.query(TABLE, null, "$CHAIN_ID = ?", arrayOf(chainId.toString()),
                null, null, "$MEMBER_ID DESC", "1").use {
            check(it.moveToFirst()) { "No member in chain $chainId" }
            read(it)
        }
    }

    fun findMembers(): List<ClubMember> =
            database.readableDatabase.query(TABLE, null, null, null, null, null, MEMBER_ID).use {
                generateSequence { if (it.moveToNext()) read(it) else null }.toList()
            }

    /** Replaces the stored memberships by these. */
    fun storeMembers(members: List<ClubMember>) {
        database.writableDatabase.apply {
            beginTransaction()
            try {
                delete(TABLE, null, null)
                members.forEach { m ->
                    insert(TABLE, null, ContentValues().apply {
                        put(MEMBER_ID, m.memberId); put(CLUB_ID, m.clubId); put(CHAIN_ID, m.chainId)
                        put(NAME, m.name); put(COLOR, m.color); put(IMAGE_URL, m.imageUrl)
                        put(OPENING_HOURS, m.openingHours); put(DISABLED, if (m.disabled) 1 else 0)
                    })
                }
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
    }

    private fun read(c: Cursor) = ClubMember(
            c.getInt(c.getColumnIndexOrThrow(MEMBER_ID)), c.getInt(c.getColumnIndexOrThrow(CLUB_ID)),
            c.getInt(c.getColumnIndexOrThrow(CHAIN_ID)), c.getString(c.getColumnIndexOrThrow(NAME)),
            c.getString(c.getColumnIndexOrThrow(COLOR)), c.getString(c.getColumnIndexOrThrow(IMAGE_URL)),
            c.getString(c.getColumnIndexOrThrow(OPENING_HOURS)), c.getInt(c.getColumnIndexOrThrow(DISABLED)) == 1)

    companion object {
        const val TABLE = "club_member"
        const val MEMBER_ID = "member_id"
        const val CLUB_ID = "club_id"
        const val CHAIN_ID = "chain_id"
        const val NAME = "name"
        const val COLOR = "color"
        const val IMAGE_URL = "image_url"
        const val OPENING_HOURS = "opening_hours"
        const val DISABLED = "disabled"
        const val CREATE_TABLE = "CREATE TABLE $TABLE ($MEMBER_ID INTEGER PRIMARY KEY, $CLUB_ID INTEGER NOT NULL, " +
                "$CHAIN_ID INTEGER NOT NULL, $NAME TEXT NOT NULL, $COLOR TEXT NOT NULL, $IMAGE_URL TEXT NOT NULL, " +
                "$OPENING_HOURS TEXT NOT NULL, $DISABLED INTEGER NOT NULL DEFAULT 0)"
    }
}
