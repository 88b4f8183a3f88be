/*
 * Builds the mobile color palette for StbFlavorColors, reading fixed colors from Android color
 * resources and letting optional AppearanceData replace the accent and background gradients.
 * Construction runs the init block once: most groups come straight from resources through
 * getColorFromRes, while the three accents and the main background go through formColorGradient.
 * That method turns a CustomBackground into a GradientValue, or falls back to the resource start
 * and end pair. Nothing is recomputed after construction, so different appearance data needs a new
 * instance.
 */
package com.tordanor.android.colors

import android.graphics.Color.parseColor
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.BackgroundType
import com.tordanor.android.base_core.domain.CustomBackground
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.common.colorFF5975
import com.tordanor.android.base_ui.compose.common.colorFFBF59
import com.tordanor.android.base_ui.compose.common.colorFF7759
import com.tordanor.android.base_ui.compose.common.color596EFF
import com.tordanor.android.base_ui.compose.common.color59C8FF
import com.tordanor.android.base_ui.compose.common.colorFF59FF
import com.tordanor.android.base_ui.compose.common.colorFF5995
import com.tordanor.android.base_ui.compose.common.color9F59FF
import com.tordanor.android.base_ui.compose.common.colorCA59FF
import com.tordanor.android.base_ui.compose.common.colorFF5959
import com.tordanor.android.base_ui.compose.common.color0D0D0D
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
 * When appearanceData is null, every formColorGradient call gets a null style and returns the
 * resource-defined pair, so the palette is purely resource-based.
 */
class CurrentMobileFlavorColor(
    context: ApplicationTordanor,
    val appearanceData: AppearanceData?
) : StbFlavorColors {
    // Additional
    override val extendedColors = AdditionalColors(
        colorFF5975.value.toLong(),
        colorFFBF59.value.toLong(),
        colorFF7759.value.toLong(),
        color596EFF.value.toLong(),
        color59C8FF.value.toLong(),
        colorFF59FF.value.toLong(),
        colorFF5995.value.toLong(),
        color9F59FF.value.toLong(),
        colorCA59FF.value.toLong(),
        colorFF5959.value.toLong(),
    )

    /**
     * These six properties have no initializer, so Kotlin requires the init block to assign each
     * of them exactly once before the constructor finishes.
     */
    override val accent: Accent
    override val background: Background
    override val textAndIcons: TextAndIcons
    override val border: Border
    override val surface: Surface
    override val additional: Additional

    // Additional
    override val gradients: StaticGradients =
        StaticGradients(
            linearGradientColorsForSettingsBg = Gradient(
                colors = listOf(
                    color0D0D0D,
                    color0D0D0D.copy(alpha = 0f),
                    Color(0x00111111)
                ),
                stops = listOf(0.0f, 0.5f, 1.0f)
            )
        )

    /**
     * Property initializers and init blocks run in textual order, so extendedColors and gradients
     * are already set when this block starts.
     */
    init {

        // The primary accent follows mainStyle, the secondary follows secondaryStyle and the third
        // argument follows additionalStyle, each with its own resource start and end colors as
        // fallback.
        val accentPrimaryColorFrom: Color = getColorFromRes(context, R.color.mob_accent_primary_start)
        val accentPrimaryColorTo = getColorFromRes(context, R.color.mob_accent_primary_end)
        accent = Accent(
            formColorGradient(
                appearanceData?.mainStyle,
                accentPrimaryColorFrom,
                accentPrimaryColorTo
            ),
            secondary = formColorGradient(
                appearanceData?.secondaryStyle,
                getColorFromRes(context, R.color.mob_accent_secondary_start),
                getColorFromRes(context, R.color.mob_accent_secondary_end)
            ),
            formColorGradient(
                appearanceData?.additionalStyle,
                getColorFromRes(context, R.color.mob_accent_tertiary_start),
                getColorFromRes(context, R.color.mob_accent_tertiary_end)
            ),
        )

        // Only the main background gradient can be overridden by backgroundStyle; constantDark and
        // constantPlayer below always come from resources.
        val backgroundColorFrom = getColorFromRes(context, R.color.mob_background_dark_start)
        val backgroundColorTo = getColorFromRes(context, R.color.mob_background_dark_end)
        background = Background(
            formColorGradient(
                appearanceData?.backgroundStyle,
                backgroundColorFrom,
                backgroundColorTo
            ),
            constantDark = getColorFromRes(context, R.color.mob_background_constant_dark),
            constantPlayer = getColorFromRes(context, R.color.mob_background_constant_player)
        )

        // Text, border, surface and additional colors ignore appearanceData entirely; changing
        // them means editing the referenced color resources.
        textAndIcons = TextAndIcons(
            primary = getColorFromRes(context, R.color.mob_text_and_icons_primary),
            secondary = getColorFromRes(context, R.color.mob_text_and_icons_secondary),
            tertiary = getColorFromRes(context, R.color.mob_text_and_icons_tertiary),
            constantLight = getColorFromRes(context, R.color.mob_text_and_icons_constant_light),
            constantDark = getColorFromRes(context, R.color.mob_text_and_icons_constant_dark)
        )

        border = Border(
            primary = getColorFromRes(context, R.color.mob_border_primary),
            secondary = getColorFromRes(context, R.color.mob_border_secondary),
            opacityLight20 = getColorFromRes(context, R.color.mob_border_opacity_light_20),
            opacityLight10 = getColorFromRes(context, R.color.mob_border_opacity_light_10),
            constantLight = getColorFromRes(context, R.color.mob_border_constant_light)
        )

        surface = Surface(
            dark = getColorFromRes(context, R.color.mob_surface_dark),
            dark1 = getColorFromRes(context, R.color.mob_surface_dark_1),
            dark2 = getColorFromRes(context, R.color.mob_surface_dark_2),
            dark3 = getColorFromRes(context, R.color.mob_surface_dark_3),
            constantLight = getColorFromRes(context, R.color.mob_surface_constant_light),
            opacityLight10 = getColorFromRes(context, R.color.mob_surface_opacity_light_10),
            opacityLight20 = getColorFromRes(context, R.color.mob_surface_opacity_light_20),
            opacityLight60 = getColorFromRes(context, R.color.mob_surface_opacity_light_60),
            opacityDark50 = getColorFromRes(context, R.color.mob_surface_opacity_dark_50),
            opacityDark60 = getColorFromRes(context, R.color.mob_surface_opacity_dark_60),
            opacityDark80 = getColorFromRes(context, R.color.mob_surface_opacity_dark_80),
            opacityDark90 = getColorFromRes(context, R.color.stb_surface_opacity_dark_90)
        )

        additional = Additional(
            yellow = getColorFromRes(context, R.color.mob_additional_yellow),
            red = getColorFromRes(context, R.color.mob_additional_red),
            red2 = getColorFromRes(context, R.color.mob_additional_red_2),
            red3 = getColorFromRes(context, R.color.mob_additional_red_3),
            green = getColorFromRes(context, R.color.mob_additional_green),
            green2 = getColorFromRes(context, R.color.mob_additional_green_2),
            green3 = getColorFromRes(context, R.color.mob_additional_green_3),
        )
    }

    companion object {

        /**
         * Every path returns a GradientValue whose two colors also appear, in the same order, in
         * the AngleLinearGradient color list. Any case that cannot use the custom style returns
         * from, to and angle 0f.
         */
        fun formColorGradient(background: CustomBackground?, from: Color, to: Color): GradientValue {
            // Read before the null check; it is null when background, its configuration or its
            // colors list is null.
            val colorsList = background?.configuration?.colors

            // A null background skips the when block and reaches the final fallback return.
            background?.let { customBackground ->

                when (customBackground.type) {
                    // A solid color is expressed as a gradient whose two ends are the same parsed
                    // color, with angle 0f.
                    BackgroundType.Color -> {
                        return try {
                            // android.graphics.Color.parseColor accepts forms such as "#RRGGBB"
                            // and "#AARRGGBB" and throws IllegalArgumentException on text it
                            // cannot parse, which the catch below handles. The Compose Color(Int)
                            // constructor then reads that ARGB int.
                            val colorValue = Color(parseColor(customBackground.color))
                            GradientValue(
                                colorValue, colorValue, AngleLinearGradient(
                                    listOf(
                                        colorValue, colorValue
                                    ), null, 0f
                                )
                            )
                        } catch (e: Exception) {
                            // Any exception from parsing falls back to the resource pair, so a
                            // malformed color string never fails construction.
                            GradientValue(
                                from, to, AngleLinearGradient(
                                    listOf(
                                        from, to
                                    ), null, 0f
                                )
                            )
                        }
                    }

                    // For example, colors "#FF0000" and "#0000FF" with angle 45 give
                    // GradientValue(red, blue, AngleLinearGradient([red, blue], null, 45f)).
                    BackgroundType.GRADIENT -> {
                        return try {
                            // A configuration without a colors list uses the resource pair, the
                            // same result as the catch branch.
                            if (colorsList == null) {
                                GradientValue(
                                    from, to, AngleLinearGradient(
                                        listOf(
                                            from, to
                                        ), null, 0f
                                    )
                                )
                            } else {
                                // Only the first two entries are used and any further entries are
                                // ignored. A list with fewer than two entries throws
                                // IndexOutOfBoundsException, which the catch turns into the
                                // resource fallback.
                                val colorValueFrom = Color(parseColor(colorsList[0].color))
                                val colorValueTo = Color(parseColor(colorsList[1].color))
                                // A missing configuration or angle gives 0f, the same angle every
                                // fallback uses.
                                val gradientAngle = customBackground.configuration?.angle?.toFloat() ?: 0f
                                GradientValue(
                                    colorValueFrom, colorValueTo, AngleLinearGradient(
                                        listOf(
                                            colorValueFrom, colorValueTo
                                        ), null, gradientAngle
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            // This catches parse failures and short lists alike, so the caller
                            // cannot tell whether the style was absent or invalid.
                            GradientValue(
                                from, to, AngleLinearGradient(
                                    listOf(
                                        from, to
                                    ), null, 0f
                                )
                            )
                        }
                    }

                    // Image backgrounds carry no colors here, so the resource pair is used as a
                    // color backdrop.
                    BackgroundType.Image -> {
                        return GradientValue(
                            from, to, AngleLinearGradient(
                                listOf(
                                    from, to
                                ), null, 0f
                            )
                        )
                    }

                    // An explicitly unset style behaves exactly like a null style.
                    BackgroundType.Unset -> {
                        return GradientValue(
                            from, to, AngleLinearGradient(
                                listOf(
                                    from, to
                                ), null, 0f
                            )
                        )
                    }
                }
            }

            // Reached when background is null, or when its type matches none of the branches
            // above.
            return GradientValue(
                from, to, AngleLinearGradient(
                    listOf(
                        from, to
                    ), null, 0f
                )
            )
        }

        /**
         * ContextCompat.getColor resolves the resource to an ARGB int and throws
         * Resources.NotFoundException for an unknown id, which would abort construction of the
         * palette.
         */
        fun getColorFromRes(context: ApplicationTordanor, colorId: Int): Color = Color(
            color = ContextCompat.getColor(
                context, colorId
            )
        )
    }
}
