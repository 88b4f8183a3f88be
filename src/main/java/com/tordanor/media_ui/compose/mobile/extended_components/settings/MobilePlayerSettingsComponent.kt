/*
 * Builds the mobile player settings sheet in Jetpack Compose, made of a header row and a body that
 * changes with the selected page. MobilePlayerSettingsScreen keeps the current page in a
 * remembered PlayerSettingsState and uses it both to choose the header text and to decide which
 * body to draw. Child pages never own that state; they receive a setter callback and call it with
 * the next page to open. The subtitle pages turn the subtitle preview on or off through
 * PlayerStateHandler.doMediaAction, and the preview is hidden again when those pages leave
 * composition while subtitles are off. MobilePlayerSettingsCommonListItem draws each navigable row
 * and works out its right-hand label from a track or a fallback string.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.cast.MobileSettingsTracksState
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.selectActualSubtitlesTrack

/**
 * Top settings page, which shows one row for each track kind that has entries. Tapping a row
 * passes a new PlayerSettingsState to prevCallback, and the parent screen then switches to that
 * page.
 */
@Composable
internal fun MobilePlayerSettingCommonState(
    playerStateHandler: PlayerStateHandler,
    subsIsEmpty: Boolean,
    audioIsEmpty: Boolean,
    prevCallback: (PlayerSettingsState) -> Unit,
    selectedAudioTrack: Track?,
    videoIsEmpty: Boolean,
    selectedVideoTrack: Track?,
) {
    val appDimens = getAppDimens()

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .padding(bottom = appDimens.value16dp)
            .animateContentSize(),
    ) {
        // Read again on every recomposition, so the On/Off label on the subtitle row follows the
        // runtime setting without any extra state.
        val isSubs = playerStateHandler.playerRuntimeSettings.value.subsSettings.isSubtitlesVisible
        val id = if (isSubs) R.string.button_on else R.string.off

        if (!subsIsEmpty) {
            // Subs(null) opens the root subtitle page, which is the null prevState branch of
            // MobilePlayerSettingSubsMainState. The remembered lambda keeps onClick the same
            // object across recompositions.
            val subsClick = remember { { prevCallback(PlayerSettingsState.Subs(null)) } }
            // "On"/"Off" label with only the first letter in title case
            val subsStateText = LocalAppLocalizator.current.engine.translateById(id)
                .lowercase()
                .replaceFirstChar { it.titlecase() }
            // No track is passed, so the row shows subsStateText as its trailing value.
            MobilePlayerSettingsCommonListItem(subsClick, R.string.subtitles_closed_captions, null, R.drawable.redesign_settings_ccs, subsStateText)
        }
        if (!audioIsEmpty) {
            val audioClick = remember { { prevCallback(PlayerSettingsState.Audio) } }
            // The trailing label comes from the selected audio track's caption and language. It is
            // empty when no track is selected, because the value argument is an empty string.
            MobilePlayerSettingsCommonListItem(audioClick, R.string.button_audio, selectedAudioTrack, R.drawable.ic_redesign_audio, "")
        }
        if (!videoIsEmpty) {
            // An AutoVideoTrack is not shown as a normal track. Its row shows a header built from
            // its auto caption instead.
            val isAuto = selectedVideoTrack is AutoVideoTrack
            val videoClick = remember { { prevCallback(PlayerSettingsState.Video) } }
            // For an auto track the row gets a null track and the value "quality_auto" translation
            // plus the caption with no separator, so a caption "720p" is appended directly. A null
            // caption appends nothing. Any other track is passed as the track with an empty value.
            MobilePlayerSettingsCommonListItem(
                videoClick,
                R.string.quality,
                if (!isAuto) selectedVideoTrack else null,
                R.drawable.redesign_ic_quality,
                if (isAuto) formUiAutoHeader((selectedVideoTrack as AutoVideoTrack).autoCaption ?: "", true) else "",
            )
        }
    }
}

/**
 * Draws the subtitle section according to subtitlesState.prevState. A null prevState gives the
 * root page with Language and Custom setting rows, Main gives the custom-settings menu, and
 * SubsList gives the track list. Every other state gives the option list for one custom setting.
 */
@Composable
internal fun MobilePlayerSettingSubsMainState(
    resetSettingsCallBack: () -> Unit,
    subsSettings: CustomSubsSetting,
    subtitlesSettingsClick: (BaseSubsSetting) -> Unit,
    subsList: ListDto<Track>?,
    subsCallback: (Track?) -> Unit,
    prevCallback: (PlayerSettingsState) -> Unit,
    subtitlesState: PlayerSettingsState.Subs,
    playerStateHandler: PlayerStateHandler,
) {
    // Maps each single-setting page to its full list of options and to the value currently stored
    // in subsSettings. Only the final else branch below uses this pair. States not listed here,
    // such as Main, SubsList or null, get an empty list and a null selection.
    val (itemsList: ListDto<out BaseSubsSetting>, selectedValue: BaseSubsSetting?) =
        when (subtitlesState.prevState) {
            is InnerCustomSubsState.BackgroundColor -> Pair(
                ListDto(SubsColorSettings.TextBackgroundColor.getTextBackgroundColorsList()),
                subsSettings.textBackgroundColor,
            )

            is InnerCustomSubsState.FontColor -> Pair(
                ListDto(SubsColorSettings.FontColor.getAllFontColors()),
                subsSettings.fontColor,
            )

            is InnerCustomSubsState.FontSize -> Pair(
                ListDto(CustomSubsFontSize.getAllFontSizes()),
                subsSettings.fontSize,
            )

            is InnerCustomSubsState.FontOpacity -> Pair(
                ListDto(SubsOpacitySettings.FontOpacity.getAllFontOpacities()),
                subsSettings.fontOpacity,
            )

            // These branches use no "is", so prevState is compared by equality here and not by a
            // type check.
            InnerCustomSubsState.BackgroundOpacity -> Pair(
                ListDto(SubsOpacitySettings.TextBackgroundOpacity.getAllTextBackgroundOpacities()),
                subsSettings.textBackgroundOpacity,
            )

            InnerCustomSubsState.CharacterEdgeStyle -> Pair(
                ListDto(CustomSubsCharacterEdgeStyle.getAllEdges()),
                subsSettings.characterEdgeStyle,
            )

            InnerCustomSubsState.FontFamily -> Pair(ListDto(CustomSubsFontFamily.getAllFontFamilies()), subsSettings.fontFamily)
            InnerCustomSubsState.WindowColor -> Pair(ListDto(SubsColorSettings.WindowColor.getAllWindowColors()), subsSettings.windowColor)
            InnerCustomSubsState.WindowOpacity -> Pair(
                ListDto(SubsOpacitySettings.WindowOpacity.getAllWindowOpacities()),
                subsSettings.windowOpacity,
            )

            else -> Pair(ListDto(emptyList<BaseSubsSetting>()), null)
        }
    // The State holder is kept, not its value, so onDispose reads the visibility that is current
    // when disposal happens.
    val playerRuntimeSettings = playerStateHandler.playerRuntimeSettings

    // The Unit key runs this effect once each time the subtitle section enters composition. When
    // the user leaves it, for example through the back icon to Common, the preview is switched off
    // if subtitles themselves are hidden, so a preview started on the Main page does not stay on
    // screen.
    DisposableEffect(Unit) {
        onDispose {
            if (!playerRuntimeSettings.value.subsSettings.isSubtitlesVisible) {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesPreviewVisibility(false), null)
            }
        }
    }

    // The null and type-checked branches come first, so the else branch only receives the
    // single-setting pages that itemsList was built for.
    when (subtitlesState.prevState) {
        is InnerCustomSubsState.Main -> {
            // show the subtitles preview while custom settings are edited
            if (!playerRuntimeSettings.value.subsSettings.isSubtitlesVisible) {
                // This call is made from composition, not from an effect, so it is issued on each
                // recomposition of this branch while subtitles stay hidden.
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesPreviewVisibility(true), null)
            }
            MobilePlayerSettingsCustomSubsMain(
                resetSettingsCallBack,
                subsSettings,
                prevCallback,
            )
        }

        is InnerCustomSubsState.SubsList -> MobileSettingsTracksState(subsList, subsCallback)

        // Root subtitle page. Coming back here from Main hides the preview again when subtitles
        // are off.
        null -> {
            if (!playerRuntimeSettings.value.subsSettings.isSubtitlesVisible) {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesPreviewVisibility(false), null)
            }
            val appDimens = getAppDimens()
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .padding(bottom = appDimens.value16dp)
                    .animateContentSize(),
            ) {
                // If the entry marked selected in subsList is not the one
                // selectActualSubtitlesTrack returns, and subtitles are visible, the player is
                // asked to select the returned track. firstOrNull gives null for a null or empty
                // list, and the two sides are compared with equals.
                val actualTrack = selectActualSubtitlesTrack(subsList)
                if (subsList?.data?.firstOrNull { it.isSelected } != actualTrack &&
                    playerRuntimeSettings.value.subsSettings.isSubtitlesVisible
                ) {
                    playerStateHandler.doMediaAction(MediaAction.SelectSubtitleTrack(actualTrack, false), null)
                }

                // While subtitles are hidden, OffSubtitlesTrack makes the Language row show the
                // translated "Off" instead of a track caption.
                val subTitleTrack =
                    if (!playerStateHandler.playerRuntimeSettings.value.subsSettings.isSubtitlesVisible) {
                        OffSubtitlesTrack()
                    } else {
                        actualTrack
                    }

                // Opens the subtitle track list, and the parent screen shows the "language" header
                // for it.
                val languageClick = remember { { prevCallback(PlayerSettingsState.Subs(InnerCustomSubsState.SubsList())) } }
                MobilePlayerSettingsCommonListItem(languageClick, R.string.language, subTitleTrack, null, "")
                // Main(null) opens the custom-settings menu, and that branch also turns the
                // preview on when subtitles are hidden.
                val customSettingClick = remember { { prevCallback(PlayerSettingsState.Subs(InnerCustomSubsState.Main(null))) } }
                MobilePlayerSettingsCommonListItem(customSettingClick, R.string.custom_setting, null, null, "")
            }
        }

        else -> MobilePlayerSettingsSubtitlesState(
            selectedItem = selectedValue,
            onAction = subtitlesSettingsClick,
            items = itemsList,
        )
    }
}

/**
 * Entry point of the sheet, and the only owner of the current page. The picked tracks go to
 * subFunc, audioFunc or videoFunc through the track list pages, and the close icon calls
 * updateExtendedState.
 */
@Composable
fun MobilePlayerSettingsScreen(
    playerStateHandler: PlayerStateHandler,
    subFunc: (Track?) -> Unit,
    audioFunc: (Track?) -> Unit,
    updateExtendedState: () -> Unit,
    videoFunc: (Track?) -> Unit,
    subtitlesSettingsClick: (BaseSubsSetting) -> Unit,
    resetSettingsAction: () -> Unit,
    subsSettings: CustomSubsSetting,
) {
    // The track lists are read from playerState on each recomposition. A null list is treated as
    // empty further down.
    val playerModel = playerStateHandler.playerState
    val subsList = playerModel.value.subList
    val audioList = playerModel.value.audioList
    val videoList = playerModel.value.videoList

    // Starts on Common(null). remember keeps the page across recompositions, but it is reset once
    // the screen leaves composition.
    val playerStateSettings = remember { mutableStateOf<PlayerSettingsState>(PlayerSettingsState.Common(null)) }

    val modifier = Modifier.padding(top = getAppDimens().value12dp)

    // A stable setter handed to the child pages so they can navigate without holding the state
    // themselves.
    val updateSettingsState = remember<(PlayerSettingsState) -> Unit> { { playerStateSettings.value = it } }

    // These are placeholders. Each branch of the following when sets both of them.
    var headerId = 0
    var useBackNavigation = false

    when (playerStateSettings.value) {
        is PlayerSettingsState.Common -> {
            headerId = R.string.settings
            useBackNavigation = false
        }

        is PlayerSettingsState.Subs -> {
            // The header follows the inner subtitle page. A null prevState, which is the root
            // subtitle page, falls to else and shows "subtitles".
            headerId = when ((playerStateSettings.value as PlayerSettingsState.Subs).prevState) {
                is InnerCustomSubsState.SubsList -> R.string.language
                is InnerCustomSubsState.Main -> R.string.custom_setting
                is InnerCustomSubsState.WindowOpacity -> R.string.window_opacity
                is InnerCustomSubsState.WindowColor -> R.string.window_color
                is InnerCustomSubsState.FontOpacity -> R.string.font_opacity
                is InnerCustomSubsState.FontFamily -> R.string.font_family
                is InnerCustomSubsState.CharacterEdgeStyle -> R.string.character_edge_style
                is InnerCustomSubsState.BackgroundOpacity -> R.string.background_opacity
                is InnerCustomSubsState.FontColor -> R.string.font_color
                is InnerCustomSubsState.FontSize -> R.string.font_size
                is InnerCustomSubsState.BackgroundColor -> R.string.background_transparancy
                else -> R.string.subtitles
            }
            // Every page other than Common shows the back icon.
            useBackNavigation = true
        }

        PlayerSettingsState.Audio -> {
            headerId = R.string.button_audio
            useBackNavigation = true
        }

        PlayerSettingsState.Video -> {
            headerId = R.string.quality
            useBackNavigation = true
        }
    }

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = modifier,
    ) {
        val header: String = LocalAppLocalizator.current.engine.translateById(headerId)
        val appColors = getAppColors()

        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(getAppDimens().value48dp)
                .padding(start = getAppDimens().value24dp),
            contentAlignment = Alignment.TopStart,
        ) {
            TextTitleS16(
                text = header,
                color = appColors.textAndIcons.primary,
                modifier = Modifier.align(Alignment.Center),
            )

            // The back icon jumps straight to Common(null) from any depth. From a FontSize page,
            // for example, it skips the custom-settings menu.
            if (useBackNavigation) {
                Icon(
                    painter = painterResource(id = R.drawable.redesign_ic_back),
                    tint = appColors.textAndIcons.primary,
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .width(getAppDimens().value15dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                radius = getAppDimens().value20dp,
                            ),
                            onClick = remember { { playerStateSettings.value = PlayerSettingsState.Common(null) } },
                        )
                        .semantics {
                        },
                )
            }

            // The close icon leaves the page state unchanged and only calls updateExtendedState.
            Icon(
                painter = painterResource(id = R.drawable.ic_redesign_close),
                tint = appColors.textAndIcons.primary,
                contentDescription = "",
                modifier = Modifier
                    .padding(end = getAppDimens().value24dp)
                    .align(Alignment.CenterEnd)
                    .size(getAppDimens().value15dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(
                            radius = getAppDimens().value20dp,
                        ),
                        onClick = remember { { updateExtendedState() } },
                    )
                    .semantics {
                    },
            )
        }

        // A null list and a null data both count as empty. For example, a null subList makes
        // subsIsEmpty true, so the Common page hides its subtitle row.
        val subsIsEmpty = subsList?.data?.isEmpty() ?: true
        val audioIsEmpty = audioList?.data?.isEmpty() ?: true
        val videoIsEmpty = videoList?.data?.isEmpty() ?: true

        // The body uses the same branching as the header. The subtitle page gets
        // updateSettingsState as its prevCallback, so its rows move between pages inside this
        // screen.
        when (playerStateSettings.value) {
            is PlayerSettingsState.Subs -> {
                MobilePlayerSettingSubsMainState(
                    resetSettingsAction,
                    subsSettings,
                    subtitlesSettingsClick,
                    subsList,
                    subFunc,
                    updateSettingsState,
                    playerStateSettings.value as PlayerSettingsState.Subs,
                    playerStateHandler,
                )
            }

            is PlayerSettingsState.Audio -> MobileSettingsTracksState(audioList, audioFunc)
            is PlayerSettingsState.Common -> {
                // Takes the first entry flagged as selected. It is null when none is flagged,
                // which leaves that row's trailing text empty.
                val musicTrack = audioList?.data?.firstOrNull { it.isSelected }
                val videoTrack = videoList?.data?.firstOrNull { it.isSelected }
                MobilePlayerSettingCommonState(
                    playerStateHandler = playerStateHandler,
                    subsIsEmpty = subsIsEmpty,
                    audioIsEmpty = audioIsEmpty,
                    prevCallback = updateSettingsState,
                    selectedAudioTrack = musicTrack,
                    videoIsEmpty = videoIsEmpty,
                    selectedVideoTrack = videoTrack,
                )
            }

            is PlayerSettingsState.Video -> MobileSettingsTracksState(videoList, videoFunc)
        }

        // The handler is only composed away from the Common page, so on Common the system back
        // press goes to whichever handler lies underneath. On any other page it returns to Common,
        // as the back icon does.
        if (playerStateSettings.value !is PlayerSettingsState.Common) {
            BackHandler(onBack = remember { { playerStateSettings.value = PlayerSettingsState.Common(null) } })
        }
    }
}

/**
 * One row of a settings page: an optional icon and a title on the left and, on the right, the
 * chosen track's label or, with no track, the given value text, then an arrow when the row opens a
 * page of its own.
 */
@Composable
internal fun MobilePlayerSettingsCommonListItem(
    onClick: () -> Unit,
    titleResId: Int,
    track: Track?,
    iconResId: Int?,
    value: String,
    hasNextPage: Boolean = true,
) {
    val localizator = LocalAppLocalizator.current
    // The Off track shows the translated "Off"; a track with a language shows it after the caption.
    val trailingText = when {
        track is OffSubtitlesTrack -> localizator.engine.translateById(R.string.off)
            .lowercase()
            .replaceFirstChar { it.titlecase() }
        // OffSubtitlesTrack is checked first, so its own caption and language are never shown. A
        // track with caption "English" and language "en" gives "English (en)", and a null caption
        // with language "en" gives " (en)".
        track?.language != null -> "${track.caption ?: ""} (${track.language})"
        track != null -> track.caption ?: ""
        else -> value
    }
    // clickable comes before padding, so the tappable area and ripple also cover the 24dp side
    // padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(getAppDimens().value56dp)
            .clickable(onClick = onClick)
            .padding(start = getAppDimens().value24dp, end = getAppDimens().value24dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconResId != null) {
            Icon(
                painter = painterResource(id = iconResId),
                tint = getAppColors().textAndIcons.primary,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = getAppDimens().value16dp)
                    .size(getAppDimens().value24dp),
            )
        }
        // weight(1f) lets the title take the remaining width, which pushes the trailing text and
        // arrow to the end of the row.
        TextBodyB1Size16(
            modifier = Modifier.weight(1f),
            text = localizator.engine.translateById(titleResId),
            color = getAppColors().textAndIcons.primary,
            fontWeight = FontWeight.Normal,
        )
        TextBodyB1Size16(
            text = trailingText,
            color = getAppColors().textAndIcons.secondary,
            fontWeight = FontWeight.Normal,
        )
        // hasNextPage defaults to true, and no call in this file overrides it, so every row here
        // shows the arrow.
        if (hasNextPage) {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                tint = getAppColors().textAndIcons.secondary,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = getAppDimens().value8dp)
                    .size(getAppDimens().value15dp),
            )
        }
    }
}

/**
 * Reads LocalAppLocalizator, which is why it must be composable. With nested true it appends the
 * caption right after the translated "quality_auto" text, with no separator. With nested false it
 * returns only the translated text and ignores the caption.
 */
@Composable
internal fun formUiAutoHeader(caption: String, nested: Boolean): String {
    return if (nested) {
        LocalAppLocalizator.current.engine.translateById(R.string.quality_auto) + caption
    } else {
        LocalAppLocalizator.current.engine.translateById(R.string.quality_auto)
    }
}
