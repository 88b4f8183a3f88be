/*
 * Builds the set-top-box color theme, resolving every palette group once, when the object is
 * constructed. Most colors are read from Android color resources through getColorFromRes. The
 * three accent gradients and the dark background gradient go through formColorGradient instead,
 * which lets the matching style in appearanceData replace the resource start/end pair. All values
 * are computed eagerly, so later changes to appearanceData are not picked up by an existing
 * instance.
 */
package com.tordanor.android.colors

import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.Color as ColorCompose
import androidx.core.content.ContextCompat

import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.BackgroundType
import com.tordanor.android.base_core.domain.Configuration
import com.tordanor.android.base_core.domain.CustomBackground
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.common.color0D0D0D
import com.tordanor.android.base_ui.compose.common.color596EFF
import com.tordanor.android.base_ui.compose.common.color59C8FF
import com.tordanor.android.base_ui.compose.common.color9F59FF
import com.tordanor.android.base_ui.compose.common.colorCA59FF
import com.tordanor.android.base_ui.compose.common.colorFF5959
import com.tordanor.android.base_ui.compose.common.colorFF5975
import com.tordanor.android.base_ui.compose.common.colorFF5995
import com.tordanor.android.base_ui.compose.common.colorFF59FF
import com.tordanor.android.base_ui.compose.common.colorFF7759
import com.tordanor.android.base_ui.compose.common.colorFFBF59
import com.tordanor.android.base_ui.compose.mobile.components.colors.AdditionalColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.Gradient
import com.tordanor.android.base_ui.compose.mobile.components.colors.StaticGradients
import com.tordanor.android.base_ui.compose.stb.Accent
import com.tordanor.android.base_ui.compose.stb.Additional
import com.tordanor.android.base_ui.compose.stb.Background
import com.tordanor.android.base_ui.compose.stb.Border
import com.tordanor.android.base_ui.compose.stb.GradientValue
import com.tordanor.android.base_ui.compose.stb.Surface
import com.tordanor.android.base_ui.compose.stb.TextAndIcons

/**
 * The context is a plain constructor parameter, not a property, so it is only used by the property
 * initializers below. A null appearanceData makes every customizable gradient fall back to its
 * resource colors.
 */
class CurrentStbFlavorColor(
    context: ApplicationTordanor,
    val appearanceData: AppearanceData?
) : StbFlavorColors {

    /**
     * Each Compose color's packed ULong value is reinterpreted as a Long, and the ten values are
     * passed positionally, so their order must match the AdditionalColors constructor.
     */
    override val extendedColors: AdditionalColors = AdditionalColors(
        colorFF5975.value.toLong(),
        colorFFBF59.value.toLong(),
        colorFF7759.value.toLong(),
        color596EFF.value.toLong(),
        color59C8FF.value.toLong(),
        colorFF59FF.value.toLong(),
        colorFF5995.value.toLong(),
        color9F59FF.value.toLong(),
        colorCA59FF.value.toLong(),
        colorFF5959.value.toLong()
    )
    /**
     * mainStyle, secondaryStyle and additionalStyle drive primary, secondary and tertiary in that
     * order. A null style, or a null appearanceData, yields the resource pair as a horizontal
     * gradient at angle 0.
     */
    override val accent =
        Accent(
            primary = formColorGradient(
                appearanceData?.mainStyle,
                getColorFromRes(context, R.color.stb_accent_primary_start),
                getColorFromRes(context, R.color.stb_accent_primary_end)
            ),
            secondary = formColorGradient(
                appearanceData?.secondaryStyle,
                getColorFromRes(context, R.color.stb_accent_secondary_start),
                getColorFromRes(context, R.color.stb_accent_secondary_end)
            ),
            tertiary = formColorGradient(
                appearanceData?.additionalStyle,
                getColorFromRes(context, R.color.stb_accent_tertiary_start),
                getColorFromRes(context, R.color.stb_accent_tertiary_end)
            )
        )
    /**
     * Only dark can be overridden, via backgroundStyle; constantDark and constantPlayer always
     * come from resources.
     */
    override val background = Background(
        dark = formColorGradient(
            appearanceData?.backgroundStyle,
            getColorFromRes(context, R.color.stb_background_dark_start),
            getColorFromRes(context, R.color.stb_background_dark_end)
        ),
        constantDark = getColorFromRes(context, R.color.stb_background_constant_dark),
        constantPlayer = getColorFromRes(context, R.color.stb_background_constant_player)
    )
    /**
     * This group, and the border, surface and additional groups after it, are fixed resource
     * colors that appearanceData never affects.
     */
    override val textAndIcons = TextAndIcons(
        primary = getColorFromRes(context, R.color.stb_text_and_icons_primary),
        secondary = getColorFromRes(context, R.color.stb_text_and_icons_secondary),
        tertiary = getColorFromRes(context, R.color.stb_text_and_icons_tertiary),
        constantLight = getColorFromRes(context, R.color.stb_text_and_icons_constant_light),
        constantDark = getColorFromRes(context, R.color.stb_text_and_icons_constant_dark)
    )
    override val border = Border(
        primary = getColorFromRes(context, R.color.stb_border_primary),
        secondary = getColorFromRes(context, R.color.stb_border_secondary),
        opacityLight20 = getColorFromRes(context, R.color.stb_border_opacity_light_20),
        opacityLight10 = getColorFromRes(context, R.color.stb_border_opacity_light_10),
        constantLight = getColorFromRes(context, R.color.stb_border_constant_light)
    )
    override val surface = Surface(
        dark = getColorFromRes(context, R.color.stb_surface_dark),
        dark1 = getColorFromRes(context, R.color.stb_surface_dark_1),
        dark2 = getColorFromRes(context, R.color.stb_surface_dark_2),
        dark3 = getColorFromRes(context, R.color.stb_surface_dark_3),
        constantLight = getColorFromRes(context, R.color.stb_surface_constant_light),
        opacityLight10 = getColorFromRes(context, R.color.stb_surface_opacity_light_10),
        opacityLight20 = getColorFromRes(context, R.color.stb_surface_opacity_light_20),
        opacityLight60 = getColorFromRes(context, R.color.stb_surface_opacity_light_60),
        opacityDark50 = getColorFromRes(context, R.color.stb_surface_opacity_dark_50),
        opacityDark60 = getColorFromRes(context, R.color.stb_surface_opacity_dark_60),
        opacityDark80 = getColorFromRes(context, R.color.stb_surface_opacity_dark_80),
        opacityDark90 = getColorFromRes(context, R.color.stb_surface_opacity_dark_90)
    )
    override val additional = Additional(
        yellow = getColorFromRes(context, R.color.stb_additional_yellow),
        red = getColorFromRes(context, R.color.stb_additional_red),
        red2 = getColorFromRes(context, R.color.stb_additional_red_2),
        red3 = getColorFromRes(context, R.color.stb_additional_red_3),
        green = getColorFromRes(context, R.color.stb_additional_green),
        green2 = getColorFromRes(context, R.color.stb_additional_green_2),
        green3 = getColorFromRes(context, R.color.stb_additional_green_3)
    )
    /**
     * Three colors are mapped one-to-one to stops at 0, 0.5 and 1, so the middle stop is
     * color0D0D0D with its alpha set to zero.
     */
    override val gradients = StaticGradients(
        backgroundGradient = Gradient(
            listOf(
                color0D0D0D,
                color0D0D0D.copy(alpha = 0f),
                ColorCompose(0x111111)),
            listOf(0f, 0.5f, 1f))
    )

    companion object {
        // Resolves the resource id to an ARGB int through ContextCompat, which applies the
        // context's theme, and wraps it as a Compose color. Despite its name, start is used for
        // any color resource, not only gradient starts.
        fun getColorFromRes(context: ApplicationTordanor, @ColorRes start: Int): ColorCompose {
            return ColorCompose(
                ContextCompat.getColor(
                    context,
                    start
                )
            )
        }

        // Builds the gradient from the custom style; falls back to start/end when the style is absent or unparsable.
        fun formColorGradient(customBackground: CustomBackground?, start: ColorCompose, end: ColorCompose): GradientValue {
            // Copied into a local only when a style exists, so the non-null check in the GRADIENT
            // branch can smart-cast it.
            var configuration: Configuration? = null
            if(customBackground != null) {
                configuration = customBackground.configuration
            }

            // Without a style, the gradient runs from start to end at angle 0, so startColor,
            // endColor and the brush all agree.
            return if(customBackground == null) {
                GradientValue(
                    start,
                    end,
                    AngleLinearGradient(
                        listOf(
                            start,
                            end
                        ),
                        null,
                        angle = 0.0F
                    )
                )
            } else {
                when (customBackground.type) {
                    // A solid color is expressed as a gradient whose two ends are the same parsed
                    // color. For example, a style color of "#RRGGBB" yields that color for start,
                    // end and both brush stops.
                    BackgroundType.Color -> {
                        try {
                            val colorStart = ColorCompose(
                                color = Color.parseColor(customBackground?.color)
                            )
                            GradientValue(
                                colorStart,
                                colorStart,
                                AngleLinearGradient(listOf(colorStart, colorStart), null, angle = 0F)
                            )
                        } catch (ex: Exception) {
                            // Any exception from parsing, such as a malformed or missing color
                            // string, discards the style and uses the resource pair.
                            GradientValue(
                                start,
                                end,
                                AngleLinearGradient(listOf(start, end), null, angle = 0F)
                            )
                        }
                    }
                    BackgroundType.GRADIENT -> {
                        try {
                            // Only the first two entries of configuration.colors are read, and any
                            // further entries are ignored. A null list makes the !! throw, and a
                            // list with fewer than two entries makes get(1) throw; both cases are
                            // caught below.
                            if(configuration != null) {
                                val colorStart = ColorCompose(
                                    color = Color.parseColor(configuration.colors?.get(0)!!.color)
                                )
                                val colorEnd = ColorCompose(
                                    color = Color.parseColor(configuration.colors?.get(1)!!.color)
                                )

                                // The angle comes from the configuration converted to Float, or 0
                                // when it is absent, while the default branches always use 0.
                                GradientValue(
                                    colorStart,
                                    colorEnd,
                                    AngleLinearGradient(
                                        listOf(colorStart, colorEnd),
                                        null,
                                        angle = configuration.angle?.toFloat() ?: 0f
                                    )
                                )
                            } else {
                                // A GRADIENT style without a configuration has no colors to use,
                                // so it behaves as if no style were given.
                                GradientValue(
                                    start,
                                    end,
                                    AngleLinearGradient(listOf(start, end), null, angle = 0F)
                                )

                            }
                        } catch (ex: Exception) {
                            // A parsing or indexing failure while reading the two gradient colors
                            // falls back to the resource pair instead of propagating.
                            GradientValue(
                                start,
                                end,
                                AngleLinearGradient(listOf(start, end), null, angle = 0F)
                            )
                        }
                    }
                    // Image and Unset styles do not contribute colors here and yield the same
                    // resource gradient as a missing style.
                    BackgroundType.Image,
                    BackgroundType.Unset ->
                        GradientValue(
                            start,
                            end,
                            AngleLinearGradient(listOf(start, end), null, angle = 0F)
                        )
                }
            }
        }
    }
}
