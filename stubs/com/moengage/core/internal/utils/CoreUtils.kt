// Stand-in for the MoEngage SDK's CoreUtils (the SDK is served by no registry): the device and time helpers that
// the callers use, worked out from the device's own configuration; the base of a request to MoEngage's servers.
package com.moengage.core.internal.utils

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.moengage.core.Properties
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.RequestBuilder
import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.trackEvent
import com.moengage.core.model.AccountMeta
import androidx.core.app.NotificationManagerCompat
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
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

    fun trackEvent(context: Context, eventName: String, properties: Properties, sdkInstance: SdkInstance) {
        sdkInstance.trackEvent(context, eventName, properties)
    }

    /** Where MoEngage's servers would be: a host that is reached by no request (none is sent). */
    fun getBaseUriBuilder(sdkInstance: SdkInstance): Uri.Builder = Uri.Builder().scheme("https").authority("moengage.invalid")

    fun getBaseRequestBuilder(
        uri: Uri,
        requestType: RequestType,
        sdkInstance: SdkInstance,
        networkDataEncryptionKey: String?,
        interceptorRequestHandlers: List<Any>
    ): RequestBuilder = RequestBuilder(uri, requestType)

    /** A deep link with its spaces encoded, as a URI needs them. */
    fun getEncodedDeepLinkString(deepLink: String): String = deepLink.replace(" ", "%20")

    /** Each top-level key of the JSON object as a string extra. */
    fun convertJsonToBundle(json: JSONObject): Bundle = Bundle().apply {
        json.keys().forEach { key -> putString(key, json.opt(key)?.toString()) }
    }
}

fun currentSeconds(): Long = CoreUtils.currentSeconds()

/** A new id for a request to MoEngage's servers. */
fun getRequestId(): String = java.util.UUID.randomUUID().toString()

/** The query every request to MoEngage's servers starts from: the account. */
fun getQueryParams(context: Context, sdkInstance: SdkInstance): JsonBuilder =
    JsonBuilder().putString("app_id", sdkInstance.instanceMeta.instanceId)

/** Whether the instance's storage is encrypted as its settings ask: the app asks for no encryption. */
fun hasStorageEncryptionRequirementsMet(sdkInstance: SdkInstance): Boolean = true

/** Whether MoEngage's servers have registered the device: they can't be had, so never. */
fun isUserRegistered(context: Context, sdkInstance: SdkInstance): Boolean = false

/** The JSON format of the SDK's stored and sent data: unknown keys are skipped. */
val defaultJsonSerializer: Json = Json { ignoreUnknownKeys = true }

fun SdkInstance.accountMetaForInstance(): AccountMeta = CoreUtils.accountMetaForInstance(this)

fun Context.hasPermission(permission: String): Boolean =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

/** A JSON object built key by key. */
class JsonBuilder {
    private val content = LinkedHashMap<String, JsonElement>()

    fun putString(key: String, value: String?): JsonBuilder = addContent(key, JsonPrimitive(value))

    fun addContent(key: String, value: JsonElement): JsonBuilder = apply { content[key] = value }

    fun build(): JsonObject = JsonObject(content)
}

/** An org.json object as a kotlinx JSON object. */
fun toJsonObject(json: JSONObject): JsonObject = Json.parseToJsonElement(json.toString()).jsonObject
