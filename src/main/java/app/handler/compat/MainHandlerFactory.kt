/*
 * Builds main-looper Handlers that post asynchronous messages where the platform allows it, and
 * wraps one as a coroutine dispatcher when the object is first initialized. Any failure there,
 * including a reflective lookup that throws, leaves the dispatcher null.
 */
package app.handler.compat

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerFactory {
    // Stays null when the main-thread dispatcher cannot be created
    private val MAIN_DISPATCHER: HandlerDispatcher? = try {
        Looper.getMainLooper().asHandler(async = true).asCoroutineDispatcher()
    } catch (e: Throwable) {
        null
    }

    @JvmStatic
    fun Looper.asHandler(async: Boolean): Handler {
        if (!async) return Handler(this)
        // API 28+: Handler.createAsync, looked up reflectively
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // createAsync is static, so invoke gets a null receiver.
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, this) as Handler
        }
        // Older versions: the hidden Handler(looper, callback, async) constructor
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // If the hidden constructor is absent, this falls back to a plain synchronous Handler
            // instead of failing.
            return Handler(this)
        }
        return constructor.newInstance(this, null, true)
    }
}
