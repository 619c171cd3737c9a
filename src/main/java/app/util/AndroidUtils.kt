/*
 * Android helpers: a trace check with a cached reflective fallback, starting the volume service,
 * RecyclerView scrollbar math, intent and battery-optimization queries, a path animator and view
 * helpers. The three scrollbar functions return 0 when no views or items exist. They count items
 * when fastScrollingEnabled is false, and otherwise estimate pixels from the average size of the
 * visible views.
 */
package app.util

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Path
import android.graphics.PointF
import android.os.Build
import android.os.PowerManager
import android.os.Trace
import android.util.Log
import android.util.Property
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemsReceiver
import app.util.PreferenceUtils.getPreferences
import com.dravirel.volumeonscreen.notification.VolumeForegroundService
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.math.abs
import kotlin.math.absoluteValue

var isTagEnabledMethod: Method? = null
var traceTagAppValue: Long = 0L

@SuppressLint("NewApi")
fun isTraceEnabled(): Boolean {
    // Once the reflected method is cached, the Trace.isEnabled call is skipped. Where
    // Trace.isEnabled is missing, the errors fall through to reflection.
    try {
        if (isTagEnabledMethod == null) {
            return Trace.isEnabled()
        }
    } catch (ignored: NoSuchMethodError) {
    } catch (ignored: NoClassDefFoundError) {
    }
    // Fall back to Trace.isTagEnabled(long) via reflection
    return try {
        if (isTagEnabledMethod == null) {
            traceTagAppValue = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
            isTagEnabledMethod =
                Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
        }
        isTagEnabledMethod!!.invoke(null, traceTagAppValue) as Boolean
    } catch (e: Exception) {
        // An error thrown inside isTagEnabled is rethrown as is if it is a RuntimeException, or
        // else wrapped in one. Lookup failures are logged and read as disabled.
        if (e is InvocationTargetException) {
            val cause = e.cause
            if (cause is RuntimeException) {
                throw cause
            } else {
                throw RuntimeException(cause)
            }
        } else {
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
            false
        }
    }
}

fun startVolumeService(context: Context) {
    // A true volumeService preference starts the service as a foreground service, which on Android
    // O and later must call startForeground soon after it starts.
    if (getPreferences(context).getBoolean("volumeService", false)) {
        ContextCompat.startForegroundService(context, Intent(context, VolumeForegroundService::class.java))
    } else {
        context.startService(Intent(context, VolumeForegroundService::class.java))
    }
}


fun getItemSpan(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    startView: View?,
    endView: View?,
    layoutManager: RecyclerView.LayoutManager,
    fastScrollingEnabled: Boolean
): Int {
    if (layoutManager.childCount == 0 || state.itemCount == 0 || startView == null || endView == null) {
        return 0
    }
    // Without fast scrolling, the span is the count of items between the two views inclusive:
    // positions 3 and 7 give 5. With it, the span is the pixel distance from the start view's
    // decorated start to the end view's decorated end, capped at the total space.
    return if (!fastScrollingEnabled) {
        (layoutManager.getPosition(startView) - layoutManager.getPosition(endView)).absoluteValue + 1
    } else Math.min(
        orientationHelper.totalSpace,
        orientationHelper.getDecoratedEnd(endView) - orientationHelper.getDecoratedStart(startView)
    )
}

fun getScrollOffset(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    startView: View?,
    endView: View?,
    layoutManager: RecyclerView.LayoutManager,
    fastScrollingEnabled: Boolean,
    reverseLayout: Boolean
): Int {
    if (layoutManager.childCount == 0 || state.itemCount == 0 || startView == null || endView == null) {
        return 0
    }
    val minPos = Math.min(
        layoutManager.getPosition(startView), layoutManager.getPosition(endView)
    )
    val maxPos = Math.max(
        layoutManager.getPosition(startView), layoutManager.getPosition(endView)
    )
    // With a reverse layout, the items before are counted from the far end: 100 items with highest
    // visible position 19 give 80. Otherwise the count is the lowest visible position.
    val itemsBefore: Int = if (reverseLayout) {
        Math.max(0, state.itemCount - maxPos - 1)
    } else {
        Math.max(0, minPos)
    }
    if (!fastScrollingEnabled) {
        return itemsBefore
    }
    val orientationDelta = orientationHelper.getDecoratedEnd(endView) - orientationHelper.getDecoratedStart(startView)
    val viewSpan = (layoutManager.getPosition(startView) - layoutManager.getPosition(endView)).absoluteValue + 1
    val laidOutArea = abs(orientationDelta)
    val viewSpaceSize: Float = laidOutArea.toFloat() / viewSpan
    // The offset is the items before times the average visible item size, plus how far the start
    // view sits past the start padding. For example, 10 items at 100 px with the view 30 px above
    // the padding give 1030.
    return Math.round(itemsBefore * viewSpaceSize + (orientationHelper.startAfterPadding - orientationHelper.getDecoratedStart(startView)))

}

fun getScrollRange(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    startView: View?,
    endView: View?,
    layoutManager: RecyclerView.LayoutManager,
    fastScrollingEnabled: Boolean
): Int {
    if (layoutManager.childCount == 0 || state.itemCount == 0 || startView == null || endView == null) {
        return 0
    }
    if (!fastScrollingEnabled) {
        return state.itemCount
    }
    val laidOutArea = orientationHelper.getDecoratedEnd(endView) - orientationHelper.getDecoratedStart(startView)
    val start = Math.min(
        layoutManager.getPosition(startView), layoutManager.getPosition(endView)
    )
    val end = Math.max(
        layoutManager.getPosition(startView), layoutManager.getPosition(endView)
    )
    val viewSpan: Int = (
            start - end
            ).absoluteValue + 1
    val viewSpaceSize: Float = laidOutArea.toFloat() / viewSpan
    // The range sizes every item at the average visible size, and the product is truncated: 500 px
    // over 5 visible views with 100 items gives 10000.
    return (viewSpaceSize * state.itemCount).toInt()
}

@SuppressLint("QueryPermissionsNeeded")
fun Context.canResolveIntent(intent: Intent): Boolean {
    val resInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return !resInfo.isEmpty()
}

/**
 * Before API 23 there is no battery optimization, so this returns true. It also returns true if
 * the power service is unavailable.
 */
fun Context.isUnderBatteryOptimizationExemptionList() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || (getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(packageName) ?: true

/**
 * Helper for creating an object animator that holds simultaneous animations for x,y using a path
 */
fun <T> createPathAnimator(target: T, property: Property<T, PointF>, path: Path): ObjectAnimator {
    return ObjectAnimator.ofObject(target, property, null, path)
}

fun <T> setRecyclerViewData(recyclerView: RecyclerView, data: List<T>?) {
    // Null data, or an adapter that is not an ItemsReceiver, leaves the list untouched. The cast
    // is unchecked because the element type is erased.
    if (recyclerView.adapter is ItemsReceiver<*> && data != null) {
        @Suppress("UNCHECKED_CAST")
        (recyclerView.adapter as ItemsReceiver<T>).submit(data)
    }
}

fun setVisibleOrGone(view: View, visible: Boolean?) {
    view.visibility = if (visible == true) View.VISIBLE else View.GONE
}
