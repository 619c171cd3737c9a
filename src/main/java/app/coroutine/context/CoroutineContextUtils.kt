/*
 * Saves and restores thread-local state for a coroutine context's ThreadContextElements, choosing
 * a form by how many there are. None gives ZERO_MARKER, one gives that element's own value, and
 * several give a ThreadContextState that is filled and later drained by folds in the same order.
 */
package app.coroutine.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object CoroutineContextUtils {
    @JvmField
    val ZERO_MARKER = ZeroContextMarker("ZERO")

    @JvmStatic
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        if (oldState === ZERO_MARKER) return
        if (oldState !is ThreadContextState) {
            val element = context.fold<Any?>(null, ContextElementFinder.instance) as ThreadContextElement<Any?>
            element.restoreThreadContext(context, oldState)
            return
        }
        // Updating left index at the end, so it is reset here to pair values[0] with the first
        // element A and values[1] with the second element B.
        oldState.index = 0
        context.fold<Any?>(oldState, ContextRestorer.restorer)
    }

    @JvmStatic
    fun initialContextState(context: CoroutineContext): Any = context.fold<Any?>(0, ContextCounter.instance)!!

    @JvmStatic
    fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
        val state = oldState ?: initialContextState(context)
        return when {
            state === 0 -> ZERO_MARKER
            state is Int -> context.fold<Any?>(
                ThreadContextState(context, state),
                ContextRestorer.updater
            )
            else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}
