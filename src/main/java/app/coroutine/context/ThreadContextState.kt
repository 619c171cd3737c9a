package app.coroutine.context

import kotlin.coroutines.CoroutineContext

/**
 * The values that the thread context elements of a context returned on update, one slot each, and
 * the slot that the next element reads or writes.
 */
class ThreadContextState(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField
    val values = arrayOfNulls<Any>(n)

    @JvmField
    var index = 0
}
