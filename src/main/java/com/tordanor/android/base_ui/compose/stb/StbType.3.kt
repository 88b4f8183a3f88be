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
import kotlin.reflect.KFunction

@Composable
fun StbAppMaterialTheme(
    appTheme: ThemeItem,
    onGlobalKeyListener: (event: KeyEvent) -> Boolean?,
    navBarController: NavBarController,
    localKeyEventsManager: LocalKeyEventsManager,
    getF4FromDataStore: KFunction<Boolean?>?,
    content: @Composable () -> Unit,
) {
    // Every theme value takes the single else branch, so the dark flavour colours are always used.
    // The cast throws ClassCastException if the config holds a different type.
    val stBaseColorsDark = when (appTheme.theme) {
        else -> {
            formStbDarkTheme(AppConfigProvider.config.stbFlavourColor as StbFlavorColors)
        }
    }

    // Scale of all dimensions relative to a 1080dp reference screen
    var baseScaleSix: Float
    val config = LocalConfiguration.current.smallestScreenWidthDp
    // Exact smallest widths use fixed multipliers that sit below the plain ratio: 675 gives 0.6
    // instead of 0.625, 720 gives 0.64 instead of about 0.667, and 1016 gives 0.9024 instead of
    // about 0.941. Only 540 matches its ratio of 0.5.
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
            // Any other width scales linearly. For example, 960 gives about 0.889 and 1080 gives
            // exactly 1.0. The Int is divided by a Float, so the result is never truncated.
            LocalConfiguration.current.smallestScreenWidthDp / 1080f
        }
    }
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    // This reads LocalDimens before the provider below replaces it, so the density comes from the
    // enclosing provider's AppDimens.
    val screenViewScale: Float = LocalDimens.current.density

    val context = LocalContext.current
    val displayManager = ContextCompat.getSystemService(context, DisplayManager::class.java)
    val display = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
    val actualWidth = display?.mode?.physicalWidth
    val actualDensity = context.resources.displayMetrics.density
    // Ratio of the physical display width to the width the configuration reports
    val calculatedDensity =
        if (actualWidth != null) actualWidth / (actualDensity * screenWidthDp) else 1f

    // Each field is its base value times baseScaleSix, and the field value is what counts, not its
    // name. At scale 0.5, dpForty is 20. tenPerWidth is 8.75% of the screen width, so 960 dp gives
    // 84.
    val appDimens = AppDimens(
        dpOne = 1 * baseScaleSix,
        dpTwo = 2 * baseScaleSix,
        dpThree = 3 * baseScaleSix,
        dpFour = 4 * baseScaleSix,
        dpFive = 5 * baseScaleSix,
        dpSix = 6 * baseScaleSix,
        dpEight = 8 * baseScaleSix,
        dpNine = 9 * baseScaleSix,
        dpTen = 10 * baseScaleSix,
        dpEleven = 11 * baseScaleSix,
        dpTwelve = 12 * baseScaleSix,
        dpThirteen = 13 * baseScaleSix,
        dpFourteen = 14 * baseScaleSix,
        dpFifteen = 15 * baseScaleSix,
        dpSixteen = 16 * baseScaleSix,
        dpSeventeen = 17 * baseScaleSix,
        dpEighteen = 18 * baseScaleSix,
        dpNineteen = 19 * baseScaleSix,
        dpTwenty = 20 * baseScaleSix,
        dpTwentyTwo = 22 * baseScaleSix,
        dpTwentyFour = 24 * baseScaleSix,
        dpTwentyFive = 25 * baseScaleSix,
        dpTwentySix = 26 * baseScaleSix,
        dpTwentyEight = 28 * baseScaleSix,
        dpTwentyNine = 29 * baseScaleSix,
        dpThirty = 30 * baseScaleSix,
        dpThirtyOne = 31 * baseScaleSix,
        dpThirtyTwo = 32 * baseScaleSix,
        dpThirtyFour = 34 * baseScaleSix,
        dpThirtyFive = 35 * baseScaleSix,
        dpThirtySix = 36 * baseScaleSix,
        dpThirtyEight = 38 * baseScaleSix,
        dpForty = 40 * baseScaleSix,
        dpFortyTwo = 42 * baseScaleSix,
        dpFortyFour = 44 * baseScaleSix,
        dpFortyFive = 45 * baseScaleSix,
        dpFortyEight = 48 * baseScaleSix,
        dpFifty = 50 * baseScaleSix,
        dpFiftyTwo = 52 * baseScaleSix,
        dpFiftyFour = 54 * baseScaleSix,
        dpFiftySix = 56 * baseScaleSix,
        dpSixty = 60 * baseScaleSix,
        dpSixtyFive = 65 * baseScaleSix,
        dpSixtyTwo = 62 * baseScaleSix,
        dpSixtyThree = 63 * baseScaleSix,
        dpSixtySix = 65 * baseScaleSix,
        dpSixtyFour = 64 * baseScaleSix,
        dpSixtyEight = 68 * baseScaleSix,
        dpSeventy = 70 * baseScaleSix,
        dpSeventyTwo = 72 * baseScaleSix,
        dpSeventyFour = 74 * baseScaleSix,
        dpSeventyFive = 75 * baseScaleSix,
        dpEighty = 80 * baseScaleSix,
        dpEightyTwo = 82 * baseScaleSix,
        dpEightyThree = 83 * baseScaleSix,
        dpEightyFive = 85 * baseScaleSix,
        dpEightyEight = 88 * baseScaleSix,
        dpNinetyTwo = 92 * baseScaleSix,
        dpNintySix = 96 * baseScaleSix,
        dpHundred = 100 * baseScaleSix,
        dpOneHundredTwo = 101 * baseScaleSix,
        dpOneHundredOne = 102 * baseScaleSix,
        dpOneHundredSix = 105 * baseScaleSix,
        dpOneHundredEleven = 111 * baseScaleSix,
        dpOneHundredEight = 109 * baseScaleSix,
        dpOneHundredNine = 112 * baseScaleSix,
        dpOneHundredFour = 116 * baseScaleSix,
        dpOneHundredOneTwenty = 120 * baseScaleSix,
        dpOneHundredOne23 = 123 * baseScaleSix,
        dpOneHundredOneTwentySeven = 127 * baseScaleSix,
        dpOneHundredThirtySix = 135 * baseScaleSix,
        dpOneHundredThirtySeven = 137 * baseScaleSix,
        dpOneHundredFourty = 140 * baseScaleSix,
        dpOneHundredForty1 = 141 * baseScaleSix,
        dpOneHundredForty2 = 142 * baseScaleSix,
        dpOneHundredForty3 = 143 * baseScaleSix,
        dpOneHundredForty4 = 144 * baseScaleSix,
        dpOneHundredForty5 = 145 * baseScaleSix,
        dpOneHundredFortyEight = 148 * baseScaleSix,
        dpOneHundredfortyNine = 149 * baseScaleSix,
        dpOneHundredFifty = 150 * baseScaleSix,
        dpOneHundredFiftySix = 156 * baseScaleSix,
        dpOneHundredSixty = 160 * baseScaleSix,
        dpOneHundredSixtyFour = 164 * baseScaleSix,
        dpOneHundredSixtyFive = 165 * baseScaleSix,
        dpOneHundredSixtySeven = 167 * baseScaleSix,
        dpOneHundredSixtyEight = 168 * baseScaleSix,
        dpOneHundredSeventyOne = 171 * baseScaleSix,
        dpOneHundredSeventyTwo = 172 * baseScaleSix,
        dpOneHundredSeventySix = 176 * baseScaleSix,
        dpOneHundredNinety = 190 * baseScaleSix,
        dpOneHunderdNinetyThree = 193 * baseScaleSix,
        dpOneHundredninetySix = 196 * baseScaleSix,
        dpTwoHundred = 200 * baseScaleSix,
        dpTwoHundredFour = 204 * baseScaleSix,
        dpTwoHundredseven = 207 * baseScaleSix,
        dpTwoHundredFourteen = 214 * baseScaleSix,
        dpTwoHundredSixteen = 216 * baseScaleSix,
        dpTwoHundredTwentyThree = 223 * baseScaleSix,
        dpTwoHundredThirtyFive = 235 * baseScaleSix,
        dpTwoHundredForty = 240 * baseScaleSix,
        dpTwoHundredFortyThree = 243 * baseScaleSix,
        dpTwoHundredFortyNine = 249 * baseScaleSix,
        dpTwoHundredFiftyOne = 251 * baseScaleSix,
        dpTwoHundredSixtyEight = 268 * baseScaleSix,
        dpTwoHundredSeventyone = 271 * baseScaleSix,
        dpTwoHundredSeventyEight = 278 * baseScaleSix,
        dpTwoHundredEighty = 280 * baseScaleSix,
        dpTwoHundredNintyTwo = 292 * baseScaleSix,
        dpThreeHundredTen = 310 * baseScaleSix,
        dpThreeHundredTwenty = 320 * baseScaleSix,
        dpThreeHundredThirtySix = 336 * baseScaleSix,
        dpThreeHundredForty = 340 * baseScaleSix,
        dpThreeHundredFourtyTwo = 342 * baseScaleSix,
        dpThreeHundredFourtyThree = 343 * baseScaleSix,
        dpThreeHundredFifty = 350 * baseScaleSix,
        dpThreeHundredSixty = 360 * baseScaleSix,
        dpThreeHundredSixtyFour = 364 * baseScaleSix,
        dpThreeHundredSixtySix = 364 * baseScaleSix,
        dpThreeHundredSeventySix = 376 * baseScaleSix,
        dpThreeHundredEightyTwo = 382 * baseScaleSix,
        dpThreeHundredEightyFour = 384 * baseScaleSix,
        dpFourHundredFourtyTwo = 422 * baseScaleSix,
        dpFourHundredFourtyFour = 424 * baseScaleSix,
        dpFourHundredFourtySix = 446 * baseScaleSix,
        dpFourHundredFifty = 450 * baseScaleSix,
        dpFourHundredSixty = 460 * baseScaleSix,

        dpFourHundredNintySix = 496 * baseScaleSix,
        dpFiveHundred = 500 * baseScaleSix,
        dpFiveHundredFour = 504 * baseScaleSix,
        dpFiveHundredTwelve = 512 * baseScaleSix,
        dpFiveHundredTwentyFive = 525 * baseScaleSix,
        dpFiveHundredFortyFive = 545 * baseScaleSix,
        dpFiveHundredFourty = 540 * baseScaleSix,
        dpFiveHundredSixty = 560 * baseScaleSix,
        dpFiveHundredSixtyeight = 568 * baseScaleSix,
        dpFiveHundredNinetyThree = 593 * baseScaleSix,
        dpSevenHundredOne = 701 * baseScaleSix,
        dpSevenHundredFourtyFour = 744 * baseScaleSix,
        dpSevenHundredSixtyEight = 768 * baseScaleSix,
        dpSevenHundredEightyFour = 784 * baseScaleSix,
        dpSevenHundredEightyseven = 787 * baseScaleSix,
        dpSixHundredFourtySix = 646 * baseScaleSix,
        dpSixHundredFiftyone = 651 * baseScaleSix,
        dpEightHundred = 800 * baseScaleSix,
        dpEightHundredFourty = 840 * baseScaleSix,
        dpNineHundredFiftytwo = 952 * baseScaleSix,
        dpOneThousandSix = 1006 * baseScaleSix,
        dpOneThousandForty = 1040 * baseScaleSix,
        screenWidth = screenWidthDp,
        tenPerWidth = screenWidthDp * 0.0875f,
        density = screenViewScale,
        baseScale = baseScaleSix,
        densityTest = calculatedDensity
    )

    // remember keeps one controller across recompositions, so logo state survives them.
    val logoController = remember {
        StbLogoController()
    }

    // This is not remembered, so every recomposition builds a new manager and provides it to
    // LocalGlobalKeyManager.
    val keyManager = GlobalKeyManager(onGlobalKeyListener, getF4FromDataStore)

    val textDensity = LocalDensity.current

    // Text sizes are written as scaled dp and converted with the current LocalDensity, so text
    // shrinks by the same baseScaleSix as layout. At 0.5, displayLarge is 40 dp with an 88 × 0.5 =
    // 44 dp line height. headlineSmall repeats headlineMedium, and bodyLarge differs from
    // bodyMedium only in weight.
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
    // Like the key manager, a new DialogManager is created on each recomposition.
    val dialogManager = DialogManager()
    // All locals are provided around MaterialTheme, so any composable in content can read colours,
    // dimensions, controllers and managers.
    CompositionLocalProvider(
        LocalColors provides stBaseColorsDark,
        LocalDimens provides appDimens,
        LocalNavBarController provides navBarController,
        LocalGlobalKeyManager provides keyManager,
        LocalDialogManager provides dialogManager,
        LocalKeyEventManager provides localKeyEventsManager,
        LocalStbLogoController provides logoController

    ) {
        // Only typography is overridden here. Colours reach content through LocalColors, not
        // through the Material colour scheme.
        MaterialTheme(
            typography = customTypography,
            content = content
        )
    }
}

/**
 * Full-screen lock dialog that wraps StbBaseLockedComponent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StbBaseLockedScreen(
    lockType: Int,
    onSuccessLockedAction: (String) -> Unit,
    onCancel: () -> Unit,
    header: String,
    setSpamTimeAction: (Long) -> Unit,
) {
    // Back press cannot dismiss the dialog, but other dismiss requests still call onCancel.
    BasicAlertDialog(
        onDismissRequest = onCancel,
        modifier = Modifier
            .fillMaxSize(),
        properties = DialogProperties(dismissOnBackPress = false,)
    ) {
        // The component takes setSpamTimeAction before onCancel, which differs from this
        // function's parameter order.
        StbBaseLockedComponent(lockType, onSuccessLockedAction, setSpamTimeAction, onCancel, header)
    }
}
