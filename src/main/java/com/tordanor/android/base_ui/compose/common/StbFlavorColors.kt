/*
 * Declares the colour groups a palette must expose, each as a val: six groups take their types
 * from the stb package, while the gradients and extended colours use types from the mobile colours
 * package.
 */
package com.tordanor.android.base_ui.compose.common

import com.tordanor.android.base_ui.compose.mobile.components.colors.AdditionalColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.StaticGradients
import com.tordanor.android.base_ui.compose.stb.Accent
import com.tordanor.android.base_ui.compose.stb.Additional
import com.tordanor.android.base_ui.compose.stb.Background
import com.tordanor.android.base_ui.compose.stb.Border
import com.tordanor.android.base_ui.compose.stb.Surface
import com.tordanor.android.base_ui.compose.stb.TextAndIcons

/** The flavour's palette, as AppConfig's flavourColor and stbFlavourColor hold it; formStbDarkTheme makes the theme colours of it. */
interface StbFlavorColors {
    val accent: Accent
    val background: Background
    val textAndIcons: TextAndIcons
    val border: Border
    val surface: Surface
    val additional: Additional
    val gradients: StaticGradients
    /**
     * This is distinct from additional: it holds the mobile AdditionalColors type, not the stb
     * Additional one.
     */
    val extendedColors: AdditionalColors
}
