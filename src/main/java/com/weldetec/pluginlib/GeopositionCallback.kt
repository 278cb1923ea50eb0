package com.weldetec.pluginlib

/**
 * Implemented by the program that loads the plug-in.
 */
fun interface GeopositionCallback {
    fun GeolocResult(country: String)
}
