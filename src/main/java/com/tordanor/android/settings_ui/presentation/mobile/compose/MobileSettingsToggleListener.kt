/*
 * Wraps a settings toggle as an (Any?) -> Unit callback that casts the checked value to Boolean,
 * updates the shared MutableState, sends a SettingsAction through function and logs an analytics
 * click. toggleType 0 handles background play, 1 handles cellular Dolby audio and any other value
 * handles Wi-Fi Dolby audio. Type 0 sends its action before updating state, while the other types
 * update state and log first and send the action last.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.settings_core.entity.SettingsAction

/**
 * Because it implements the function type, an instance can be passed wherever a toggle callback
 * lambda is expected, and toggleType defaults to background play.
 */
internal class MobileSettingsToggleListener
(private val function: (Any?) -> Unit, private val state: MutableState<Boolean>, private val context: Context,
 private val toggleType: Int = 0) : (Any?) -> Unit {

	override operator fun invoke(checked: Any?) {
		// checked must be a non-null Boolean, or this cast throws.
		val enabled = checked as Boolean
		// For example, toggleType 2 or -1 both fall into the Wi-Fi branch.
		when(toggleType) {
			0 -> {
				function(SettingsAction.OnPlayingInBgModeChanged(enabled))
				state.value = enabled
				GtmAnalyticsUtils.forceLogClick(
					"background_play_toggle",
					context = context,
					screenName = "mobile_settings_screen",
					params = mapOf(Pair("button_state", if (enabled) "on" else "off"),
						Pair("feature_category", "video_settings"))
				)
			}
			1 -> {
				state.value = enabled
				GtmAnalyticsUtils.forceLogClick(
					"dolby_atmos_toggle_cellular",
					context = context,
					screenName = "mobile_audio_quality_prefs",
					params = mapOf(Pair("additional_info", if (enabled) "on" else "off"),
						Pair("feature_category", "audio_settings"))
				)
				function(SettingsAction.OnSetCellularDolbyAudioActive(enabled))
			}
			else -> {
				state.value = enabled
				GtmAnalyticsUtils.forceLogClick(
					"dolby_atmos_toggle_wifi",
					context = context,
					screenName = "mobile_audio_quality_prefs",
					params = mapOf(Pair("additional_info", if (enabled) "on" else "off"),
						Pair("feature_category", "audio_settings"))
				)
				function(SettingsAction.OnSetWifiDolbyAudioActive(enabled))
			}
		}
	}

}
