/*
 * Builds a caption from the title, a space, then the hint in parentheses.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

public fun formAutoQualityCaption(title: String, hint: String): String {
    return "$title ($hint)"
}
