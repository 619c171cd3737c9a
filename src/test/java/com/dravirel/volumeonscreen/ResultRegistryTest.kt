package com.dravirel.volumeonscreen

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import d.a.e.d_2
import d.a.e.e_2
import d.a.e.g
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultRegistryTest {
    /** Records each launch, as an activity would start it. */
    class Registry : e_2() {
        val launched = mutableListOf<Pair<Int, Any?>>()
        override fun <I, O> b(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            launched += requestCode to input
        }
    }

    private val contract = ActivityResultContracts.StartActivityForResult()

    @Test
    fun aLaunchGetsARequestCodeAndItsResultIsDelivered() {
        val registry = Registry()
        val results = mutableListOf<ActivityResult>()
        val launcher = registry.c("key", contract) { results += it }
        val input = Intent("pick")
        launcher.launch(input)
        val (code, launchedInput) = registry.launched.single()
        assertSame(input, launchedInput)
        assertTrue(code >= 65536)
        assertSame(contract, launcher.contract)

        val data = Intent("picked")
        assertTrue(registry.a(code, Activity.RESULT_OK, data))
        assertEquals(Activity.RESULT_OK, results.single().resultCode)
        assertSame(data, results.single().data)
        assertFalse(registry.a(code + 1, Activity.RESULT_OK, null))
    }

    @Test
    fun heldResultsAreDeliveredOnRegistration() {
        val registry = Registry()
        val code = registry.d("raw")
        assertTrue(registry.a(code, Activity.RESULT_CANCELED, null))
        val raw = mutableListOf<ActivityResult>()
        registry.c("raw", contract) { raw += it }
        assertEquals(Activity.RESULT_CANCELED, raw.single().resultCode)
        assertFalse(registry.h.containsKey("raw"))

        registry.g["parsed"] = ActivityResult(7, null)
        val parsed = mutableListOf<ActivityResult>()
        registry.c("parsed", contract) { parsed += it }
        assertEquals(7, parsed.single().resultCode)
        assertTrue(registry.g.isEmpty())
    }

    @Test
    fun aLaunchedKeyStaysMappedThroughUnregisterUntilItsResult() {
        val registry = Registry()
        val idle = registry.c("idle", contract) {}
        val idleCode = registry.d("idle")
        idle.unregister()
        assertFalse(registry.a(idleCode, Activity.RESULT_OK, null))

        val launcher = d_2(registry, "busy", registry.d("busy"), contract)
        launcher.launch(Intent("x"))
        val (code, _) = registry.launched.single()
        assertEquals(registry.d("busy"), code)
        assertSame(contract, launcher.contract)
        launcher.unregister()
        assertTrue(registry.a(code, Activity.RESULT_OK, null))
        assertTrue(registry.h.containsKey("busy"))
    }

    @Test
    fun anIntentSenderRequestSurvivesAParcel() {
        // Robolectric's IntentSender has no binder to write, so the request carries none.
        val request = g(null, Intent("fill"), 3, 1)
        val parcel = Parcel.obtain()
        request.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = g.CREATOR.createFromParcel(parcel)
        assertEquals(null, copy.e)
        assertEquals("fill", copy.f.action)
        assertEquals(3, copy.g)
        assertEquals(1, copy.h)
    }
}
