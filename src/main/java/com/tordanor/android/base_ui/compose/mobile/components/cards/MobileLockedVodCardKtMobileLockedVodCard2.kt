package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.runtime.Composable
import com.tordanor.android.epg_ui.presentation.MobileLockedVodCard

// Restart block: recomposes the locked card with the same arguments.
internal fun mobileLockedVodCardRestart(
    name: String,
    ageRating: String
): @Composable () -> Unit = {
    MobileLockedVodCard(name, ageRating)
}
