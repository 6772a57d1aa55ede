/*
 * Holds an application reference for network-type detection and a cell-info provider made only
 * through create().
 */
package cellinfo

import android.app.Application

class NetworkTypeDetectorImpl(val app: Application)

class CellInfoProvider private constructor() {
    companion object {
        fun create() = CellInfoProvider()
    }
}
