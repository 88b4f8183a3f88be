/*
 * Styles a media3 SubtitleView from the player's subtitle settings and keeps a preview cue in step
 * with a preview flag. The extension reads the current settings once and turns colours, opacities,
 * edge style and a font asset into a CaptionStyleCompat. It then sizes and places the view in its
 * FrameLayout. A coroutine in the given scope collects the preview state while that scope lives,
 * showing or clearing a single cue. When the receiver is null, only the view calls are skipped:
 * settings are still read and the collector still launches.
 */
package com.tordanor.media_ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import androidx.media3.common.text.Cue
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.withAlpha
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun SubtitleView?.applyCustomSettings(
    context: Context,
    playerStateHandler: PlayerStateHandler,
    dimens: AppDimens,
    subtitlePreviewText: String,
    scope: CoroutineScope,
    isVerticalVideo: Boolean,
    scalePxel: Float,
) {
    // Every .value read below takes the settings as they are at call time, so later changes
    // restyle the view only if this function runs again.
    val pSettings = playerStateHandler.playerRuntimeSettings
    val metrics: DisplayMetrics = context.resources.displayMetrics
    val widthDeviceInPixels: Int = metrics.widthPixels
    val heightDeviceInPixels: Int = metrics.heightPixels
    // Color.parseColor throws IllegalArgumentException for an unparseable colour string, which
    // aborts the whole styling.
    val fontColor: Int = withAlpha(
        pSettings.value.subsSettings.fontOpacity.alpha,
        Color.parseColor(pSettings.value.subsSettings.fontColor.color),
    )
    val backgroundColor: Int = withAlpha(
        pSettings.value.subsSettings.textBackgroundOpacity.alpha,
        Color.parseColor(pSettings.value.subsSettings.textBackgroundColor.color),
    )
    val windowColor: Int = withAlpha(
        pSettings.value.subsSettings.windowOpacity.alpha,
        Color.parseColor(pSettings.value.subsSettings.windowColor.color),
    )
    // The when is exhaustive over the enum, so a new edge style needs a branch here; Uniform is
    // drawn as an outline.
    val edgeStyle: Int = when (pSettings.value.subsSettings.characterEdgeStyle) {
        CustomSubsCharacterEdgeStyle.Depressed -> CaptionStyleCompat.EDGE_TYPE_DEPRESSED
        CustomSubsCharacterEdgeStyle.DropShadow -> CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW
        CustomSubsCharacterEdgeStyle.None -> CaptionStyleCompat.EDGE_TYPE_NONE
        CustomSubsCharacterEdgeStyle.Raised -> CaptionStyleCompat.EDGE_TYPE_RAISED
        CustomSubsCharacterEdgeStyle.Uniform -> CaptionStyleCompat.EDGE_TYPE_OUTLINE
    }
    // The font name is used as an asset path, and createFromAsset throws if no such asset exists.
    val font = Typeface.createFromAsset(context.assets, pSettings.value.subsSettings.fontFamily.name)
    // The edge colour is fixed to black whatever the settings say.
    val captionStyle = CaptionStyleCompat(
        fontColor, backgroundColor, windowColor, edgeStyle, Color.BLACK, font
    )

    val systemProvider = AppConfigProvider.config.systemProvider

    val density = context.resources.displayMetrics.density
    // TV boxes and tablets scale by screen width, phones by screen height
    val width = if (systemProvider.isDeviceTVBox || systemProvider.isTablet) widthDeviceInPixels.toFloat()
    else heightDeviceInPixels.toFloat()
    // For a phone with heightPixels 2400 and scalePxel 0.5, the view is 1200 px wide.
    val widthFit = width * scalePxel

    // Shows the preview text as a cue while subsPreviewState is true, clears it otherwise
    scope.launch {
        // Only the newest flag value matters, because collectLatest cancels any block still
        // running for an older one.
        playerStateHandler.subsPreviewState.collectLatest {
            if (it) {
                // Line fractions are measured from the top of the view with the cue's top edge
                // anchored there, so TV boxes sit at 83 percent, tablets at 95 and phones near the
                // top at 10. TV boxes shift horizontally to 0.3 unless the video is vertical.
                if (systemProvider.isDeviceTVBox) {
                    val cue = Cue.Builder()
                        .setText(subtitlePreviewText)
                        .setLine(0.83f, Cue.LINE_TYPE_FRACTION)
                        .setLineAnchor(Cue.ANCHOR_TYPE_START)
                        .setPosition(if (isVerticalVideo) 0.5f else 0.3f)
                        .setPositionAnchor(Cue.ANCHOR_TYPE_MIDDLE)
                        .build()
                    this@applyCustomSettings?.setCues(listOf(cue))
                } else if (systemProvider.isTablet) {
                    val cue = Cue.Builder()
                        .setText(subtitlePreviewText)
                        .setLine(0.95f, Cue.LINE_TYPE_FRACTION)
                        .setLineAnchor(Cue.ANCHOR_TYPE_START)
                        .setPosition(0.5f)
                        .setPositionAnchor(Cue.ANCHOR_TYPE_MIDDLE)
                        .build()
                    this@applyCustomSettings?.setCues(listOf(cue))
                } else {
                    val cue = Cue.Builder()
                        .setText(subtitlePreviewText)
                        .setLine(0.1f, Cue.LINE_TYPE_FRACTION)
                        .setLineAnchor(Cue.ANCHOR_TYPE_START)
                        .setPosition(0.5f)
                        .setPositionAnchor(Cue.ANCHOR_TYPE_MIDDLE)
                        .build()
                    this@applyCustomSettings?.setCues(listOf(cue))
                }
            } else {
                // An empty cue list removes the preview, and postInvalidate requests a redraw from
                // any thread.
                this@applyCustomSettings?.setCues(emptyList())
                this@applyCustomSettings?.postInvalidate()
            }
        }
    }

    // Layout params change only when they are FrameLayout.LayoutParams. The bottom margin converts
    // dp to px via density, so 42 dp at density 2.75 gives 115.5, which rounds to 116 px.
    this?.apply {
        // Turning off embedded sizes and styles lets the fixed size and caption style from the
        // settings apply over cue-supplied formatting.
        setApplyEmbeddedFontSizes(false)
        setApplyEmbeddedStyles(false)
        // The Dp number from getDpByValue is passed on as an sp value.
        setFixedTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            dimens.getDpByValue(pSettings.value.subsSettings.fontSize.size).value,
        )
        setStyle(captionStyle)

        (layoutParams as? FrameLayout.LayoutParams)?.width = widthFit.toInt()
        (layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL

        (layoutParams as? FrameLayout.LayoutParams)?.bottomMargin =
            if (systemProvider.isDeviceTVBox) {
                (dimens.value120dp.value * density).roundToInt()
            } else if (systemProvider.isTablet) {
                (dimens.value64dp.value * density).roundToInt()
            } else {
                (dimens.value42dp.value * density).roundToInt()
            }
    }
}
