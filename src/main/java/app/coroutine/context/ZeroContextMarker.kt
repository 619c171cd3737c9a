package app.coroutine.context

/**
 * Marks a context that has no thread context element, so there is nothing to restore.
 */
class ZeroContextMarker(@JvmField val name: String)
