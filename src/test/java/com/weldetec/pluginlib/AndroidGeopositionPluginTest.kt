/*
 * Runs AndroidGeopositionPlugin on a Robolectric activity whose telephony reports chosen SIM and
 * network country codes, and collects what the plug-in passes back. The tests expect the SIM
 * country first, then the network one, both uppercased, then a locale-based value, and otherwise
 * location_undefined.
 */
package com.weldetec.pluginlib

import android.app.Activity
import android.os.LocaleList
import android.telephony.TelephonyManager
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Does the part of the program that loads the plug-in, on Robolectric's phone. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() = println(host(System.getProperty("sim", ""), System.getProperty("network", "")).joinToString())
}

fun host(sim: String, network: String, prepare: (Activity) -> Unit = {}): List<String> {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    shadowOf(activity.getSystemService(TelephonyManager::class.java)).apply {
        setSimCountryIso(sim)
        setNetworkCountryIso(network)
    }
    prepare(activity)
    val got = mutableListOf<String>()
    // Only results delivered before GetGeolocation returns end up in the list.
    AndroidGeopositionPlugin().GetGeolocation(activity) { got += it }
    return got
}

@RunWith(RobolectricTestRunner::class)
class AndroidGeopositionPluginTest {
    @Test
    fun simThenNetwork() {
        assertEquals(listOf("DE"), host("de", "it"))
        assertEquals(listOf("IT"), host("", "it"))
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    fun localesWhenNoTelephonyCountry() {
        assertEquals(listOf("CAN"), host("", ""))
        assertEquals(listOf("XK"), host("", "") { Locale.setDefault(Locale("", "XK")) })
        // The default locale persists between calls, so XK must be cleared before the next check
        // expects CAN again.
        Locale.setDefault(Locale.ROOT)
        assertEquals(listOf("CAN"), host("", ""))
        // With the default locale at ROOT, clearing the configuration's locales leaves no country
        // to report.
        assertEquals(listOf("location_undefined"), host("", "") { it.resources.configuration.setLocales(LocaleList()) })
    }
}
