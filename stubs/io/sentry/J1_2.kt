// Stand-in for an entry of Sentry's scope stack; used here only as a type.
package io.sentry

class J1_2
