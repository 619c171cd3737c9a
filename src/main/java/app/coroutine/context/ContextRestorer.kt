/*
 * Folds over a coroutine context to save or restore each ThreadContextElement's thread state
 * through a shared ThreadContextState. The updater instance stores each element's
 * updateThreadContext result at the state's index and advances it, and the restorer instance later
 * hands the same slots back in the same fold order.
 */
package app.coroutine.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ContextRestorer(val kind: Int) : Lambda<Any?>(2),
    (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
        // Only kind 0 (restore) and kind 1 (update) exist
        if (kind != 0 && kind != 1) throw NullPointerException()
        state as ThreadContextState
        // Other elements pass through untouched, so index counts only thread-context elements.
        if (element is ThreadContextElement<*>) {
            when (kind) {
                0 -> (element as ThreadContextElement<Any?>).restoreThreadContext(
                    state.context,
                    state.values[state.index++]
                )
                1 -> state.values[state.index++] = (element as ThreadContextElement<Any?>).updateThreadContext(
                    state.context
                )
            }
        }
        return state
    }

    companion object {
        @JvmField
        val restorer = ContextRestorer(0)

        @JvmField
        val updater = ContextRestorer(1)
    }
}
