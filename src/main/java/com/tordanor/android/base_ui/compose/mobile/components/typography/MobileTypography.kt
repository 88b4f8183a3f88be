/*
 * Holds the five mobile style groups plus a Material 3 Typography and gives the whole set value
 * equality. MobileLocalType's structural comparison uses this equality to skip recomposition when
 * an equal typography is provided.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.material3.Typography

class MobileTypography(
    val labels: Labels,
    val reserve: Reserve,
    val titles: Titles,
    val headlines: Headlines,
    val bodies: Bodies
) {
    /**
     * Built with Material defaults for each instance, not from the constructor arguments, yet
     * still compared and hashed.
     */
    val materialType = Typography()

    /**
     * Compares materialType and all five groups, the same fields hashCode mixes, so equal
     * instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileTypography) return false
        if (materialType != other.materialType) return false
        if (labels != other.labels) return false
        if (reserve != other.reserve) return false
        if (titles != other.titles) return false
        if (headlines != other.headlines) return false
        if (bodies != other.bodies) return false

        return true
    }

    /**
     * Chains the same six fields, multiplying by 31 at each step.
     */
    override fun hashCode(): Int {
        var result = materialType.hashCode()
        result = 31 * result + labels.hashCode()
        result = 31 * result + reserve.hashCode()
        result = 31 * result + titles.hashCode()
        result = 31 * result + headlines.hashCode()
        result = 31 * result + bodies.hashCode()
        return result
    }

    override fun toString(): String {
        return "MobileTypography(materialType=$materialType, labels=$labels, reserve=$reserve, titles=$titles, headlines=$headlines, bodies=$bodies)"
    }
}
