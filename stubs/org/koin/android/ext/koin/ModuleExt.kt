// Stands in for koin-android's scope extensions androidApplication() and androidContext(): koin-android
// needs androidx libraries that Maven Central does not serve. Both resolve from the Koin scope.
package org.koin.android.ext.koin

import android.app.Application
import android.content.Context
import org.koin.core.scope.Scope

fun Scope.androidApplication(): Application = get()

fun Scope.androidContext(): Context = get()
