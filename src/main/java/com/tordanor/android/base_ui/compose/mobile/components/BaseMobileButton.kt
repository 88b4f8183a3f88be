/*
 * Draws a reusable mobile button: an optional drawable icon and a text label sit in a rounded,
 * clickable container that can carry a gradient. The button also dims when disabled and can stop
 * clicks while a server overload flag is set. A theme wrapper builds colors, screen-based
 * dimensions and typography and provides them to its content through composition locals. Four
 * shared composable lambdas draw small rows of star icons, two of them fully transparent.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.common.formMobileDimension
import com.tordanor.android.base_ui.compose.mobile.components.typography.MobileLocalType
import com.tordanor.android.base_ui.compose.mobile.components.typography.createMobileTypography
import com.tordanor.android.base_ui.compose.stb.LocalColors
import com.tordanor.android.base_ui.compose.stb.formStbDarkTheme
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Draws four 20dp star icons, each with an empty content description and the default tint.
 */
public val lambda_1: ComposableLambda = composableLambdaInstance(-2081766375, false, @Composable {
    repeat(4) {
        Icon(Icons.Default.Star, "", Modifier.size(20.dp))
    }
})

/**
 * Draws the same four 20dp stars as lambda_1, tinted red.
 */
public val lambda_2: ComposableLambda = composableLambdaInstance(-1456351563, false, @Composable {
    repeat(4) {
        Icon(Icons.Default.Star, "", Modifier.size(20.dp), Color.Red)
    }
})

public val lambda_3: ComposableLambda = composableLambdaInstance(-1886308131, false, @Composable {
    // alpha(0f) hides the stars, but the column still takes its full width and padding in layout,
    // so it reserves space without showing anything.
    Column(
        Modifier.padding(getAppDimens().value8dp).fillMaxWidth()
            .alpha(0f)
    ) {
        repeat(4) {
            Icon(Icons.Default.Star, "", Modifier.size(20.dp))
        }
    }
})

public val lambda_4: ComposableLambda = composableLambdaInstance(-691098687, false, @Composable {
    Column(
        Modifier.padding(getAppDimens().value8dp)
            .fillMaxWidth().alpha(0f)
    ) {
        // The inner column adds the value12dp padding inside the outer value8dp padding and pushes
        // the red stars to the end edge; the whole block stays invisible because of the outer
        // alpha(0f).
        Column(
            modifier = Modifier.padding(getAppDimens().value12dp),
            horizontalAlignment = Alignment.End,
        ) {
            repeat(4) {
                Icon(Icons.Default.Star, "", Modifier.size(20.dp), Color.Red)
            }
        }
    }
})

/**
 * @param modifier            UI modifier
 * @param icon                Icon parameter
 * @param text                Text of button
 * @param buttonClick         Click callback
 * @param textColor           Color of text
 * @param iconSize            Size of only icon param
 * @param extraPadding        Set icon padding from borders
 * @param gradient            Set gradient instead of color
 * @param state               Button state accessor
 * @param enabled             Whether the button is enabled
 * @param horizontalAlignment Set content position
 * @param innerPaddingValues Set content padding Values
 * @param enableServerAuthOverloadCheck If need to track server lock state
 * @param focusModifier       Focus modifier
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
public fun BaseMobileButton(
    modifier: Modifier,
    icon: Int? = null,
    text: String,
    buttonClick: () -> Unit,
    textColor: Color? = null,
    iconSize: Size? = null,
    extraPadding: Dp? = null,
    gradient: Brush? = null,
    state: State<Boolean> = mutableStateOf(true),
    enabled: Boolean = true,
    horizontalAlignment: Alignment = Alignment.Center,
    innerPaddingValues: PaddingValues = PaddingValues(0.dp),
    enableServerAuthOverloadCheck: Boolean = false,
    focusModifier: Boolean = false,
) {
    val value8dp = getAppDimens().value8dp
    // remember has no key, so the shape keeps the corner radius read on first composition even if
    // value8dp later changes.
    val shape = remember { RoundedCornerShape(value8dp) }
    val context = LocalContext.current
    var clickEvent: String? by remember {
        mutableStateOf<String?>(null)
    }
    // Both branches yield a State<Boolean> so the code below reads one value. With the check off,
    // a remembered false means the overload flag never blocks clicks.
    val disableFocusState = if (enableServerAuthOverloadCheck) {
        RequestPolicyProvider.engine.serverAuthOverloaded.collectAsState()
    } else {
        remember {
            mutableStateOf(false)
        }
    }

    // Crossfade is keyed on the overloaded flag, so a flip animates the content. Only enabled dims
    // the button; an overloaded server blocks clicks without the half alpha. The click sits on the
    // node that carries the caller's modifier, so the button's label and its click are one node, as
    // a screen reader meets them.
    Crossfade(
        targetState = disableFocusState.value,
        modifier = Modifier.semantics { testTagsAsResourceId = true }.then(modifier)
            .clip(shape)
            .clickable(enabled = enabled && !disableFocusState.value, onClick = buttonClick),
    ) { _ ->
        Box(
            modifier = Modifier
                .clip(shape)
                .then(if (gradient != null) Modifier.background(gradient, shape) else Modifier)
                .then(if (enabled) Modifier else Modifier.alpha(0.5f))
                .padding(innerPaddingValues),
            contentAlignment = horizontalAlignment,
        ) {
            // The Row puts the icon and text side by side and centers them vertically. The Box's
            // contentAlignment then places the Row as a whole, so it is centered by default.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // icon is a drawable resource id handed to painterResource; with null, only the
                // text is drawn.
                if (icon != null) {
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(extraPadding ?: 0.dp)
                            .then(
                                if (iconSize != null) {
                                    // iconSize values are read as dp. Padding is applied before
                                    // the size, so extraPadding 4dp with Size(24f, 24f) gives a
                                    // 32dp by 32dp footprint. Without iconSize, the icon keeps
                                    // Icon's default sizing.
                                    Modifier.size(iconSize.width.dp, iconSize.height.dp)
                                } else {
                                    Modifier
                                }
                            ),
                        tint = textColor ?: Color.Unspecified,
                    )
                }
                // With a null textColor, Color.Unspecified lets Text take its color from the
                // current style. For the Icon above, it means no tint, so the drawable keeps its
                // own colors.
                Text(
                    text = text,
                    color = textColor ?: Color.Unspecified,
                )
            }
        }
    }
}

/**
 * Wrap screens in this so that LocalColors, LocalDimens and MobileLocalType hold values for this
 * app configuration.
 */
@Composable
internal fun MobileAppMaterialTheme(
    appTheme: ThemeItem,
    content: @Composable () -> Unit,
) {
    // Every theme currently uses the dark palette
    appTheme.theme
    // The cast throws ClassCastException if the configured flavourColor is not StbFlavorColors.
    val appColors = formStbDarkTheme(AppConfigProvider.config.flavourColor as StbFlavorColors)
    // Dimensions come from the current screen width in dp and the display density; a 360dp-wide
    // screen at density 3.0 passes 360f and 3f. Nothing is remembered, so they are rebuilt on each
    // recomposition and follow configuration changes.
    val appDimens = formMobileDimension(
        LocalConfiguration.current.screenWidthDp.toFloat(),
        LocalDensity.current.density,
    )
    // Typography depends on the dimensions just built, so it has to be created after
    // formMobileDimension.
    val appTypography = createMobileTypography(LocalDensity.current, appDimens)
    // All three values are provided together, so anything inside content reads colors, dimensions
    // and type from one consistent set.
    CompositionLocalProvider(
        LocalColors provides appColors,
        LocalDimens provides appDimens,
        MobileLocalType provides appTypography,
    ) {
        content()
    }
}
