/*
 * Declares the app's font families, each pairing bundled font resources with the weight and style
 * they render. Compose picks a file from a family by matching the requested weight and style, so
 * only the combinations listed here have a file of their own.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.net11tvplayer.android.R

/**
 * This is the only family here with a W500 medium entry.
 */
val Roboto = FontFamily(
    Font(
        R.font.roboto_regular,
        FontWeight.W400,
    ),
    Font(
        R.font.roboto_medium,
        FontWeight.W500,
    ),
    Font(
        R.font.roboto_bold,
        FontWeight.W700,
    ),
    Font(
        R.font.roboto_italic,
        FontWeight.W400,
        FontStyle.Italic,
    ),
)

/**
 * FontWeight.Normal and FontWeight.Bold are W400 and W700, so this family has regular, italic and
 * bold only.
 */
val ProductSans = FontFamily(
    Font(
        R.font.product_sans_regular,
        FontWeight.Normal,
    ),
    Font(
        R.font.product_sans_italic,
        FontWeight.Normal,
        FontStyle.Italic,
    ),
    Font(
        R.font.product_sans_bold,
        FontWeight.Bold,
    ),
)

/**
 * Only this family includes a W600 semibold file, while the condensed family below stops at
 * regular, italic and bold.
 */
val IBMPlexSans = FontFamily(
    Font(
        R.font.ibmplexsans_regular,
        FontWeight.W400,
    ),
    Font(
        R.font.ibmplexsans_italic,
        FontWeight.W400,
        FontStyle.Italic,
    ),
    Font(
        R.font.ibmplexsans_bold,
        FontWeight.W700,
    ),
    Font(
        R.font.ibmplexsans_semibold,
        FontWeight.W600,
    ),
)

val IBMPlexSansCondensed = FontFamily(
    Font(
        R.font.ibmplexsanscondensed_regular,
        FontWeight.W400,
    ),
    Font(
        R.font.ibmplexsanscondensed_italic,
        FontWeight.W400,
        FontStyle.Italic,
    ),
    Font(
        R.font.ibmplexsanscondensed_bold,
        FontWeight.W700,
    ),
)
