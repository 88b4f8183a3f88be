/*
 * Resolves theme colour attributes for view code and exposes the current colour and dimension sets
 * to composables through their composition locals.
 */
package com.tordanor.android.base_ui.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.stb.LocalColors
import com.tordanor.android.base_ui.compose.stb.StbAppColors

/**
 * The colour the context's theme gives the attribute, whether the theme sets a colour value or a
 * colour resource.
 */
@ColorInt
fun Context.getColorFromAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // A non-zero resourceId means the attribute led to a resource, which ContextCompat reads as a
    // colour; zero means the colour came inline in data.
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

@ColorInt
@JvmName("colorFromAttr")
fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int = context.getColorFromAttr(attr)

val appColors: StbAppColors
    @Composable get() = LocalColors.current

val appDimens: AppDimens
    @Composable get() = LocalDimens.current
