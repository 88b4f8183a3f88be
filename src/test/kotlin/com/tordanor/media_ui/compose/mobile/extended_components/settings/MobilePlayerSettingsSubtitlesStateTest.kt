/*
 * Renders the subtitle font colour picker with White as the current choice and records each option
 * its callback receives. Two clicks in a row must report Red and then Blue, in click order.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import android.app.Application
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.media_ui.compose.emptyProviders
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobilePlayerSettingsSubtitlesStateTest {
    @get:Rule
    val rule = ActivityComposeRule()

    @Test
    fun pickingAnOptionHandsOnThePickedOptionNotThePreviousOne() {
        emptyProviders()
        val picked = mutableListOf<BaseSubsSetting>()
        rule.setContent {
            MobilePlayerSettingsSubtitlesState(
                ListDto(SubsColorSettings.FontColor.getAllFontColors()),
                { picked += it },
                SubsColorSettings.FontColor.White,
            )
        }
        // Options are found by a content description equal to the colour's toString(), so the
        // picker must label each option that way for this lookup to work.
        rule.onNodeWithContentDescription(SubsColorSettings.FontColor.Red.toString()).performClick()
        rule.onNodeWithContentDescription(SubsColorSettings.FontColor.Blue.toString()).performClick()
        // A callback that passed on the option held before the click would give White then Red
        // instead of this list.
        assertEquals(listOf(SubsColorSettings.FontColor.Red, SubsColorSettings.FontColor.Blue), picked)
    }
}
