package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

public fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    composed {
        clickable(
            indication = null,
            interactionSource = remember { MutableInteractionSource() },
        ) {
            onClick()
        }
    }

/**
 * Builds up to two upper-case initials. For example, "john smith" gives "JS", "alice" gives "AL",
 * "Al" gives "AL", "x" gives "X", and null or blank input gives "".
 */
public fun formShortProfileString(rawName: String?): String {
    return if (rawName.isNullOrEmpty() || rawName.isBlank()) {
        ""
    } else {
        val profileName = rawName.trim().uppercase()
        if (profileName.isNotEmpty() && profileName.isNotBlank()) {
            var profileShortString = profileName.first().toString()

            // After the trim a space can't sit at index 0, so any inner space takes the
            // two-initial branch.
            val secondSymbolIndex = profileName.indexOf(" ")
            if (secondSymbolIndex > 0) {
                // drop keeps the space and the rest of the name, e.g. " SMITH". The trim below
                // then takes 'S' as the second initial.
                val shortName = profileName.drop(secondSymbolIndex)
                if (shortName.isNotEmpty() && shortName.isNotBlank()) {
                    profileShortString += shortName.trim().first().toString().uppercase()
                }
            } else {
                if (profileName.length > 2) {
                    profileShortString = profileName.substring(0, 2)
                } else {
                    profileShortString = profileName
                }
            }
            profileShortString
        } else {
            ""
        }
    }
}
