/*
 * Builds the mobile text styles and hands them to Compose through a composition local.
 * createMobileTypography fills five style groups (labels, reserve, titles, headlines, bodies) from
 * AppDimens. It converts every dp size and line height with dpToSp under one Density, and gives
 * each style the same font family and a Bold or Normal weight. MobileLocalType holds a placeholder
 * MobileTypography made of empty TextStyle values, so a screen must provide the result of
 * createMobileTypography above it to get real sizes. The local compares values structurally, so
 * MobileTypography's equals decides when readers recompose.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density

import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.ProductSans
import com.tordanor.android.base_ui.compose.stb.dpToSp

/**
 * This default is used only when no provider supplies a value. Every slot is a bare TextStyle(),
 * so text styled from it sets no size, weight, font family or line height of its own.
 * compositionLocalOf tracks reads, so replacing the provided value recomposes only the composables
 * that read it, and only when the new value is not equal to the old one.
 */
val MobileLocalType = compositionLocalOf {
    // Labels and Titles take their styles by position rather than by name. Each slot's meaning
    // comes from its place in the argument list, both in this default and in
    // createMobileTypography.
    MobileTypography(
        labels = Labels(
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
        ),
        reserve = Reserve(
            r1b12Bold = TextStyle(),
            r1b16Bold = TextStyle(),
            r1b12Regular = TextStyle(),
            r1b10Regular = TextStyle(),
            r1b14Regular = TextStyle(),
        ),
        titles = Titles(
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
            TextStyle(),
        ),
        headlines = Headlines(
            h1b40 = TextStyle(),
            h1s32 = TextStyle(),
            h1s24 = TextStyle(),
        ),
        bodies = Bodies(
            b1s14 = TextStyle(),
            b1s16 = TextStyle(),
            b1s18 = TextStyle(),
            b1s20 = TextStyle(),
        )
    )
}

/**
 * Builds the real typography for one density and one dimension set. Each style reads a font size
 * and a line height from dimensions and passes both through dpToSp with the given density. For
 * example, the first label takes value18dp for its size and value26dp for its line height, Bold,
 * in the shared family. The returned styles hold values computed once, so a new density or
 * dimension set needs a new call. Most styles pair a size with a larger line height, but r1b16Bold
 * uses value16dp for both.
 */
fun createMobileTypography(density: Density, dimensions: AppDimens): MobileTypography {
    // Every style below uses this one font family value, so changing it restyles the whole
    // typography at once.
    val roboto = ProductSans
    // Titles is filled by position with twelve styles that are not sorted by size: 36, 32, 28, 24,
    // 22, 18 and 16 Bold, then 20 Bold, 18 Normal, 14 Bold, 16 Normal and 14 Normal. Inserting or
    // reordering entries therefore shifts which style each Titles slot gets. Headlines run 40, 32
    // and 24 Bold, all four bodies are Bold at 14, 16, 18 and 20, and labels are three Bold styles
    // at 18, 16 and 14 plus a Normal 14.
    return MobileTypography(
        labels = Labels(
            TextStyle(
                fontSize = dimensions.value18dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value26dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value16dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value24dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value20dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                lineHeight = dimensions.value20dp.dpToSp(density),
            )
        ),
        reserve = Reserve(
            r1b12Bold = TextStyle(
                fontSize = dimensions.value12dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value16dp.dpToSp(density),
            ),
            r1b16Bold = TextStyle(
                fontSize = dimensions.value16dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value16dp.dpToSp(density),
            ),
            r1b12Regular = TextStyle(
                fontSize = dimensions.value12dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                lineHeight = dimensions.value16dp.dpToSp(density),
            ),
            r1b10Regular = TextStyle(
                fontSize = dimensions.value10dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                lineHeight = dimensions.value14dp.dpToSp(density),
            ),
            r1b14Regular = TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                lineHeight = dimensions.value20dp.dpToSp(density),
            )
        ),
        titles = Titles(
            TextStyle(
                fontSize = dimensions.value36dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value44dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value32dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value40dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value28dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value36dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value24dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value32dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value22dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value30dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value18dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value26dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value16dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value24dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value20dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value28dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value18dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                lineHeight = dimensions.value26dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value20dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value16dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                lineHeight = dimensions.value24dp.dpToSp(density),
            ),
            TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                lineHeight = dimensions.value20dp.dpToSp(density),
            )
        ),
        headlines = Headlines(
            h1b40 = TextStyle(
                fontSize = dimensions.value40dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value48dp.dpToSp(density),
            ),
            h1s32 = TextStyle(
                fontSize = dimensions.value32dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value40dp.dpToSp(density),
            ),
            h1s24 = TextStyle(
                fontSize = dimensions.value24dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value32dp.dpToSp(density),
            )
        ),
        bodies = Bodies(
            b1s14 = TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value20dp.dpToSp(density),
            ),
            b1s16 = TextStyle(
                fontSize = dimensions.value16dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value24dp.dpToSp(density),
            ),
            b1s18 = TextStyle(
                fontSize = dimensions.value18dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value26dp.dpToSp(density),
            ),
            b1s20 = TextStyle(
                fontSize = dimensions.value20dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                lineHeight = dimensions.value28dp.dpToSp(density),
            ),
        )
    )
}
