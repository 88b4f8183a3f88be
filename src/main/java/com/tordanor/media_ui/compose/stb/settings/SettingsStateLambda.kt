/*
 * Returns, boxed as Object, either a string resource id (classId 0) or a Boolean (any other
 * classId), worked out from a PlayerSettingsState.
 */
package com.tordanor.media_ui.compose.stb.settings

import com.net11tvplayer.android.R
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import kotlin.jvm.functions.Function0

class SettingsStateLambda(private val classId: Int, private val state: PlayerSettingsState) : Function0<Object> {

    /**
     * Callers must cast the result back to Int or Boolean, depending on the classId this object
     * was built with.
     */
    override fun invoke() : Object {
        when(classId){
            0->{
                // Audio and Video map to the fixed ids language and quality, and Common maps to
                // settings; only Subs looks further, at its prevState.
                when (state) {
                    is PlayerSettingsState.Subs -> {
                        val prevState = state.prevState
                        // The Subs title follows the inner subtitle screen, so
                        // InnerCustomSubsState.FontSize gives R.string.font_size, and any inner
                        // state not listed falls back to R.string.subtitles.
                        return (when (prevState) {
                            is InnerCustomSubsState.Main -> R.string.custom_setting
                            is InnerCustomSubsState.BackgroundColor-> R.string.background_color
                            InnerCustomSubsState.BackgroundOpacity -> R.string.background_opacity
                            InnerCustomSubsState.CharacterEdgeStyle -> R.string.character_edge_style
                            is InnerCustomSubsState.FontColor -> R.string.font_color
                            InnerCustomSubsState.FontFamily -> R.string.font_family
                            is InnerCustomSubsState.FontOpacity -> R.string.font_opacity
                            is InnerCustomSubsState.FontSize -> R.string.font_size
                            is InnerCustomSubsState.SubsList -> R.string.language
                            InnerCustomSubsState.WindowColor -> R.string.window_color
                            InnerCustomSubsState.WindowOpacity -> R.string.window_opacity
                            else -> R.string.subtitles
                        }) as Object
                    }
                    is PlayerSettingsState.Audio -> return (R.string.language) as Object
                    is PlayerSettingsState.Video -> return (R.string.quality) as Object
                    is PlayerSettingsState.Common -> return (R.string.settings) as Object
                }
            }
            else->{
                // True for any state that is not Common, so Common(Audio) gives false while Audio
                // gives true.
                return ((state !is PlayerSettingsState.Common) as Object)
            }
        }
    }

}
