package J4

import android.database.sqlite.SQLiteOpenHelper

/** A repository over one SQLite database and its [helper]. */
class DatabaseRepository(@JvmField val helper: SQLiteOpenHelper)
