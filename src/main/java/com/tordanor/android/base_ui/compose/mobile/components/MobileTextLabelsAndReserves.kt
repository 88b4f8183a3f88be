/*
 * Draws single-style text for mobile screens. Each composable reads either the labels or the
 * reserve group from getMobileAppTypography() and picks one text style from it. It hands that
 * style straight to the Material 3 Text, together with the caller's modifier, text, color, line
 * limit and overflow, and for some functions alignment and weight. Parameters given to Text
 * override the matching field of the style, so an explicit fontWeight or color replaces the
 * style's own. The functions share no state and must be called from composition. Under JvmName and
 * JvmMultifileClass, Java sees them as static methods of the MobileButtonsKt facade class, which
 * several files may share.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_ui.compose.stb.getAppColors

// Compose text label and text reserve helpers that pick their typography style and draw a Text
// with the given options.
    @Composable
    fun TextLabel1B16Bold(
        modifier: Modifier = Modifier,
        text: String,
        color: Color?,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        textAlign: TextAlign? = null,
        fontWeight: FontWeight = FontWeight.Bold
    ) {
        val typography = getMobileAppTypography().labels
        // Without a color the style's own color is used
        if (color != null) {
            // A color passed here takes precedence over the style's color. With the default
            // maxLines of 1000, a 3-line string lays out fully, and the Ellipsis overflow only
            // shows once the text would need a 1001st line.
            Text(
                modifier = modifier,
                text = text,
                fontWeight = fontWeight,
                style = typography.l1b16Bold,
                color = color,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines
            )
        } else {
            // fontWeight is still applied in this branch, so the default Bold overrides the weight
            // of l1b16Bold whether or not a color is given.
            Text(
                modifier = modifier,
                text = text,
                fontWeight = fontWeight,
                style = typography.l1b16Bold,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines
            )
        }
    }

    /**
     * Unlike TextLabel1B16Bold, color is required here and no fontWeight is passed, so the weight
     * comes from the l1b18Bold style alone.
     */
    @Composable
    fun TextLabel1B18Bold(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        textAlign: TextAlign? = null
    ) {
        val typography = getMobileAppTypography().labels
        Text(
            modifier = modifier,
            text = text,
            style = typography.l1b18Bold,
            color = color,
            textAlign = textAlign,
            maxLines = maxLines,
            overflow = overflow
        )
    }

    /**
     * fontWeight is nullable: passing null leaves the weight of the l1b14Bold style in place,
     * while the default Bold is applied on top of it.
     */
    @Composable
    fun TextLabel1S14(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        textAlign: TextAlign? = null,
        fontWeight: FontWeight? = FontWeight.Bold
    ) {
        val typography = getMobileAppTypography().labels
        Text(
            modifier = modifier,
            text = text,
            fontWeight = fontWeight,
            style = typography.l1b14Bold,
            color = color,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines
        )
    }

    /**
     * The weight of the r1b14Regular style is replaced by fontWeight, which defaults to Bold, so
     * by default this text is drawn bold. Pass the weight you want explicitly to change that.
     */
    @Composable
    fun TextReserveS14(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        fontWeight: FontWeight = FontWeight.Bold
    ) {
        val typography = getMobileAppTypography().reserve
        Text(
            modifier = modifier,
            text = text,
            fontWeight = fontWeight,
            style = typography.r1b14Regular,
            color = color,
            overflow = overflow,
            maxLines = maxLines
        )
    }

    /**
     * Takes no alignment or weight parameters, so the weight comes from the r1b16Bold style and
     * alignment is left to Text's default.
     */
    @Composable
    fun TextReserveR1B16Bold(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis
    ) {
        val typography = getMobileAppTypography().reserve
        Text(
            modifier = modifier,
            text = text,
            style = typography.r1b16Bold,
            color = color,
            overflow = overflow,
            maxLines = maxLines
        )
    }

    /**
     * The color default is read from getAppColors() each time the function is called during
     * composition, so it follows the current app colors. textAlign is forwarded, while the weight
     * stays with r1b12Regular.
     */
    @Composable
    fun TextReserveR1B12Regular(
        modifier: Modifier = Modifier,
        text: String,
        color: Color = getAppColors().textAndIcons.primary,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        textAlign: TextAlign? = null
    ) {
        val typography = getMobileAppTypography().reserve
        Text(
            modifier = modifier,
            text = text,
            style = typography.r1b12Regular,
            color = color,
            overflow = overflow,
            maxLines = maxLines,
            textAlign = textAlign
        )
    }

    /**
     * Takes the same parameters as TextReserveR1B12Regular, except that color has no default and
     * must be passed.
     */
    @Composable
    fun TextReserveR1B12Bold(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        textAlign: TextAlign? = null
    ) {
        val typography = getMobileAppTypography().reserve
        Text(
            modifier = modifier,
            text = text,
            style = typography.r1b12Bold,
            color = color,
            overflow = overflow,
            maxLines = maxLines,
            textAlign = textAlign
        )
    }

    /**
     * Takes no alignment or weight parameters; both are left to Text's default and the
     * r1b10Regular style.
     */
    @Composable
    fun TextReserveR1B10Regular(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis
    ) {
        val typography = getMobileAppTypography().reserve
        Text(
            modifier = modifier,
            text = text,
            style = typography.r1b10Regular,
            color = color,
            overflow = overflow,
            maxLines = maxLines
        )
    }
