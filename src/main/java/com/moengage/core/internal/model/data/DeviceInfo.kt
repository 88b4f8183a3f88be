/*
 * Holds mobile device details: the values passed in, plus the OS version and the device, model,
 * product and manufacturer names read from android.os.Build. Equality, hashing and the text form
 * all cover these thirteen values, so two instances are equal only when every passed-in and
 * Build-derived value matches.
 */
package com.moengage.core.internal.model.data

import android.os.Build

/**
 * Data Class holding the information about the mobile device.
 */
class DeviceInfo(
    val osApiLevel: Int,
    val carrier: String?,
    val densityDpi: Int?,
    val width: Int?,
    val height: Int?,
    val gaid: String?,
    val isLimitedAdTracking: Int?,
    val androidId: String?
) {

    /**
     * Read from Build each time an instance is created rather than passed in, so all instances
     * made on one device share these values.
     */
    private val osVersion = Build.VERSION.RELEASE
    private val name = Build.DEVICE
    private val model = Build.MODEL
    private val product = Build.PRODUCT
    private val manufacturer = Build.MANUFACTURER

    /**
     * The same reference is equal at once, and anything that is not a DeviceInfo, including null,
     * is unequal.
     */
    override fun equals(other: Any?): Boolean =
        if (this === other) {
            true
        } else if (other is DeviceInfo) {
            // Nullable fields compare with Kotlin ==, so two nulls count as equal.
            osVersion == other.osVersion &&
                    osApiLevel == other.osApiLevel &&
                    name == other.name &&
                    model == other.model &&
                    product == other.product &&
                    manufacturer == other.manufacturer &&
                    carrier == other.carrier &&
                    densityDpi == other.densityDpi &&
                    width == other.width &&
                    height == other.height &&
                    gaid == other.gaid &&
                    isLimitedAdTracking == other.isLimitedAdTracking &&
                    androidId == other.androidId
        } else {
            false
        }

    override fun hashCode(): Int {
        // Folds with a multiplier of 31 in the same field order as equals, and null fields add 0,
        // so objects that equals treats as equal hash alike.
        var result = osVersion.hashCode()
        result = result * 31 + osApiLevel
        result = result * 31 + name.hashCode()
        result = result * 31 + model.hashCode()
        result = result * 31 + product.hashCode()
        result = result * 31 + manufacturer.hashCode()
        result = result * 31 + (carrier?.hashCode() ?: 0)
        result = result * 31 + (densityDpi?.hashCode() ?: 0)
        result = result * 31 + (width?.hashCode() ?: 0)
        result = result * 31 + (height?.hashCode() ?: 0)
        result = result * 31 + (gaid?.hashCode() ?: 0)
        result = result * 31 + (isLimitedAdTracking?.hashCode() ?: 0)
        result = result * 31 + (androidId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints gaid and androidId as they are.
     */
    override fun toString(): String {
        return "DeviceInfo(osVersion=$osVersion, osApiLevel=$osApiLevel, name=$name, model=$model, product=$product, manufacturer=$manufacturer, carrier=$carrier, densityDpi=$densityDpi, width=$width, height=$height, gaid=$gaid, isLimitedAdTracking=$isLimitedAdTracking, androidId=$androidId)"
    }


}
