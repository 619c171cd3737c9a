/*
 * Checks the app's helpers under Robolectric, so Trace, Looper, Xml and views run on the JVM. It
 * covers thread-context update and restore for zero, one and several elements, and async handler
 * creation. It also checks scroll metrics on a real laid-out list, both trace-check paths, text
 * helpers and path animation. The trace test writes the shared top-level cache isTagEnabledMethod
 * and clears it in finally, so the other tests never see a planted method.
 */
package com.dravirel.volumeonscreen

import android.graphics.Path
import android.graphics.PointF
import android.os.Looper
import android.os.Message
import android.util.Property
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.context.CoroutineContextUtils
import app.coroutine.context.ThreadContextState
import app.handler.compat.MainHandlerFactory
import app.text.StringHelper
import app.util.createPathAnimator
import app.util.getItemSpan
import app.util.getScrollOffset
import app.util.getScrollRange
import app.util.isTagEnabledMethod
import app.util.isTraceEnabled
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowTrace
import java.io.StringReader
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /** Records updates and restores; each element has a key of its own. */
    class Element(private val name: String, private val log: MutableList<String>) : ThreadContextElement<String> {
        /**
         * Each instance gets a fresh anonymous key, so three Elements added with + do not replace
         * one another as same-key elements would.
         */
        override val key = object : CoroutineContext.Key<Element> {}
        override fun updateThreadContext(context: CoroutineContext): String {
            log += "update $name"
            // This return value is what restoreThreadContext later gets as oldState, so the log
            // shows each update paired with its restore.
            return "old $name"
        }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
            log += "restore $name to $oldState"
        }
    }

    @Test
    fun threadContextIsUpdatedAndRestoredForNoneOneAndSeveralElements() {
        val none = CoroutineName("none")
        // CoroutineName is not a thread-context element, so this context yields the shared zero
        // marker, and restoring with it must log and throw nothing.
        val zero = CoroutineContextUtils.updateThreadContext(none, null)
        assertSame(CoroutineContextUtils.ZERO_MARKER, zero)
        CoroutineContextUtils.restoreThreadContext(none, zero)

        val log = mutableListOf<String>()
        val one = Element("a", log) + none
        // With exactly one thread-context element, the state is that element's own return value
        // rather than a ThreadContextState.
        val state = CoroutineContextUtils.updateThreadContext(one, null)
        assertEquals("old a", state)
        CoroutineContextUtils.restoreThreadContext(one, state)
        assertEquals(listOf("update a", "restore a to old a"), log)

        log.clear()
        val several = Element("a", log) + none + Element("b", log) + Element("c", log)
        val states = CoroutineContextUtils.updateThreadContext(several, null) as ThreadContextState
        assertEquals(listOf("old a", "old b", "old c"), states.values.toList())
        CoroutineContextUtils.restoreThreadContext(several, states)
        // The restores are expected in the same a, b, c order as the updates, not reversed.
        assertEquals(listOf("update a", "update b", "update c", "restore a to old a", "restore b to old b", "restore c to old c"), log)
    }

    @Test
    fun asHandlerMakesAsynchronousHandlersOnlyWhenAsked() {
        fun sentAsynchronously(async: Boolean): Boolean {
            // asHandler is an extension declared inside MainHandlerFactory, so with(...) brings it
            // into scope.
            val handler = with(MainHandlerFactory) { Looper.getMainLooper().asHandler(async) }
            assertSame(Looper.getMainLooper(), handler.looper)
            val message = Message.obtain(handler)
            // An asynchronous Handler marks each message as it is enqueued. The one-minute delay
            // keeps the message queued until its flag is read and the queue is cleared.
            handler.sendMessageDelayed(message, 60_000)
            return message.isAsynchronous.also { handler.removeCallbacksAndMessages(null) }
        }
        assertTrue(sentAsynchronously(true))
        assertFalse(sentAsynchronously(false))
    }

    @Test
    fun scrollMetricsOfALaidOutList() {
        var state: RecyclerView.State? = null
        val list = RecyclerView(app)
        // The override only captures the State that the scroll helpers take as input.
        val layout = object : LinearLayoutManager(app) {
            override fun onLayoutCompleted(s: RecyclerView.State) = super.onLayoutCompleted(s).also { state = s }
        }
        list.layoutManager = layout
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 20
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            // Every row is 500 by 100 px, so the 500 px tall list shows five rows' worth at a
            // time.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(app).apply { layoutParams = ViewGroup.LayoutParams(500, 100) }) {}
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 500, 500)
        // Scrolling 1050 px puts item 10 at -50..50 and item 15 at 450..550, so positions 10
        // through 15 are attached.
        list.scrollBy(0, 1050)
        val helper = OrientationHelper.createVerticalHelper(layout)
        val first = layout.getChildAt(0)
        val last = layout.getChildAt(layout.childCount - 1)
        assertEquals(10, layout.getPosition(first!!))
        assertEquals(15, layout.getPosition(last!!))
        val s = state!!

        // Positions 10 and 15 give 6, while the pixel extent 550 - (-50) = 600 is capped at
        // totalSpace 500.
        assertEquals(6, getItemSpan(s, helper, first, last, layout, false))
        assertEquals(500, getItemSpan(s, helper, first, last, layout, true))
        assertEquals(10, getScrollOffset(s, helper, first, last, layout, false, false))
        // In reverse, only the items after position 15 of 20 count: 20 - 15 - 1 = 4.
        assertEquals(4, getScrollOffset(s, helper, first, last, layout, false, true))
        // 600 px over 6 views is 100 px per item. Ten items before give 1000, and 0 - (-50) adds
        // 50, which matches the 1050 scrolled.
        assertEquals(Math.round(10 * 600 / 6f + 50), getScrollOffset(s, helper, first, last, layout, true, false))
        assertEquals(20, getScrollRange(s, helper, first, last, layout, false))
        // The same 100 px average times 20 items.
        assertEquals(2000, getScrollRange(s, helper, first, last, layout, true))
        // A null start or end view returns 0 in all three helpers before anything is measured.
        assertEquals(0, getItemSpan(s, helper, null, last, layout, true))
        assertEquals(0, getScrollOffset(s, helper, first, null, layout, true, false))
        assertEquals(0, getScrollRange(s, helper, null, null, layout, true))
    }

    @Test
    fun traceCheckUsesTraceThenTheCachedReflectiveMethod() {
        // ShadowTrace sets what Trace.isEnabled() reports, which drives the direct branch while
        // the cache is null.
        ShadowTrace.setEnabled(true)
        assertTrue(isTraceEnabled())
        ShadowTrace.setEnabled(false)
        assertFalse(isTraceEnabled())

        try {
            // A planted method makes isTraceEnabled skip Trace.isEnabled and invoke it with a null
            // receiver. That needs a static method, hence the @JvmStatic helpers below.
            isTagEnabledMethod = HelpersTest::class.java.getMethod("tagEnabled", java.lang.Long.TYPE)
            assertTrue(isTraceEnabled())
            isTagEnabledMethod = HelpersTest::class.java.getMethod("tagFails", java.lang.Long.TYPE)
            // The thrown exception arrives wrapped in InvocationTargetException and is rethrown as
            // its own RuntimeException type.
            assertThrows(IllegalStateException::class.java) { isTraceEnabled() }
        } finally {
            // This restores the shared cache to null, so later calls go back through
            // Trace.isEnabled.
            isTagEnabledMethod = null
        }
    }

    companion object {
        @JvmStatic
        fun tagEnabled(tag: Long) = true

        @JvmStatic
        fun tagFails(tag: Long): Boolean = throw IllegalStateException("tag $tag")
    }

    @Test
    fun textHelpers() {
        val list = RecyclerView(app)
        // appendViewText adds a space, the view, then its adapter, layout manager and context
        // after the builder's existing text.
        assertEquals("x $list, adapter:null, layout:null, context:$app", StringHelper.appendViewText(list, StringBuilder("x")))

        val parser = Xml.newPullParser().apply { setInput(StringReader("<a/>")); next() }
        val builder = StringBuilder("at ")
        val position = StringHelper.appendParserPosition(parser, builder, "!")
        assertEquals("at " + parser.positionDescription + "!", position)
        // The same builder is reused, so the second result begins with everything the first call
        // appended.
        assertEquals(position + parser.positionDescription + "?", StringHelper.appendParserPosition(parser, builder, "?"))

        assertEquals("ab", StringHelper.concat("a", "b"))
        assertEquals("a1b", StringHelper.concatWithObject("a", 1, "b"))
        assertEquals("a", StringHelper.newBuilderWith("a").toString())
        assertEquals("abc", StringHelper.concat3("a", "b", "c"))
        assertEquals(10f, StringHelper.scaleOffset(5f, 2f, 3f, 1f))
    }

    @Test
    fun pathAnimatorMovesAPointAlongThePath() {
        val point = PointF()
        val property = object : Property<PointF, PointF>(PointF::class.java, "point") {
            override fun get(target: PointF) = PointF(target.x, target.y)
            // set copies into the target, so point itself moves and can be read after each
            // fraction is applied.
            override fun set(target: PointF, value: PointF) = target.set(value)
        }
        // The path is two 100 px legs, 200 px in all. With the linear interpolator set below, 0.25
        // lands 50 px along the first leg, and 0.75 lands 50 px down the second.
        val path = Path().apply { moveTo(0f, 0f); lineTo(100f, 0f); lineTo(100f, 100f) }
        val animator = createPathAnimator(point, property, path)
        assertSame(point, animator.target)
        animator.interpolator = LinearInterpolator()
        animator.setCurrentFraction(0.25f)
        assertEquals(50f, point.x, 0.5f)
        assertEquals(0f, point.y, 0.5f)
        animator.setCurrentFraction(0.75f)
        assertEquals(100f, point.x, 0.5f)
        assertEquals(50f, point.y, 0.5f)
    }
}
