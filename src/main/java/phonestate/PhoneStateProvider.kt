/*
 * Holds an Application reference and declares no methods.
 */
package phonestate

import android.app.Application

class PhoneStateProvider(val app: Application)
