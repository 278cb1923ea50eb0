/*
 * Works out the device's country code and passes it to GeopositionCallback once per GetGeolocation
 * call. Each source is read only while the result is still empty, so the code may have two letters
 * (telephony, Locale.country) or three (isO3Country), depending on which source answered.
 */
package com.weldetec.pluginlib

import android.app.Activity
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale

class AndroidGeopositionPlugin {

    fun GetGeolocation(activity:Activity, callback:GeopositionCallback)
    {
        // Country code sources are tried in order: SIM, network, default locale, configuration locales
        var outContrSetting = ""
        val tManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

        if(tManager != null){
            outContrSetting = tManager.simCountryIso.uppercase()

            if(outContrSetting.isEmpty())
                outContrSetting = tManager.networkCountryIso.uppercase()
        }

        if(outContrSetting.isEmpty())
            // runCatching turns a failed lookup into an empty string, so the next fallback still
            // runs.
            outContrSetting = runCatching { Locale.getDefault().isO3Country }.getOrDefault("").toUpperCase()

        if(outContrSetting.isEmpty())
            outContrSetting = Locale.getDefault().country.toUpperCase()

        // On API levels below 24, if every earlier source is empty, the else branch reports the
        // empty string.
        if(outContrSetting.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            var stcountry = LOC_UNDEF
            if (activity.resources.configuration.locales.size() > 0)
                stcountry = activity.resources.configuration.locales[0].isO3Country
            callback.GeolocResult(stcountry)
        }
        else
            callback.GeolocResult(outContrSetting)
    }

    companion object {

        /**
         * Reported only on API 24 and above, when the configuration lists no locales.
         */
        private val LOC_UNDEF = "location_undefined"
        // Минимальное расстояние для обновления: 50 метров
        private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Float = 50F
        // Минимальное время для обновления: 1 cекунда
        private val MIN_TIME_BW_UPDATES = 1000L * 1
    }

}
