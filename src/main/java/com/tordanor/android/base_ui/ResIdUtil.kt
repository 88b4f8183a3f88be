/*
 * Groups small helpers used across the UI layer. They cover filtering remote-control key codes for
 * number entry, reading boolean flags from strings, opening links with an in-app browser fallback,
 * and choosing a payment method and price type from price settings. They also map internal error
 * results to localized messages and look up drawables by name. The rest turn a QR bit matrix into
 * a bitmap, split a combined id string, build announcement HTML from a template, and format
 * durations and sign-in links. Each function stands alone and keeps no state between calls.
 */
package com.tordanor.android.base_ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.view.KeyEvent
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import com.google.zxing.common.BitMatrix
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.InternalErrorResult.*
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.localizator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

// Digit keys and delete
fun isValidKeyForNumberKeyboard(keyCode: Int): Boolean {
    return keyCode == KeyEvent.KEYCODE_0 ||
            keyCode == KeyEvent.KEYCODE_1 ||
            keyCode == KeyEvent.KEYCODE_2 ||
            keyCode == KeyEvent.KEYCODE_3 ||
            keyCode == KeyEvent.KEYCODE_4 ||
            keyCode == KeyEvent.KEYCODE_5 ||
            keyCode == KeyEvent.KEYCODE_6 ||
            keyCode == KeyEvent.KEYCODE_7 ||
            keyCode == KeyEvent.KEYCODE_8 ||
            keyCode == KeyEvent.KEYCODE_9 ||
            keyCode == KeyEvent.KEYCODE_DEL
}

/**
 * Accepts only the ten digit keys; unlike the key-code variant above it does not accept delete, so
 * a caller that needs backspace must check that key separately.
 */
fun isValidKeyForNumberKeyboardCompose(keyCode: Long): Boolean {
    return keyCode == Key.Zero.keyCode ||
            keyCode == Key.One.keyCode ||
            keyCode == Key.Two.keyCode ||
            keyCode == Key.Three.keyCode ||
            keyCode == Key.Four.keyCode ||
            keyCode == Key.Five.keyCode ||
            keyCode == Key.Six.keyCode ||
            keyCode == Key.Seven.keyCode ||
            keyCode == Key.Eight.keyCode ||
            keyCode == Key.Nine.keyCode
}

/**
 * The match is exact and case-sensitive, so "True", " true" and null all give false.
 */
fun String?.convertToBoolean(): Boolean {
    return this != null && this == "true"
}

/**
 * A null link does nothing, and a null context skips every startActivity call.
 */
fun tryBrowser(context: Context?, linkTrimmed: String?) {
    try {
        if (linkTrimmed != null) {
            val trimmedLink = linkTrimmed.trim()
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(trimmedLink))
            // If no activity can handle the view intent, startActivity throws and control falls to
            // the catch block.
            context?.startActivity(i)
        }
    } catch (e: Exception) {
        val intent = Intent(context, BrowserActivity::class.java)
        // The extra holds the link as passed in, not the trimmed copy used for the view intent.
        intent.putExtra("link", linkTrimmed)
        context?.startActivity(intent)
    }
}

/**
 * A null list counts as PER_ITEM, and so does a list mixing PER_ITEM and PER_SET. Otherwise the
 * first entry's method wins, and an empty list gives null.
 */
// Callers read it in extension form too.
@JvmName("getPaymentMethodOf")
fun List<PriceSettings>?.getPaymentMethod(): PaymentMethod? = getPaymentMethod(this)

fun getPaymentMethod(setItemPricePairs: List<PriceSettings>?): PaymentMethod? {
    return if (setItemPricePairs == null) PaymentMethod.PER_ITEM
    else {
        val paymentList = setItemPricePairs.map { it.paymentMethod }
        if (paymentList.contains(PaymentMethod.PER_ITEM) && paymentList.contains(PaymentMethod.PER_SET)) PaymentMethod.PER_ITEM
        else {
            paymentList.firstOrNull()
        }
    }
}

/**
 * Returns the type name of the first entry whose payment method equals the resolved one. Example:
 * [PER_SET with type X, PER_ITEM with type Y] resolves to PER_ITEM, so the result is "Y".
 */
fun getPriceTypeByPaymentMethod(setItemPricePairs: List<PriceSettings>?): String {
    // A null list returns "" here before getPaymentMethod can apply its PER_ITEM default for null.
    return if (setItemPricePairs == null) ""
    else {
        val value = getPaymentMethod(setItemPricePairs)
        val result = setItemPricePairs.firstOrNull { it.paymentMethod == value }
        // An empty list resolves to null, no entry matches, and the result is "".
        result?.type?.name ?: ""
    }
}

/**
 * The context parameter is not read; every message comes through localizator.
 */
fun getDefaultErrorMessage(context: Context, serverSpecificError: InternalErrorResult?): String {
    return when (serverSpecificError) {
        // A null result and any case not listed below both give the generic "something went wrong"
        // text.
        null -> localizator(R.string.something_went_wrong_and_call_error)
        CredentialsFailed -> localizator(R.string.credentials_error)
        // Not an error for the user, so an empty string comes back; callers should check for it
        // before showing a message.
        AuthenticationNotRequired -> ""
        DeviceNotAssigned -> localizator(R.string.device_not_assigned_to_subscriber)
        DeviceTypeNotAllowed -> localizator(R.string.device_type_not_allowed_error)
        NoToa -> localizator(R.string.toa_error)
        // The only message that takes the configured app name as a format argument.
        GeoBlocked -> localizator(R.string.content_geoblock, AppConfigProvider.config.appName)
        OverallAuthGeoBlocked -> localizator(R.string.geo_block_log_in_error)
        // Some results share one resource: this and CredentialsFailed, STBDeviceAssignmentFailed
        // and DeviceAssignmentFailed, WG0082 and WG0085, and WG0001_1 and WG0001.
        OverallAuthApiAccessFailed -> localizator(R.string.credentials_error)
        OverallAuthBlockedError -> localizator(R.string.compromised_account_error)
        ServerMaintenance -> localizator(R.string.server_maintenance_error)
        EC01Error -> localizator(R.string.error_text_ec01)
        EC02Error -> localizator(R.string.error_text_ec02)
        DeviceAssignmentFailed -> localizator(R.string.device_assign_error)
        EC04Error -> localizator(R.string.error_text_ec04)
        EC05Error -> localizator(R.string.error_text_ec05)
        EC06Error -> localizator(R.string.error_text_ec06)
        SubscriptionNotExpired -> localizator(R.string.subscription_not_expired)
        DeviceIsDisabled -> localizator(R.string.device_disabled_error)
        DeviceRedirect -> localizator(R.string.device_redirect_error)
        EC13Error -> localizator(R.string.error_text_ec13)
        EC11Error -> localizator(R.string.error_text_ec11)
        ApiAccessBlocked -> localizator(R.string.api_blocked)
        IPBlocked -> localizator(R.string.ip_blocked_error)
        InternalServerError -> localizator(R.string.server_error)
        EC09SocketTimeoutError -> localizator(R.string.error_text_socket_timeout)
        UnassignbingExceptionError -> localizator(R.string.device_un_assign_error)
        MalformedBody -> localizator(R.string.malformed_body_error)
        WG0021 -> localizator(R.string.error_WG0021)
        AccountAlreadyExist -> localizator(R.string.account_exist_error)
        WG0023 -> localizator(R.string.error_WG0023)
        WG0024 -> localizator(R.string.error_WG0024)
        WG0025 -> localizator(R.string.error_WG0025)
        WG0026 -> localizator(R.string.error_WG0026)
        WG0027 -> localizator(R.string.error_WG0027)
        WG0028 -> localizator(R.string.error_WG0028)
        WG0029 -> localizator(R.string.error_WG0029)
        WG0030 -> localizator(R.string.error_WG0030)
        WG0031 -> localizator(R.string.error_WG0031)
        WG0032 -> localizator(R.string.error_WG0032)
        WG0033 -> localizator(R.string.error_WG0033)
        WG0035 -> localizator(R.string.error_WG0035)
        WG0036 -> localizator(R.string.error_WG0036)
        STBDeviceAssignmentFailed -> localizator(R.string.device_assign_error)
        WG0004 -> localizator(R.string.error_WG0004)
        WG0005 -> localizator(R.string.max_devices_assigned_error)
        WG0006 -> localizator(R.string.device_assigned_to_another_subscriber)
        WG0007 -> localizator(R.string.bad_credentials_error)
        WG0011 -> localizator(R.string.qr_code_generation_attempt_error)
        WG0087 -> localizator(R.string.error_WG0087)
        WG0088 -> localizator(R.string.error_WG0088)
        WG0090 -> localizator(R.string.error_WG0090)
        WG0091 -> localizator(R.string.error_WG0091)
        WG0092 -> localizator(R.string.qr_code_login_disabled_error)
        WG0093 -> localizator(R.string.invalid_mac_error)
        WG0095 -> localizator(R.string.error_WG0095)
        WG0096 -> localizator(R.string.phone_number_sign_in_disabled_error)
        WG0002 -> localizator(R.string.invalid_sms_code_attempt_with_time_error)
        WG0097 -> localizator(R.string.error_WG0097_v3)
        WG0098 -> localizator(R.string.error_WG0098)
        WG0099 -> localizator(R.string.error_WG0099_v3)
        WG0001 -> localizator(R.string.verification_code_not_valid)
        WG0003 -> localizator(R.string.invalid_phone_number_error)
        WG0057 -> localizator(R.string.reset_password_code_invalid_error)
        WG0047 -> localizator(R.string.error_WG0047)
        WG0079 -> localizator(R.string.inactive_subscription_label)
        WG0059 -> localizator(R.string.reset_password_unavailable_error)
        WG0082 -> localizator(R.string.reset_password_attempts_error)
        WG0085 -> localizator(R.string.reset_password_attempts_error)
        WG0001_1 -> localizator(R.string.verification_code_not_valid)
        WG0064 -> localizator(R.string.error_WG0064)
        WG0018 -> localizator(R.string.error_WG0018)
        WG0077 -> localizator(R.string.error_WG0077)
        WG0078 -> localizator(R.string.username_unique_error)
        WG0086 -> localizator(R.string.code_request_attempt_error)
        WG0080 -> localizator(R.string.same_profile_name_error)
        WG0061 -> localizator(R.string.symbols_error)
        WG0058 -> localizator(R.string.change_password_old_invalid_error)
        WG0042 -> localizator(R.string.change_password_new_old_equal_error)
        WG0012 -> localizator(R.string.change_password_old_required_error)
        WG0025_1 -> localizator(R.string.password_max_length_error)
        WG0024_1 -> localizator(R.string.password_min_length_error, "6")
        else -> localizator(R.string.something_went_wrong_and_call_error)
    }
}

fun getDrawableIdByName(context: Context, imageFileName: String?): Int {
    // Both a null and an empty name return 0, the same value getIdentifier returns when no
    // drawable of that name exists. Callers must treat 0 as "no image".
    return if (imageFileName.isNullOrEmpty()) 0
    else {
        context.getResources().getIdentifier(imageFileName, "drawable", context.getPackageName())
    }
}

fun BitMatrix.toBitmap(): Bitmap {
    val matrix = this
    val w = matrix.width
    val h = matrix.height
    // RGB_565 has no alpha channel, which is enough for a two-colour code.
    val allRedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
    for (x in 0 until w) {
        for (y in 0 until h) {
            // Set bits become black and clear bits white. This makes one setPixel call per module,
            // so a 25×25 matrix gives 625 calls.
            allRedBitmap.setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        }
    }

    return allRedBitmap
}

/**
 * The first three characters form the first part and the rest form the second. "abc4567" gives
 * ("abc", "4567"), "abc" gives ("abc", ""), and anything shorter gives ("", "").
 */
fun dividePidOid(pidOid: String): Pair<String, String> = if (pidOid.length >= 3) {
    val pid = pidOid.substring(0, 3)
    val oid = pidOid.drop(3)
    pid to oid
} else "" to ""

// Replaces template tokens (the expiration date is reformatted, every token underlined) and converts lines to HTML
fun formAnnouncementMessage(message: String, templateExtra: Map<String, String>?): Spanned {
    var formedMessage = message

    val messageBuilder = StringBuilder()

    SPlog.d("ANN", " tokens ${templateExtra?.size}")

    templateExtra?.get("\$expirationDate")?.also { token ->
        var expires = token
        // Both formatters use the default locale. If parsing fails, the raw token value is put
        // into the message unchanged.
        val sourceDateFormatter = SimpleDateFormat()
        sourceDateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ss")
        try {
            val wrongDate: Date = sourceDateFormatter.parse(expires)
            val targetDateFormatter = SimpleDateFormat()
            targetDateFormatter.applyPattern("yyyy-MM-dd' at 'HH:mm:ss")
            expires = targetDateFormatter.format(wrongDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        formedMessage = formedMessage.replace("\$expirationDate", expires)
    }

    templateExtra?.forEach {
        // Each key is replaced literally wherever it occurs. Its value goes in wrapped in <u> tags
        // and is then read as HTML.
        formedMessage = formedMessage.replace(it.key, String.format(Locale.getDefault(), "<u>%1\$s</u>", it.value))
    }

    val messageStrings = formedMessage.split("\n")
    // Drops trailing empty lines only. "a\n\nb\n\n" splits to ["a", "", "b", "", ""], so lastIndex
    // is 2 and the inner blank line stays.
    val lastIndex = messageStrings.indexOfLast { it.isNotEmpty() }
    // If every line is empty, no line is kept and the result is an empty Spanned.
    val lastNotEmpty = if (lastIndex < 0) {
        listOf<String?>()
    } else {
        messageStrings.subList(0, lastIndex + 1)
    }

    lastNotEmpty.forEach {
        messageBuilder.append(it + "<br>")
    }

    // Removes the "<br>" added after the last line. For the example above, "a<br><br>b<br>"
    // becomes "a<br><br>b".
    if (messageBuilder.length - 4 > 0) {
        messageBuilder.delete(messageBuilder.length - 4, messageBuilder.length)
    }

    return Html.fromHtml(messageBuilder.toString(), Html.FROM_HTML_MODE_LEGACY)
}

/**
 * Days are dropped by the modulo 24. For example, 3,725,000 ms gives "1:02:05", 125,000 gives
 * "02:05", 5,000 gives "05", and 90,000,000 (25 hours) gives "1:00:00".
 */
fun formatToSeconds(millis: Long): String {
    val hours = TimeUnit.MILLISECONDS.toHours(millis).toInt() % 24
    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis).toInt() % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis).toInt() % 60
    return if (hours > 0) {
        // Hours are not zero-padded, but minutes and seconds are. The format uses the default
        // locale.
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else if (minutes > 0) {
        String.format("%02d:%02d", minutes, seconds)
    } else if (hours == 0 && minutes == 0) {
        String.format("%02d", seconds)
    } else {
        "00"
    }
}

fun formSignInLinkWithToken(url: String, token: String?): String {
    // The token is appended directly after "token=", so the url must already end with its query
    // separator: "base?" with token "t" gives "base?token=t". A null token returns the url
    // unchanged, and an empty token still adds "token=".
    token?.let { return "${url}token=$it" } ?: return url
}
