package com.moengage.campaigns.core.model

/**
 * Accessibility attributes of a widget.
 *
 * @param contentDescription description for the container or leaf widget
 */
data class AccessibilityData(
    val contentDescription: String?
)
