// Stand-in for Sentry's SdkVersion; used here only as a type.
package io.sentry.protocol

class SdkVersion
