// Stand-in for the MoEngage SDK's CoreUtils (the SDK is served by no registry): the device and time helpers that
// the callers use, worked out from the device's own configuration.
package com.moengage.core.internal.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.model.AccountMeta
import androidx.core.app.NotificationManagerCompat
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject
import java.security.MessageDigest

object CoreUtils {

    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    fun isTelevision(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
            Configuration.UI_MODE_TYPE_TELEVISION

    fun currentSeconds(): Long = System.currentTimeMillis() / 1000

    fun getApplicationContext(context: Context): Context = context.applicationContext

    /** The kind of device, as a meta sync names it. */
    fun getDeviceType(context: Context): String = when {
        isTelevision(context) -> "TV"
        isTablet(context) -> "TABLET"
        else -> "MOBILE"
    }

    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** The handlers that intercept an instance's network requests: the app registers none. */
    fun getInterceptorRequestHandlers(context: Context, sdkInstance: SdkInstance): List<Any> = emptyList()

    /** The SHA-256 digest of the string's UTF-8 bytes, as lowercase hex. */
    fun getSha256ForString(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

    fun deviceManufacturer(): String = Build.MANUFACTURER

    fun accountMetaForInstance(sdkInstance: SdkInstance): AccountMeta = AccountMeta(sdkInstance.instanceMeta.instanceId)

    /** A deep link with its spaces encoded, as a URI needs them. */
    fun getEncodedDeepLinkString(deepLink: String): String = deepLink.replace(" ", "%20")

    /** Each top-level key of the JSON object as a string extra. */
    fun convertJsonToBundle(json: JSONObject): Bundle = Bundle().apply {
        json.keys().forEach { key -> putString(key, json.opt(key)?.toString()) }
    }
}

/** An org.json object as a kotlinx JSON object. */
fun toJsonObject(json: JSONObject): JsonObject = Json.parseToJsonElement(json.toString()).jsonObject
