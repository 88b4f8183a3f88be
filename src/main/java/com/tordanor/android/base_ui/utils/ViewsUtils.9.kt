/*
 * Builds the set-top-box theme by choosing a scale factor from the smallest screen width and
 * multiplying a fixed set of sizes into an AppDimens. Text styles are then derived from those same
 * dimensions, so text and layout scale together. The colors, dimensions, typography and several
 * controllers are published as composition locals before the content runs inside MaterialTheme.
 * StbCatchupsDatesGrid hands its focus manager to its subtree the same way and reads the palette
 * that StbAppMaterialTheme provides.
 */
package com.tordanor.android.base_ui.utils

import android.content.res.Configuration
import android.hardware.display.DisplayManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.common.ProductSans
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalColors
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventManager
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.formStbDarkTheme
import com.tordanor.android.base_ui.compose.stb.app.GlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.app.LocalGlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsDatesGridContent
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.PersistentList

/**
 * Root theme for the set-top-box UI. Every parameter except appTheme is passed straight into a
 * composition local or into GlobalKeyManager, and content sees all of them through the providers
 * set up below.
 */
@Composable
fun StbAppMaterialTheme(
    appTheme: ThemeItem,
    onGlobalKeyListener: ((KeyEvent) -> Pair<Boolean, (() -> Unit)?>),
    navBarController: NavBarController,
    localKeyEventsManager: LocalKeyEventsManager,
    globalKeyAction: KFunction1<Key, Unit>?,
    content: @Composable () -> Unit
) {
    // Only the dark palette is provided; the theme value is read but not used.
    appTheme.theme

    val stbColorFlavor = AppConfigProvider.config.stbFlavourColor
    // The `as` cast throws ClassCastException if the configured flavour is not a StbFlavorColors,
    // so the configuration must hold one.
    val colors = formStbDarkTheme(stbColorFlavor as StbFlavorColors)

    val configuration: Configuration = LocalConfiguration.current
    // Known STB screen sizes use fixed scale factors, others scale against a 1080dp base.
    val scale = when (configuration.smallestScreenWidthDp) {
        // The listed widths do not follow the fallback formula: 720 would give 720 / 1080 ≈ 0.667
        // but is set to 0.64. An unlisted width such as 960 gives 960 / 1080 ≈ 0.889, and 1080
        // gives exactly 1.0.
        540 -> 0.5f
        675 -> 0.6f
        720 -> 0.64f
        740 -> 0.659f
        810 -> 0.72f
        1016 -> 0.9024f
        else -> configuration.smallestScreenWidthDp / 1080f
    }
    // Width in dp. It is stored unscaled in the dimensions and is also used below to work out the
    // display density ratio.
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    // Takes the density from whatever AppDimens an outer provider supplies, so that value carries
    // unchanged into the new dimensions.
    val appDensity = LocalDimens.current.density
    val context = LocalContext.current
    // getSystemService can return null, so each later step is a safe call and a missing service
    // ends in the fallback ratio of 1.
    val displayManager = ContextCompat.getSystemService(context, DisplayManager::class.java)
    // Display id 0 is Android's default display.
    val display = displayManager?.getDisplay(0)
    // Physical pixel width of the display's current mode, or null when the display or its mode is
    // unavailable.
    val displayWidth = display?.mode?.physicalWidth
    val deviceDensity = context.resources.displayMetrics.density
    // Ratio of physical pixels to the pixels the app lays out. For example, a 3840-pixel panel
    // with screenWidth 960 dp at device density 2 gives 3840 / 1920 = 2.0. The Int width divided
    // by a Float yields a Float.
    val displayDensity = if (displayWidth != null) displayWidth / (screenWidth * deviceDensity)
    else 1f

    // Each fN field is scale × N as a plain Float, and callers turn it into dp, as getTypography
    // does. With scale 0.64, f100 = 64 and tvScrollingRailScreenWidthPart for a 1920 dp screen is
    // 168.
    val stbDimens = AppDimens(
        f1 = scale * 1, f2 = scale * 2, f3 = scale * 3, f4 = scale * 4,
        f5 = scale * 5, f6 = scale * 6, f8 = scale * 8, f9 = scale * 9,
        f10 = scale * 10, f11 = scale * 11, f12 = scale * 12, f13 = scale * 13,
        f14 = scale * 14, f15 = scale * 15, f16 = scale * 16, f17 = scale * 17,
        f18 = scale * 18, f19 = scale * 19, f20 = scale * 20, f22 = scale * 22,
        f24 = scale * 24, f25 = scale * 25, f26 = scale * 26, f28 = scale * 28,
        f29 = scale * 29, f30 = scale * 30, f31 = scale * 31, f32 = scale * 32,
        f34 = scale * 34, f35 = scale * 35, f36 = scale * 36, f38 = scale * 38,
        f40 = scale * 40, f42 = scale * 42, f44 = scale * 44, f45 = scale * 45,
        f48 = scale * 48, f50 = scale * 50, f52 = scale * 52, f56 = scale * 56,
        f60 = scale * 60, f62 = scale * 62, f63 = scale * 63, f64 = scale * 64,
        f65 = scale * 65, f68 = scale * 68, f70 = scale * 70, f72 = scale * 72,
        f74 = scale * 74, f75 = scale * 75, f80 = scale * 80, f83 = scale * 83,
        f82 = scale * 82, f85 = scale * 85, f92 = scale * 92, f96 = scale * 96,
        f88 = scale * 88, f100 = scale * 100, f101 = scale * 101, f105 = scale * 105,
        f109 = scale * 109, f112 = scale * 112, f116 = scale * 116, f120 = scale * 120,
        f123 = scale * 123, f127 = scale * 127, f135 = scale * 135, f137 = scale * 137,
        f140 = scale * 140, f141 = scale * 141, f142 = scale * 142, f145 = scale * 145,
        f149 = scale * 149, f150 = scale * 150, f156 = scale * 156, f160 = scale * 160,
        f164 = scale * 164, f165 = scale * 165, f167 = scale * 167, f168 = scale * 168,
        f171 = scale * 171, f172 = scale * 172, f176 = scale * 176, f190 = scale * 190,
        f193 = scale * 193, f196 = scale * 196, f204 = scale * 204, f207 = scale * 207,
        f214 = scale * 214, f223 = scale * 223, f235 = scale * 235, f240 = scale * 240,
        f243 = scale * 243, f249 = scale * 249, f251 = scale * 251, f268 = scale * 268,
        f278 = scale * 278, f280 = scale * 280, f292 = scale * 292, f310 = scale * 310,
        f320 = scale * 320, f340 = scale * 340, f342 = scale * 342, f343 = scale * 343,
        f336 = scale * 336, f360 = scale * 360, f364 = scale * 364, f382 = scale * 382,
        f384 = scale * 384, f422 = scale * 422, f424 = scale * 424, f460 = scale * 460,
        f496 = scale * 496, f525 = scale * 525, f568 = scale * 568, f560 = scale * 560,
        f701 = scale * 701, f744 = scale * 744, f784 = scale * 784, f787 = scale * 787,
        f450 = scale * 450, f500 = scale * 500, f504 = scale * 504, f512 = scale * 512,
        f646 = scale * 646, f651 = scale * 651, f800 = scale * 800, f1006 = scale * 1006,
        f1040 = scale * 1040, screenWidth = screenWidth, tvScrollingRailScreenWidthPart = screenWidth * 0.0875f,
        scaleFactor = scale, density = appDensity,
        displayDensity = displayDensity
    )


    // Remembered, so the same logo controller instance survives recomposition.
    val stbLogoController =
        remember {
            StbLogoController()
        }

    // Built on every recomposition, so it always holds the current listener and action lambdas
    // passed in by the caller.
    val globalKeyManager =
        GlobalKeyManager(
            onGlobalKeyEvent = onGlobalKeyListener,
            globalKeyAction = globalKeyAction
        )

    val density = LocalDensity.current
    // Recomputed on each composition from the current density and the freshly scaled dimensions.
    val typography = getTypography(density, stbDimens)

    // Remembered, so the same DialogManager survives recomposition and keeps its dialogs.
    val dialogManager =
        remember { DialogManager() }

    // MaterialTheme sits inside the providers, so content can read both these locals and
    // MaterialTheme.typography.
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalDimens provides stbDimens,
        LocalNavBarController provides navBarController,
        LocalGlobalKeyManager provides globalKeyManager,
        LocalDialogManager provides dialogManager,
        LocalKeyEventManager provides localKeyEventsManager,
        LocalStbLogoController provides stbLogoController,
    ) {
        // Only typography is replaced here. Color scheme and shapes stay at Material defaults, and
        // app colors reach the UI through LocalColors instead.
        MaterialTheme(
            typography = typography,
            content = content
        )
    }
}


/**
 * Maps Material text roles to bold or normal ProductSans, with sizes and line heights taken from
 * the scaled dimensions through dpToSp and the given density. For example, at scale 0.64
 * displayLarge uses f80 = 51.2 dp for size and f88 = 56.32 dp for line height. titleLarge and
 * titleMedium are identical, and labelLarge differs from labelMedium only in weight. Roles not
 * listed keep Material defaults.
 */
private fun getTypography(density: Density, dimensions: AppDimens): Typography =
    Typography(
        displayLarge = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp(dimensions.f80.dp, density),
            lineHeight = dpToSp(dimensions.f88.dp, density)
        ),
        headlineLarge = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp(dimensions.f52.dp, density),
            lineHeight = dpToSp(dimensions.f62.dp, density),
        ),
        headlineMedium = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp(dimensions.f44.dp, density),
            lineHeight = dpToSp(dimensions.f52.dp, density),
        ),
        headlineSmall = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp(dimensions.f34.dp, density),
            lineHeight = dpToSp(dimensions.f42.dp, density),
        ),
        titleLarge = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp(dimensions.f30.dp, density),
            lineHeight = dpToSp(dimensions.f38.dp, density),
        ),
        titleMedium = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp(dimensions.f30.dp, density),
            lineHeight = dpToSp(dimensions.f38.dp, density),
        ),
        titleSmall = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Normal,
            fontSize = dpToSp(dimensions.f26.dp, density),
            lineHeight = dpToSp(dimensions.f34.dp, density),
        ),
        bodyLarge = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Normal,
            fontSize = dpToSp(dimensions.f22.dp, density),
            lineHeight = dpToSp(dimensions.f30.dp, density),
        ),
        bodyMedium = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Normal,
            fontSize = dpToSp(dimensions.f20.dp, density),
            lineHeight = dpToSp(dimensions.f26.dp, density),
        ),
        labelLarge = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp(dimensions.f18.dp, density),
            lineHeight = dpToSp(dimensions.f20.dp, density),
        ),
        labelMedium = TextStyle(
            fontFamily = ProductSans,
            fontWeight = FontWeight.Normal,
            fontSize = dpToSp(dimensions.f18.dp, density),
            lineHeight = dpToSp(dimensions.f20.dp, density),
        )
    )

/**
 * Wraps the catch-up dates grid so that its descendants share the focus manager given here. It
 * must run under a provider of LocalColors, such as StbAppMaterialTheme.
 */
@Composable
fun StbCatchupsDatesGrid(
    items: PersistentList<*>,
    date: Long?,
    onAction: KFunction<Unit>,
    customFocusManagerForDates: CustomFocusManager,
    isActive: Boolean
) {

    // The same manager is both provided as a local and passed directly as focusManager, so code
    // reading either one gets one instance.
    CompositionLocalProvider(
        LocalCustomFocusManager provides customFocusManagerForDates,
    ) {
        // Read inside the provider, from the palette supplied by the enclosing theme. The headline
        // always uses paletteWhite.
        val colors = LocalColors.current
        StbCatchupsDatesGridContent(
            date = date,
            focusManager = customFocusManagerForDates,
            headlineColor = colors.paletteWhite,
            items = items,
            isActive = isActive,
            onAction = onAction
        )
    }
}
