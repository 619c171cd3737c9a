/*
 * Tests of ActivityResultRegistry driven with no activity: the nested Registry records each
 * onLaunch instead of starting anything, and results are fed in by calling dispatchResult
 * directly. The tests check the request code assigned to each key and delivery to a registered
 * callback. They also check that results are held in mPendingResults or mParsedPendingResults
 * until their key is registered, what unregister leaves mapped with and without a launch
 * outstanding, and that an IntentSenderRequest keeps its fields through a Parcel.
 */
package com.dravirel.volumeonscreen

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import d.a.e.ActivityResultRegistry
import d.a.e.IntentSenderRequest
import d.a.e.RegistryLauncher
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
    class Registry : ActivityResultRegistry() {
        val launched = mutableListOf<Pair<Int, Any?>>()
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            // Keeping the code with the input lets a test feed the result back under the same
            // request code.
            launched += requestCode to input
        }
    }

    private val contract = ActivityResultContracts.StartActivityForResult()

    @Test
    fun aLaunchGetsARequestCodeAndItsResultIsDelivered() {
        val registry = Registry()
        val results = mutableListOf<ActivityResult>()
        val launcher = registry.register("key", contract) { results += it }
        val input = Intent("pick")
        launcher.launch(input)
        val (code, launchedInput) = registry.launched.single()
        assertSame(input, launchedInput)
        // Assigned codes are at least 65536 (2^16); dispatching that code returns true and hands
        // the callback the same Intent object, while an unassigned code returns false.
        assertTrue(code >= 65536)
        assertSame(contract, launcher.contract)

        val data = Intent("picked")
        assertTrue(registry.dispatchResult(code, Activity.RESULT_OK, data))
        assertEquals(Activity.RESULT_OK, results.single().resultCode)
        assertSame(data, results.single().data)
        assertFalse(registry.dispatchResult(code + 1, Activity.RESULT_OK, null))
    }

    @Test
    fun heldResultsAreDeliveredOnRegistration() {
        val registry = Registry()
        // registerKey gives raw a code without a callback, so the dispatched result is held;
        // registering the callback later must deliver it once and drop it from mPendingResults.
        val code = registry.registerKey("raw")
        assertTrue(registry.dispatchResult(code, Activity.RESULT_CANCELED, null))
        val raw = mutableListOf<ActivityResult>()
        registry.register("raw", contract) { raw += it }
        assertEquals(Activity.RESULT_CANCELED, raw.single().resultCode)
        assertFalse(registry.mPendingResults.containsKey("raw"))

        // A result that is already parsed is delivered as is, code 7 here, and removed once its
        // key is registered.
        registry.mParsedPendingResults["parsed"] = ActivityResult(7, null)
        val parsed = mutableListOf<ActivityResult>()
        registry.register("parsed", contract) { parsed += it }
        assertEquals(7, parsed.single().resultCode)
        assertTrue(registry.mParsedPendingResults.isEmpty())
    }

    @Test
    fun aLaunchedKeyStaysMappedThroughUnregisterUntilItsResult() {
        val registry = Registry()
        val idle = registry.register("idle", contract) {}
        val idleCode = registry.registerKey("idle")
        // idle has no launch outstanding, so after unregister its code is no longer mapped and
        // dispatch returns false.
        idle.unregister()
        assertFalse(registry.dispatchResult(idleCode, Activity.RESULT_OK, null))

        // The launcher is built by hand on busy's code, which registerKey must return again; once
        // launched, unregister keeps the code mapped, so the result is still accepted and held
        // without a callback.
        val launcher = RegistryLauncher(registry, "busy", registry.registerKey("busy"), contract)
        launcher.launch(Intent("x"))
        val (code, _) = registry.launched.single()
        assertEquals(registry.registerKey("busy"), code)
        assertSame(contract, launcher.contract)
        launcher.unregister()
        assertTrue(registry.dispatchResult(code, Activity.RESULT_OK, null))
        assertTrue(registry.mPendingResults.containsKey("busy"))
    }

    @Test
    fun anIntentSenderRequestSurvivesAParcel() {
        // Robolectric's IntentSender has no binder to write, so the request carries none.
        val request = IntentSenderRequest(null, Intent("fill"), 3, 1)
        val parcel = Parcel.obtain()
        request.writeToParcel(parcel, 0)
        // Rewinding to position 0 lets CREATOR read the written bytes back from the start; the
        // copy must keep the null sender, the fill-in action and flags 3 and 1.
        parcel.setDataPosition(0)
        val copy = IntentSenderRequest.CREATOR.createFromParcel(parcel)
        assertEquals(null, copy.mIntentSender)
        assertEquals("fill", copy.mFillInIntent.action)
        assertEquals(3, copy.mFlagsMask)
        assertEquals(1, copy.mFlagsValues)
    }
}
