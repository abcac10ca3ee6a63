/*
 * SQLite helper that builds the app's tables when a new database file is created, running the
 * CREATE_TABLE statement each table's owner class provides.
 */
package velrato.android.virtuagym.domain.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.domain.model.user.UserMapper

class FitnessDatabase(context: Context, name: String) : SQLiteOpenHelper(context, name, null, VERSION) {

    /**
     * SQLiteOpenHelper calls this only when the database file is first created; an existing file
     * skips it.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(UserMapper.CREATE_TABLE)
        db.execSQL(ActivityDefinitionTable.CREATE_TABLE)
        db.execSQL(ActivityTable.CREATE_TABLE)
        db.execSQL(ClubRepository.CREATE_TABLE)
        db.execSQL(ClubMemberRepository.CREATE_TABLE)
    }

    /**
     * Called when VERSION is higher than the version stored in the file; this body changes
     * nothing, so raising VERSION alone alters no tables.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        /**
         * Compared with the version stored in the database file on open.
         */
        const val VERSION = 1
    }
}
