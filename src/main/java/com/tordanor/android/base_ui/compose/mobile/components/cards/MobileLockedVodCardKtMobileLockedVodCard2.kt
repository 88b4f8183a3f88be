package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.runtime.Composable

// Restart block: recomposes the locked card with the same arguments.
internal fun mobileLockedVodCardRestart(
    name: String,
    ageRating: String
): @Composable () -> Unit = {
    MobileLockedVodCard(name, ageRating)
}
