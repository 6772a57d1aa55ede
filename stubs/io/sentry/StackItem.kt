// Stand-in for an entry of Sentry's scope stack (Stack.StackItem); used here only as a type.
package io.sentry

class StackItem
