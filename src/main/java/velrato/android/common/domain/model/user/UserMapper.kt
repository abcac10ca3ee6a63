/*
 * Stores the current user in a local SQLite table and reads it back. storeCurrentUser runs one
 * transaction that deletes every row with a different id and then inserts or replaces the given
 * user, so afterwards the table holds only that user. getCurrentUser reads the first row and
 * throws IllegalStateException when the table is empty. The isPro flag is stored as an integer 0
 * or 1, and CREATE_TABLE holds the matching schema.
 */
package velrato.android.common.domain.model.user

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import javax.inject.Inject

open class UserMapper @Inject constructor(private val database: SQLiteOpenHelper) {

    open fun getCurrentUser(): User {
        // The limit "1" fetches at most one row, and use closes the cursor even when check throws.
        database.readableDatabase.query(TABLE, null, null, null, null, null, null, "1").use { cursor ->
            check(cursor.moveToFirst()) { "No current user stored" }
            return User(
                    cursor.getInt(cursor.getColumnIndexOrThrow(USER_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TIMEZONE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(LANGUAGE)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(IS_PRO)) == 1
            )
        }
    }

    open fun storeCurrentUser(user: User) {
        val values = ContentValues().apply {
            put(USER_ID, user.userId)
            put(TIMEZONE, user.timezone)
            put(LANGUAGE, user.language)
            put(IS_PRO, if (user.isPro) 1 else 0)
        }
        database.writableDatabase.apply {
            beginTransaction()
            try {
                // For user 7, this deletes every row whose id is not 7, so an older user cannot
                // linger next to the new one.
                delete(TABLE, "$USER_ID != ?", arrayOf(user.userId.toString()))
                // CONFLICT_REPLACE overwrites an existing row with the same primary key instead of
                // failing.
                insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
                setTransactionSuccessful()
            } finally {
                // The transaction commits only if setTransactionSuccessful was reached; an
                // exception in delete or insert rolls back both steps.
                endTransaction()
            }
        }
    }

    companion object {
        const val TABLE = "user"
        const val USER_ID = "user_id"
        const val TIMEZONE = "timezone"
        const val LANGUAGE = "language"
        const val IS_PRO = "is_pro"
        const val CREATE_TABLE = "CREATE TABLE $TABLE ($USER_ID INTEGER PRIMARY KEY, $TIMEZONE TEXT NOT NULL, " +
                "$LANGUAGE TEXT NOT NULL, $IS_PRO INTEGER NOT NULL DEFAULT 0)"
    }
}
