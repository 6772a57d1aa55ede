// Stand-in for a Sentry hint type (obfuscated name); used here only as a parameter type.
package io.sentry.hints

interface i_2
