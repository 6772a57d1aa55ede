// Stands in for the DI library's Android scope extensions (koin-android's androidApplication() / androidContext()).
package scopeext

import android.app.Application
import android.content.Context
import scope.ScopeReceiver

object ScopeExtensions {
    fun androidApplication(scope: ScopeReceiver): Application = scope.get(null, null, Application::class) as Application

    fun androidContext(scope: ScopeReceiver): Context = scope.get(null, null, Context::class) as Context
}
