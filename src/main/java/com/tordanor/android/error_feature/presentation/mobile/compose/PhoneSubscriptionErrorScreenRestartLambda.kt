/*
 * Captures the announcements, header, title, subtitle, footer, two visibility flags, two click
 * callbacks and ErrorScreenModel for the phone subscription error screen. Each call with a
 * Composer passes them into PhoneSubscriptionErrorScreen again. Nothing is computed here: every
 * captured value goes through by name, so a new argument must be added both to the constructor and
 * to this call.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.error_core.entity.ErrorScreenModel

internal class PhoneSubscriptionErrorScreenRestartLambda(
    private val announcements: AnnouncementList,
    private val header: String,
    private val isFirst: Boolean,
    private val isSecond: Boolean,
    private val onFirstClick: () -> Unit,
    private val onSecondClick: () -> Unit,
    private val title: String,
    private val subtitle: String,
    private val footer: String,
    private val model: ErrorScreenModel,
    changed: Int,
): (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        // The callee always gets updateChangedFlags(0b1) as its changed flags, whatever value was
        // given to the constructor or to invoke.
        PhoneSubscriptionErrorScreen(
            announcements = announcements,
            header = header,
            isFirst = isFirst,
            isSecond = isSecond,
            onFirstClick = onFirstClick,
            onSecondClick = onSecondClick,
            title = title,
            subtitle = subtitle,
            footer = footer,
            model = model,
            composer = composer,
            changed = updateChangedFlags(0b1)
        )
    }
}
