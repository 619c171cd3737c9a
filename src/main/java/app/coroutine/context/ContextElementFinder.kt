package app.coroutine.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * This class is used to find an arbitrary element that implements [ThreadContextElement] interface
 * from a [CoroutineContext].
 */
class ContextElementFinder : Lambda<Any?>(2), (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
        // The first match in fold order is kept. Once the state is non-null, later elements are
        // ignored.
        return state as ThreadContextElement<*>? ?: element as? ThreadContextElement<*>
    }

    companion object {
        @JvmField
        val instance = ContextElementFinder()
    }
}
