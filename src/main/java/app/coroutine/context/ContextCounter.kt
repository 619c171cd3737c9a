package app.coroutine.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * Counts the elements that implement [ThreadContextElement]; a single one is returned as the element itself.
 * If the result is equal to 0, then there is no [ThreadContextElement] in the context.
 */
class ContextCounter : Lambda<Any?>(2), (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
        if (element !is ThreadContextElement<*>) return state
        // With three elements the state goes 0, then the first element, then 2, then 3. A non-Int
        // state means one element so far, so the second element gives 2.
        val count = (state as? Int) ?: 1
        return if (count == 0) element else count + 1
    }

    companion object {
        @JvmField
        val instance = ContextCounter()
    }
}
