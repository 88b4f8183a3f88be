/*
 * Helpers for identifying the device: reading the ANDROID_ID setting with crash reporting when it
 * is missing, formatting Build fields into a multi-line diagnostic string, and compiling a
 * whole-string character-set pattern.
 */
package com.tordanor.android.utils.device

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.tordanor.android.base_core.qa.QAUtils

import java.util.Arrays
import java.util.regex.Pattern

/**
 * A null or blank id is logged and sent as a non-fatal report first; a blank id is then returned
 * as is, while null makes the !! throw NullPointerException.
 */
fun getAndroidId(context: Context): String {
    val android_id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    if (android_id == null ||  android_id.isBlank()) {
        QAUtils.CrashLoggerUtils.log("-->  AndroidId is _"  + android_id + "!!!")
        QAUtils.CrashLoggerUtils.sendNonFatalThrowable(QAUtils.TordanorNULLAndroidIdThrowable(" AndroidId is _" + android_id + "!!!"))
    }

    return android_id!!
}

/**
 * Each field goes on its own line as "\n Build.NAME value", with null shown as empty; the ABIs
 * print like "[arm64-v8a, armeabi-v7a]" directly after their label, with no space.
 */
fun getHardwareInfo(androidID: String, eth0MacAddress: String?): String {
    return "\n Build.BOARD " + (Build.BOARD ?: "") +
            "\n Build.BRAND " + (Build.BRAND ?: "") +
            "\n Build.DEVICE " + (Build.DEVICE ?: "") +
            "\n Build.DISPLAY " + (Build.DISPLAY ?: "") +
            "\n Build.HARDWARE " + (Build.HARDWARE ?: "") +
            "\n Build.MANUFACTURER " + (Build.MANUFACTURER ?: "") +
            "\n Build.MODEL " + (Build.MODEL ?: "") +
            "\n Build.PRODUCT " + (Build.PRODUCT ?: "") +
            "\n Build.SERIAL " + (Build.SERIAL ?: "") +
            "\n Build.TYPE " + (Build.TYPE ?: "") +
            "\n Build.USER " + (Build.USER ?: "") +

            "\n androidID " + androidID +
            "\n eth0MacAddress " + (eth0MacAddress ?: "") +

            "\n Build.SUPPORTED_ABIS" +
            (Build.SUPPORTED_ABIS?.let { Arrays.toString(Build.SUPPORTED_ABIS) } ?: "")
}

internal fun getPassMatcher(): Pattern {
    // Anchored at both ends with +, so the whole input must be one or more characters from the
    // set; an empty string, or one containing a space, does not match.
    val stringPattern = "^[a-zA-Z-0-9+@#\$_\\-&*!?.]+$"
    return Pattern.compile(stringPattern)
}
