package meteor.test.and.grade.internet.connection.speed.database

import android.content.Context

/** The app's speed-test database: one instance per process, reached through [getInstance]. */
class SpeedTestDatabase private constructor(val context: Context) {
    fun speedTestDao() = SpeedTestDao(this)

    companion object {
        private var instance: SpeedTestDatabase? = null

        @Synchronized
        fun getInstance(context: Context): SpeedTestDatabase =
            instance ?: SpeedTestDatabase(context.applicationContext).also { instance = it }
    }
}

/** Access to the stored speed tests of [database]. */
class SpeedTestDao(val database: SpeedTestDatabase)
