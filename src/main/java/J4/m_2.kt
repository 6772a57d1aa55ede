package J4

import android.database.sqlite.SQLiteOpenHelper

/** A repository over one SQLite database, [a] its helper. */
class m_2(@JvmField val a: SQLiteOpenHelper)
