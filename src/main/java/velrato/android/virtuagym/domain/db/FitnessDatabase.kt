package velrato.android.virtuagym.domain.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.domain.model.user.UserMapper

/** The app's SQLite database: the tables that the screens read. */
class FitnessDatabase(context: Context, name: String) : SQLiteOpenHelper(context, name, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(UserMapper.CREATE_TABLE)
        db.execSQL(ClubMemberRepository.CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val VERSION = 1
    }
}
