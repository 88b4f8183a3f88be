/*
 * Draws one track row as a TV Card by driving ComposerImpl directly. It builds a change mask for
 * its six parameters, skips the body when all of them read as unchanged, and registers a restart
 * block at the end. Inside the body it works out the title, a focus-dependent indicator colour and
 * a tag for the track type, then builds the semantics, key and click handlers. The title and each
 * handler are cached in remembered slots that are read in a fixed order and rebuilt only when the
 * inputs they capture change. The order of rememberedValue calls must therefore stay the same from
 * one composition to the next.
 */
package com.tordanor.media_ui.compose.stb.settings

import android.content.Context
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardKt
import androidx.work.`Constraints$$ExternalSyntheticOutline0`
import coil3.size.DimensionKt
import com.moengage.inapp.internal.engine.`ViewEngineUtilsKt$$ExternalSyntheticLambda1`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.`StbComponentsKt$StbLoginLanguageItem$1$1`
import com.tordanor.android.data_db.db.tv.`TvDao_Impl$$ExternalSyntheticLambda24`
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsComponentKt
import com.tordanor.media_ui.compose.stb.settings.`StbPlayerTrackListComponentKt$$ExternalSyntheticLambda3`
import com.tordanor.media_ui.compose.stb.settings.`StbPlayerTrackListComponentKt$$ExternalSyntheticLambda4`
import java.util.Locale

/**
 * One selectable track row. isFirst and isLast drive key handling at the ends of the list, and
 * index is exposed through semantics together with a tag for the track type.
 */
fun StbSettingsTrackItem(
    track: Track,
    isFirst: Boolean,
    onClick: (Track) -> Unit,
    isLast: Boolean,
    extraFlag: Boolean,
    index: Int,
    composer: Composer,
    changed: Int,
) {
    // Needs the concrete ComposerImpl; any other Composer makes this cast throw
    // ClassCastException.
    val composerImpl = composer as ComposerImpl
    // Paired with endRestartGroup below, which every path reaches.
    composerImpl.startRestartGroup(-1884336270)
    // Each parameter owns a three-bit slot in changed: track 0x6, isFirst 0x30, onClick 0x180,
    // isLast 0xc00, extraFlag 0x6000 and index 0x30000. If the caller left a slot at zero, the
    // composer compares the value and sets the slot to changed (4, 32, 256, 2048, 16384, 131072)
    // or to same (2, 16, 128, 1024, 8192, 65536). Track and onClick are compared by instance.
    var dirty = if ((changed and 6) == 0) (if (composerImpl.changedInstance(track)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(isFirst)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(onClick)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changed(isLast)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changed(extraFlag)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.changed(index)) 131072 else 65536)
    }
    // The six same values add up to 2+16+128+1024+8192+65536 = 74898, and 0x12493 keeps exactly
    // those bits plus bit 0. So the second argument is false only when every parameter is
    // unchanged and bit 0 is clear.
    if (composerImpl.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
        val dark = StbTypeKt.getAppColors(composerImpl).surface.dark
        val constantLight = StbTypeKt.getAppColors(composerImpl).surface.constantLight
        val context = composerImpl.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
        val localizator = composerImpl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator
        // Auto video tracks build their header on every composition. Other tracks compute their
        // title once per track and keep it until the track changes.
        val isAuto = track is AutoVideoTrack
        // Empty marks a slot that was never written; each cache below is refilled when its slot is
        // identical to it.
        val empty = Composer.Companion.Empty
        val title: String?
        if (isAuto) {
            // The two title branches sit in replace groups with different keys, so a track
            // switching between auto and non-auto does not reuse the other branch's slot.
            composerImpl.startReplaceGroup(-1038844580)
            title = MobilePlayerSettingsComponentKt.formUiAutoHeader((track as AutoVideoTrack).autoCaption, true,
                composerImpl)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(-1038760818)
            // changed(track) compares against the track stored at this slot, so an equal track
            // keeps the cached title.
            val titleInvalid = composerImpl.changed(track)
            var rememberedTitle = composerImpl.rememberedValue()
            if (titleInvalid || rememberedTitle === empty) {
                // The "off" label is lowercased with Locale.ROOT and its first character
                // title-cased, so "OFF" becomes "Off"; an empty translation stays empty. Other
                // tracks show "caption (language)", such as "English (en)", or just the caption
                // when no language is set.
                if (track is OffSubtitlesTrack) {
                    val lowered = localizator.engine.translateById(R.string.off).lowercase(Locale.ROOT)
                    rememberedTitle = lowered
                    if (lowered.length > 0) {
                        rememberedTitle = lowered[0].titlecase() + lowered.substring(1)
                    }
                } else if (track.language != null) {
                    rememberedTitle = `Constraints$$ExternalSyntheticOutline0`.m(track.caption, " (", track.language, ")")
                } else {
                    rememberedTitle = track.caption
                }
                composerImpl.updateRememberedValue(rememberedTitle)
            }
            // Null only when a track that is not the off entry has no language and a null caption.
            title = rememberedTitle as String?
            composerImpl.end(false)
        }
        // The interaction source and requester are filled at first composition and then kept for
        // the row's life, so the click action and content lambda capture the same requester every
        // time.
        val rememberedSource = composerImpl.rememberedValue()
        val interactionSource = (if (rememberedSource === empty) `Colors$$ExternalSyntheticOutline0`.m(composerImpl) else rememberedSource) as MutableInteractionSource
        val rememberedRequester = composerImpl.rememberedValue()
        val requester = (if (rememberedRequester === empty) `Colors$$ExternalSyntheticOutline0`.m_2(composerImpl) else rememberedRequester) as FocusRequester
        // Focus of the card, read through the shared interaction source; it drives both the
        // indicator colour and the content lambda.
        val focusedState = DimensionKt.collectIsFocusedAsState(interactionSource, composerImpl, 6)
        val indicatorColor: Long
        // While focused the indicator uses dark3; otherwise it uses the tertiary accent start
        // color.
        if (focusedState.value as Boolean) {
            // Each colour branch opens its own replace group, and the single end below closes
            // whichever one was opened.
            composerImpl.startReplaceGroup(1629095543)
            indicatorColor = StbTypeKt.getAppColors(composerImpl).surface.dark3
        } else {
            composerImpl.startReplaceGroup(1629096732)
            indicatorColor = StbTypeKt.getAppColors(composerImpl).accent.tertiary.startColor
        }
        composerImpl.end(false)
        val tag: String
        // Audio is checked first. Text tracks and the off-subtitles entry share the subtitle tag,
        // video and auto tracks share the video tag, and anything else gets the generic tag.
        if (track.trackType == TrackType.AUDIO) {
            // For example, an OffSubtitlesTrack that is not of type AUDIO gets
            // stb_subtitle_track_item. An AutoVideoTrack of any type other than AUDIO or TEXT gets
            // stb_video_track_item.
            tag = "stb_audio_track_item"
        } else if (track.trackType != TrackType.TEXT && track !is OffSubtitlesTrack) {
            if (track.trackType != TrackType.VIDEO && track !is AutoVideoTrack) {
                tag = "stb_track_item"
            } else {
                tag = "stb_video_track_item"
            }
        } else {
            tag = "stb_subtitle_track_item"
        }
        val modifier = ImageKt.focusGroup(SizeKt.`wrapContentSize$default`(Modifier.Companion, null, 3))
        // Rebuilt when the tag changes or when index's slot reads as changed, which is 131072
        // under mask 0x70000.
        val semanticsInvalid = composerImpl.changed(tag) or ((dirty and 0x70000) == 131072)
        var semanticsBlock = composerImpl.rememberedValue()
        if (semanticsInvalid || semanticsBlock === empty) {
            semanticsBlock = `TvDao_Impl$$ExternalSyntheticLambda24`(tag, index, 2)
            composerImpl.updateRememberedValue(semanticsBlock)
        }
        // Order on the card: wrap size and focus group, then semantics, then focusRequester, then
        // the key handler.
        val focusModifier = FocusRestorerKt.focusRequester(SemanticsModifierKt.semantics(modifier, false,
            semanticsBlock as (Any?) -> Any?), requester)
        // The key handler depends only on isFirst and isLast, whose changed values in dirty are 32
        // and 2048.
        val keyInvalid = ((dirty and 0x70) == 32) or ((dirty and 0x1c00) == 2048)
        var keyHandler = composerImpl.rememberedValue()
        if (keyInvalid || keyHandler === empty) {
            keyHandler = `StbComponentsKt$StbLoginLanguageItem$1$1`(isLast, isFirst, 3)
            composerImpl.updateRememberedValue(keyHandler)
        }
        val keyModifier = Key_androidKt.onKeyEvent(focusModifier, keyHandler as (Any?) -> Any?)
        // The click action is rebuilt when the track, the context, onClick or the tag changes.
        val clickInvalid = composerImpl.changed(track) or composerImpl.changed(context) or
            ((dirty and 0x380) == 256) or composerImpl.changed(tag)
        // The requester is not part of this check; it stays the same object because it is
        // remembered for the row's life.
        var clickAction = composerImpl.rememberedValue()
        if (clickInvalid || clickAction === empty) {
            clickAction = `ViewEngineUtilsKt$$ExternalSyntheticLambda1`(tag, context, track, onClick, requester, 11)
            composerImpl.updateRememberedValue(clickAction)
        }
        val onCardClick = clickAction as () -> Any?
        val scale = CardDefaults.`scale$default`(1.0f, 1.0f, 4)
        // Dark container at rest and constant light when focused, with primary and constantDark
        // content colours. Scale stays 1 and all borders are None, so focus shows only as a colour
        // change.
        val colors = CardDefaults.colors_5tl4gsc(dark, StbTypeKt.getAppColors(composerImpl).textAndIcons.primary,
            constantLight, StbTypeKt.getAppColors(composerImpl).textAndIcons.constantDark, 0L, 0L, composerImpl, 0, 48)
        val border = Border.None
        val cardBorder = CardDefaults.border(border, border, border, composerImpl, 0)
        // The card's shape has 24dp rounded corners. Its content lambda receives the track,
        // extraFlag, isFirst, isLast, the requester, the title, the focus state and the indicator
        // colour.
        CardKt.Card(onCardClick, keyModifier, null,
            CardDefaults.`shape$default`(
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(composerImpl).value24dp),
                null, 6),
            colors, scale, cardBorder, null, interactionSource,
            Thread_jvmKt.rememberComposableLambda(-551838872,
                `StbPlayerTrackListComponentKt$$ExternalSyntheticLambda3`(track, extraFlag, isFirst, isLast, requester,
                    title, focusedState, indicatorColor), composerImpl),
            composerImpl, 905969664, 132)
    } else {
        // Nothing changed, so the previous content is kept and no remembered slot is touched.
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    // A non-null scope gets a block built from all six arguments and the original changed value,
    // for running this row again on its own.
    if (scope != null) {
        scope.block = `StbPlayerTrackListComponentKt$$ExternalSyntheticLambda4`(track, isFirst, onClick, isLast,
            extraFlag, index, changed)
    }
}
