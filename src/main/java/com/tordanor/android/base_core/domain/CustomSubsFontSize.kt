/*
 * Lists five subtitle sizes as multiples of a device-dependent base size, each paired with a
 * percentage label. `findBySize` maps a float back to its entry.
 */
package com.tordanor.android.base_core.domain

sealed class CustomSubsFontSize(val size: Float, val displayedValue: String) : BaseSubsSetting {

    /**
     * Each object computes its size once, on first access, so the device type read at that moment
     * fixes all five values for the process; on a TV box, `SizeHalf` is 22f.
     */
    object SizeHalf : CustomSubsFontSize(size = getDefaultFontSizeForDeviceType() * 0.5f, "50%")
    object SizeThreeQuarters : CustomSubsFontSize(size = getDefaultFontSizeForDeviceType() * 0.75f, "75%")
    object SizeDefaultFull : CustomSubsFontSize(size = getDefaultFontSizeForDeviceType(), "100%")
    object SizeOneAndHalf : CustomSubsFontSize(size = getDefaultFontSizeForDeviceType() * 1.5f, "150%")
    object SizeDoubled : CustomSubsFontSize(size = getDefaultFontSizeForDeviceType() * 2f, "200%")

    companion object {
        fun getDefaultFontSize(): CustomSubsFontSize = SizeDefaultFull
        fun getAllFontSizes(): List<CustomSubsFontSize> {
            return listOf(
                SizeHalf,
                SizeThreeQuarters,
                SizeDefaultFull,
                SizeOneAndHalf,
                SizeDoubled
            )
        }

        /**
         * Compares floats exactly, so 33f (75% on a TV box) finds no tablet entry (13, 19.5, 26,
         * 39, 52) and yields `SizeDefaultFull`.
         */
        fun findBySize(size: Float) = getAllFontSizes().find { it.size == size } ?: getDefaultFontSize()
    }
}
