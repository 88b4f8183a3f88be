/*
 * Value holder for one video settings row: a string resource, an optional hint resource, an
 * optional quality string and an auto flag, all compared and hashed.
 */
package com.tordanor.android.settings_core.entity

/**
 * qualityValue has no default but follows the defaulted hintRes, so a call that leaves out hintRes
 * must pass qualityValue by name.
 */
class SettingsItemVideoParams(
    val stringRes: Int,
    val hintRes: Int? = null,
    val qualityValue: String?,
    val isAutoQuality: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsItemVideoParams) return false

        if (stringRes != other.stringRes) return false
        if (hintRes != other.hintRes) return false
        if (qualityValue != other.qualityValue) return false
        if (isAutoQuality != other.isAutoQuality) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stringRes.hashCode()
        result = 31 * result + (hintRes?.hashCode() ?: 0)
        result = 31 * result + (qualityValue?.hashCode() ?: 0)
        // Example: stringRes 1 with the others null or false gives 1, 31, 961, then 961*31 plus
        // 1237 for false, which is 31028.
        result = 31 * result + isAutoQuality.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettingsItemVideoParams(stringRes=$stringRes, hintRes=$hintRes, qualityValue=$qualityValue, isAutoQuality=$isAutoQuality)"
    }

}
