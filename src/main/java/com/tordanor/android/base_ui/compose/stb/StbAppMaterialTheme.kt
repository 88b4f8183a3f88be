/*
 * Builds the app-wide Compose theme for a set-top-box screen and offers a helper that draws text
 * in the ProductSans font. StbAppMaterialTheme turns the device's smallest screen width into one
 * scale factor, baseScaleSix. It multiplies a fixed list of dp sizes and every typography size by
 * that factor, so layout and text shrink or grow together. It then exposes colors, dimensions,
 * controllers and managers to its content through composition locals, with MaterialTheme nested
 * inside so content sees both. CustomProductSans does no scaling of its own and expects an already
 * scaled dp size.
 */
package com.tordanor.android.base_ui.compose.stb

import android.hardware.display.DisplayManager
import android.view.Display
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.common.ProductSans
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.stb.app.GlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.app.LocalGlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import androidx.compose.runtime.State
import kotlin.reflect.KFunction0

/**
 * Root theme for the app's content; everything composed in content can read the providers set up
 * at the end. onGlobalKeyListener and getF4FromDataStore are only used to build a
 * GlobalKeyManager, while navBarController and localKeyEventsManager are handed to their
 * composition locals unchanged. A null getF4FromDataStore is passed on to GlobalKeyManager as is.
 */
@Composable
fun StbAppMaterialTheme(
    appTheme: ThemeItem,
    onGlobalKeyListener: (event: KeyEvent) -> Boolean,
    navBarController: NavBarController,
    localKeyEventsManager: LocalKeyEventsManager,
    getF4FromDataStore: KFunction0<State<Boolean>>?,
    content: @Composable () -> Unit,
) {
    // The when has only an else branch, so every appTheme.theme value gets the same dark palette
    // built from the configured flavour color. The cast to StbFlavorColors throws
    // ClassCastException if the config holds any other type.
    val stBaseColorsDark = when (appTheme.theme) {
        else -> {
            formStbDarkTheme(AppConfigProvider.config.stbFlavourColor as StbFlavorColors)
        }
    }

    // Scale of all dimensions relative to a 1080dp reference screen
    var baseScaleSix: Float
    // smallestScreenWidthDp is an Int, so it can be matched exactly against the table below.
    val config = LocalConfiguration.current.smallestScreenWidthDp
    // Listed widths use fixed factors that differ from a plain width/1080 ratio. For example, 720
    // gives 0.64 instead of 0.667, 810 gives 0.72 instead of 0.75, and 1016 gives 0.9024 instead
    // of 0.9407. Only 540 matches the ratio (0.5).
    baseScaleSix = when (config) {
        540 -> {
            0.5f
        }
        675 -> {
            0.6f
        }
        720 -> {
            0.64f

        }
        740 -> {
            0.659f
        }
        810 -> {
            0.72f
        }
        1016 -> {
            0.9024f
        }
        else -> {
            // Any unlisted width falls back to the ratio, with no clamping. For example, 1080
            // gives 1.0, 1200 gives about 1.111, and a width of 0 would give a factor of 0,
            // collapsing every size to zero.
            LocalConfiguration.current.smallestScreenWidthDp / 1080f
        }
    }
    // Used raw, not scaled, for screenWidth and for defaultPaddingLike168. A 1920dp-wide screen
    // gives exactly 168 for that padding (1920 × 0.0875).
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    // Read before the provider below runs, so this is whatever LocalDimens holds where the theme
    // is called, not the appDimens built in this function.
    val screenViewScale: Float = LocalDimens.current.density

    val context = LocalContext.current
    // Each step may yield null: no DisplayManager, no default display, or no mode. Any null makes
    // actualWidth null and leads to the 1f fallback below.
    val displayManager = ContextCompat.getSystemService(context, DisplayManager::class.java)
    val display = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
    val actualWidth = display?.mode?.physicalWidth
    // The density from resources, used with the reported width in dp to rebuild the pixel width
    // the configuration believes in.
    val actualDensity = context.resources.displayMetrics.density
    // Ratio of the physical display width to the width the configuration reports
    val calculatedDensity =
        if (actualWidth != null) actualWidth / (actualDensity * screenWidthDp) else 1f

    // Every valueNdp is N × baseScaleSix in dp. At factor 0.5, value40dp is 20dp; at 0.64,
    // value16dp is 10.24dp. The arguments are named, so their uneven order does not matter.
    // rateBySW carries the factor itself and scaleRatio the physical-to-reported width ratio, so
    // consumers can apply either one.
    val appDimens = AppDimens(
        value1dp = (1 * baseScaleSix).dp,
        value2dp = (2 * baseScaleSix).dp,
        value3dp = (3 * baseScaleSix).dp,
        value4dp = (4 * baseScaleSix).dp,
        value5dp = (5 * baseScaleSix).dp,
        value6dp = (6 * baseScaleSix).dp,
        value8dp = (8 * baseScaleSix).dp,
        value9dp = (9 * baseScaleSix).dp,
        value10dp = (10 * baseScaleSix).dp,
        value11dp = (11 * baseScaleSix).dp,
        value12dp = (12 * baseScaleSix).dp,
        value13dp = (13 * baseScaleSix).dp,
        value14dp = (14 * baseScaleSix).dp,
        value15dp = (15 * baseScaleSix).dp,
        value16dp = (16 * baseScaleSix).dp,
        value17dp = (17 * baseScaleSix).dp,
        value18dp = (18 * baseScaleSix).dp,
        value19dp = (19 * baseScaleSix).dp,
        value20dp = (20 * baseScaleSix).dp,
        value22dp = (22 * baseScaleSix).dp,
        value24dp = (24 * baseScaleSix).dp,
        value25dp = (25 * baseScaleSix).dp,
        value26dp = (26 * baseScaleSix).dp,
        value28dp = (28 * baseScaleSix).dp,
        value29dp = (29 * baseScaleSix).dp,
        value30dp = (30 * baseScaleSix).dp,
        value31dp = (31 * baseScaleSix).dp,
        value32dp = (32 * baseScaleSix).dp,
        value34dp = (34 * baseScaleSix).dp,
        value35dp = (35 * baseScaleSix).dp,
        value36dp = (36 * baseScaleSix).dp,
        value38dp = (38 * baseScaleSix).dp,
        value40dp = (40 * baseScaleSix).dp,
        value42dp = (42 * baseScaleSix).dp,
        value44dp = (44 * baseScaleSix).dp,
        value45dp = (45 * baseScaleSix).dp,
        value48dp = (48 * baseScaleSix).dp,
        value50dp = (50 * baseScaleSix).dp,
        value52dp = (52 * baseScaleSix).dp,
        value54dp = (54 * baseScaleSix).dp,
        value56dp = (56 * baseScaleSix).dp,
        value60dp = (60 * baseScaleSix).dp,
        value65dp = (65 * baseScaleSix).dp,
        value62dp = (62 * baseScaleSix).dp,
        value63dp = (63 * baseScaleSix).dp,
        value66dp = (66 * baseScaleSix).dp,
        value64dp = (64 * baseScaleSix).dp,
        value68dp = (68 * baseScaleSix).dp,
        value70dp = (70 * baseScaleSix).dp,
        value72dp = (72 * baseScaleSix).dp,
        value74dp = (74 * baseScaleSix).dp,
        value75dp = (75 * baseScaleSix).dp,
        value80dp = (80 * baseScaleSix).dp,
        value82dp = (82 * baseScaleSix).dp,
        value83dp = (83 * baseScaleSix).dp,
        value85dp = (85 * baseScaleSix).dp,
        value88dp = (88 * baseScaleSix).dp,
        value92dp = (92 * baseScaleSix).dp,
        value96dp = (96 * baseScaleSix).dp,
        value100dp = (100 * baseScaleSix).dp,
        value101dp = (101 * baseScaleSix).dp,
        value102dp = (102 * baseScaleSix).dp,
        value105dp = (105 * baseScaleSix).dp,
        value111dp = (111 * baseScaleSix).dp,
        value109dp = (109 * baseScaleSix).dp,
        value112dp = (112 * baseScaleSix).dp,
        value116dp = (116 * baseScaleSix).dp,
        value120dp = (120 * baseScaleSix).dp,
        value123dp = (123 * baseScaleSix).dp,
        value127dp = (127 * baseScaleSix).dp,
        value135dp = (135 * baseScaleSix).dp,
        value137dp = (137 * baseScaleSix).dp,
        value140dp = (140 * baseScaleSix).dp,
        value141dp = (141 * baseScaleSix).dp,
        value142dp = (142 * baseScaleSix).dp,
        value143dp = (143 * baseScaleSix).dp,
        value144dp = (144 * baseScaleSix).dp,
        value145dp = (145 * baseScaleSix).dp,
        value148dp = (148 * baseScaleSix).dp,
        value149dp = (149 * baseScaleSix).dp,
        value150dp = (150 * baseScaleSix).dp,
        value156dp = (156 * baseScaleSix).dp,
        value160dp = (160 * baseScaleSix).dp,
        value164dp = (164 * baseScaleSix).dp,
        value165dp = (165 * baseScaleSix).dp,
        value167dp = (167 * baseScaleSix).dp,
        value168dp = (168 * baseScaleSix).dp,
        value171dp = (171 * baseScaleSix).dp,
        value172dp = (172 * baseScaleSix).dp,
        value176dp = (176 * baseScaleSix).dp,
        value190dp = (190 * baseScaleSix).dp,
        value193dp = (193 * baseScaleSix).dp,
        value196dp = (196 * baseScaleSix).dp,
        value200dp = (200 * baseScaleSix).dp,
        value204dp = (204 * baseScaleSix).dp,
        value207dp = (207 * baseScaleSix).dp,
        value214dp = (214 * baseScaleSix).dp,
        value216dp = (216 * baseScaleSix).dp,
        value223dp = (223 * baseScaleSix).dp,
        value235dp = (235 * baseScaleSix).dp,
        value240dp = (240 * baseScaleSix).dp,
        value243dp = (243 * baseScaleSix).dp,
        value249dp = (249 * baseScaleSix).dp,
        value251dp = (251 * baseScaleSix).dp,
        value268dp = (268 * baseScaleSix).dp,
        value271dp = (271 * baseScaleSix).dp,
        value278dp = (278 * baseScaleSix).dp,
        value280dp = (280 * baseScaleSix).dp,
        value292dp = (292 * baseScaleSix).dp,
        value310dp = (310 * baseScaleSix).dp,
        value320dp = (320 * baseScaleSix).dp,
        value336dp = (336 * baseScaleSix).dp,
        value340dp = (340 * baseScaleSix).dp,
        value342dp = (342 * baseScaleSix).dp,
        value343dp = (343 * baseScaleSix).dp,
        value350dp = (350 * baseScaleSix).dp,
        value360dp = (360 * baseScaleSix).dp,
        value364dp = (364 * baseScaleSix).dp,
        value365dp = (365 * baseScaleSix).dp,
        value374dp = (374 * baseScaleSix).dp,
        value382dp = (382 * baseScaleSix).dp,
        value384dp = (384 * baseScaleSix).dp,
        value422dp = (422 * baseScaleSix).dp,
        value424dp = (424 * baseScaleSix).dp,
        value446dp = (446 * baseScaleSix).dp,
        value450dp = (450 * baseScaleSix).dp,
        value460dp = (460 * baseScaleSix).dp,

        value496dp = (496 * baseScaleSix).dp,
        value500dp = (500 * baseScaleSix).dp,
        value504dp = (504 * baseScaleSix).dp,
        value512dp = (512 * baseScaleSix).dp,
        value525dp = (525 * baseScaleSix).dp,
        value545dp = (545 * baseScaleSix).dp,
        value540dp = (540 * baseScaleSix).dp,
        value560dp = (560 * baseScaleSix).dp,
        value568dp = (568 * baseScaleSix).dp,
        value593dp = (593 * baseScaleSix).dp,
        value701dp = (701 * baseScaleSix).dp,
        value744dp = (744 * baseScaleSix).dp,
        value768dp = (768 * baseScaleSix).dp,
        value784dp = (784 * baseScaleSix).dp,
        value787dp = (787 * baseScaleSix).dp,
        value646dp = (646 * baseScaleSix).dp,
        value651dp = (651 * baseScaleSix).dp,
        value800dp = (800 * baseScaleSix).dp,
        value840dp = (840 * baseScaleSix).dp,
        value952dp = (952 * baseScaleSix).dp,
        value1006dp = (1006 * baseScaleSix).dp,
        value1040dp = (1040 * baseScaleSix).dp,
        screenWidth = screenWidthDp,
        defaultPaddingLike168 = screenWidthDp * 0.0875f,
        density = screenViewScale,
        rateBySW = baseScaleSix,
        scaleRatio = calculatedDensity
    )

    // Remembered, so the same StbLogoController survives recomposition.
    val logoController = remember {
        StbLogoController()
    }

    // Not remembered, so each recomposition of this function builds a new GlobalKeyManager from
    // the current listener and F4 getter. This differs from logoController and dialogManager.
    val keyManager = GlobalKeyManager(onGlobalKeyListener, getF4FromDataStore)

    // Current density, passed to dpToSp with each scaled text size so text follows baseScaleSix
    // like the dimensions do.
    val textDensity = LocalDensity.current

    // Sizes are given in dp at the 1080 reference and scaled before conversion. At factor 0.5,
    // displayLarge becomes 40dp on a 44dp line. headlineMedium and headlineSmall are identical,
    // and bodyLarge and bodyMedium differ only in weight. Styles not passed here, such as
    // bodySmall and the label styles, keep Typography's library defaults.
    val customTypography = Typography(
        displayLarge = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp((80 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((88 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        displayMedium = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp((52 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((62 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        displaySmall = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp((44 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((52 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        headlineLarge = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp((34 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((42 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        headlineMedium = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp((30 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((38 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        headlineSmall = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp((30 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((38 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        titleLarge = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = dpToSp((26 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((34 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        bodyLarge = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp((18 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((20 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        bodyMedium = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = dpToSp((18 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((20 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        titleMedium = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = dpToSp((22 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((30 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
        titleSmall = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = dpToSp((20 * baseScaleSix).dp, textDensity),
            lineHeight = dpToSp((26 * baseScaleSix).dp, textDensity),
            fontFamily = ProductSans,
        ),
    )
    // Remembered, so the same DialogManager survives recomposition and keeps its dialogs.
    val dialogManager = remember { DialogManager() }
    // Everything inside this block, including content via MaterialTheme, resolves these locals to
    // the values built above. Composables outside this call still see the outer values.
    CompositionLocalProvider(
        LocalColors provides stBaseColorsDark,
        LocalDimens provides appDimens,
        LocalNavBarController provides navBarController,
        LocalGlobalKeyManager provides keyManager,
        LocalDialogManager provides dialogManager,
        LocalKeyEventManager provides localKeyEventsManager,
        LocalStbLogoController provides logoController

    ) {
        // Only typography is set, so the color scheme and shapes come from MaterialTheme's
        // defaults. The app palette reaches content only through LocalColors.
        MaterialTheme(
            typography = customTypography,
            content = content
        )
    }
}

/**
 * Draws text in ProductSans at fontSizeDp converted through dpToSp with the current density. The
 * size is not multiplied by baseScaleSix here, so callers pass an already scaled value, such as
 * one read from LocalDimens. overflow defaults to an ellipsis, and textAlign null leaves alignment
 * to Text.
 */
@Composable
fun CustomProductSans(
    text: String,
    textColor: Color,
    maxLines: Int,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
    fontSizeDp: Dp,
    fontWeight: FontWeight,
) {
    // softWrap is false, so lines break only at explicit line breaks; long text is cut by overflow
    // instead of wrapping onto another line. The line height is 0.6 × the font size, so a 20dp
    // font gets a 12dp line, tighter than the glyph height.
    androidx.compose.material3.Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = false,
        maxLines = maxLines,
        minLines = minLines,
        style = TextStyle(
            fontSize = fontSizeDp.dpToSp(density = LocalDensity.current),
            fontWeight = fontWeight,
            fontFamily = ProductSans,
            lineHeight = (fontSizeDp * 0.6f).dpToSp(density = LocalDensity.current)
        )
    )
}
