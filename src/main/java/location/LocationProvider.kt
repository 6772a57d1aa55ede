/*
 * Holds a Context and AppDispatchers; the class declares no methods.
 */
package location

import android.content.Context
import dispatch.AppDispatchers

class LocationProvider(val context: Context, val dispatchers: AppDispatchers)
