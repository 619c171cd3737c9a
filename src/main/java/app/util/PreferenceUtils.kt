package app.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferenceUtils {
    /**
     * The app's default shared preferences, which hold the "volumeService" flag.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
