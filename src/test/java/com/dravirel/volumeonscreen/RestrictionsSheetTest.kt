/*
 * Robolectric tests of the RestrictionsInfoDialog sheet that the battery warning icon opens.
 * openSheet() launches MainActivity, taps the icon, and returns the activity, the icon and the
 * sheet's DialogButtonsBinding, read from its view's dataBinding tag. sheet() finds the fragment
 * by its class-name tag and gives null once the fragment is removed, which is how each test checks
 * that the sheet closed. exempt() grants the battery optimization exemption so that the warning
 * can be seen to update.
 */
package com.dravirel.volumeonscreen

import android.app.Activity
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import app.databinding.DialogButtonsBinding
import app.ui.restrictions.RestrictionsInfoDialog
import com.dravirel.volumeonscreen.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RestrictionsSheetTest {
    private fun sheet(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag(RestrictionsInfoDialog::class.java.name) as RestrictionsInfoDialog?

    private fun openSheet(): Triple<MainActivity, View, DialogButtonsBinding> {
        val (activity, binding) = launch()
        binding.imageView.performClick()
        idle()
        return Triple(activity, binding.imageView, sheet(activity)!!.requireView().getTag(R.id.dataBinding) as DialogButtonsBinding)
    }

    private fun exempt() = shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)

    @Test
    fun warningOpensTheGuideAndCloseReevaluatesTheWarning() {
        val (activity, warning, sheet) = openSheet()
        assertTrue(sheet(activity)!!.dialog!!.isShowing)
        assertEquals(app.getString(R.string.background_restriction_guide, app.getString(R.string.app_name_label)), sheet.messageView.text.toString())

        exempt()
        // The exemption is granted before the positive button is pressed, so closing the sheet
        // must check it again and hide the warning.
        sheet.positiveButton.performClick()
        idle()
        assertNull(sheet(activity))
        assertEquals(View.GONE, warning.visibility)
    }

    @Test
    fun openLaunchesTheSettingsAndClosesOnReturnOnceExempt() {
        resolveAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        val (activity, warning, sheet) = openSheet()
        sheet.negativeButton.performClick()
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, request.intent.action)

        // A canceled return without an exemption must leave the sheet added and the warning shown;
        // after exempt(), an OK return must close the sheet, toast you_awesome and hide the
        // warning.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(sheet(activity)!!.isAdded)
        assertEquals(View.VISIBLE, warning.visibility)

        exempt()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertNull(sheet(activity))
        assertEquals(app.getString(R.string.you_awesome), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, warning.visibility)
    }

    @Test
    fun openWithNothingToResolveTheSettingsClosesWithAnError() {
        // resolveAction is not called here, so nothing handles the settings intent: the negative
        // button must start nothing, close the sheet and toast the error.
        val (activity, _, sheet) = openSheet()
        sheet.negativeButton.performClick()
        idle()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(sheet(activity))
        assertEquals(app.getString(R.string.err_operation_not_performed), ShadowToast.getTextOfLatestToast())
    }
}
