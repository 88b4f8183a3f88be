/*
 * Bundles a fixed table of Dp sizes with a few screen-derived floats into one AppDimens, which
 * formMobileDimension builds and LocalDimens hands to composables. getDpByValue and
 * getPxByDpForImageScale scale by rateBySW, and the image-scale method also multiplies by
 * scaleRatio. The density-based conversions instead use a Density, either passed in or read from
 * the composition. With the values formMobileDimension supplies, rateBySW and scaleRatio are both
 * 1.0, so the two scaled conversions leave numbers unchanged.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.AppConfigProvider

/**
 * When built by formMobileDimension, each valueNdp field holds exactly N dp. Callers pass
 * arguments by position, so the parameter order must match every argument list, including where
 * numbers are out of sequence, such as 111 before 109 and 646 after 787.
 */
class AppDimens(
    val value1dp: Dp,
    val value2dp: Dp,
    val value3dp: Dp,
    val value4dp: Dp,
    val value5dp: Dp,
    val value6dp: Dp,
    val value8dp: Dp,
    val value9dp: Dp,
    val value10dp: Dp,
    val value11dp: Dp,
    val value12dp: Dp,
    val value13dp: Dp,
    val value14dp: Dp,
    val value15dp: Dp,
    val value16dp: Dp,
    val value17dp: Dp,
    val value18dp: Dp,
    val value19dp: Dp,
    val value20dp: Dp,
    val value22dp: Dp,
    val value24dp: Dp,
    val value25dp: Dp,
    val value26dp: Dp,
    val value28dp: Dp,
    val value29dp: Dp,
    val value30dp: Dp,
    val value31dp: Dp,
    val value32dp: Dp,
    val value34dp: Dp,
    val value35dp: Dp,
    val value36dp: Dp,
    val value38dp: Dp,
    val value40dp: Dp,
    val value42dp: Dp,
    val value44dp: Dp,
    val value45dp: Dp,
    val value48dp: Dp,
    val value50dp: Dp,
    val value52dp: Dp,
    val value54dp: Dp,
    val value56dp: Dp,
    val value60dp: Dp,
    val value62dp: Dp,
    val value63dp: Dp,
    val value64dp: Dp,
    val value65dp: Dp,
    val value66dp: Dp,
    val value68dp: Dp,
    val value70dp: Dp,
    val value72dp: Dp,
    val value74dp: Dp,
    val value75dp: Dp,
    val value80dp: Dp,
    val value82dp: Dp,
    val value83dp: Dp,
    val value85dp: Dp,
    val value88dp: Dp,
    val value92dp: Dp,
    val value96dp: Dp,
    val value100dp: Dp,
    val value101dp: Dp,
    val value102dp: Dp,
    val value105dp: Dp,
    val value111dp: Dp,
    val value109dp: Dp,
    val value112dp: Dp,
    val value116dp: Dp,
    val value120dp: Dp,
    val value123dp: Dp,
    val value127dp: Dp,
    val value135dp: Dp,
    val value137dp: Dp,
    val value140dp: Dp,
    val value141dp: Dp,
    val value142dp: Dp,
    val value143dp: Dp,
    val value144dp: Dp,
    val value145dp: Dp,
    val value148dp: Dp,
    val value149dp: Dp,
    val value150dp: Dp,
    val value156dp: Dp,
    val value160dp: Dp,
    val value164dp: Dp,
    val value165dp: Dp,
    val value167dp: Dp,
    val value168dp: Dp,
    val value171dp: Dp,
    val value172dp: Dp,
    val value176dp: Dp,
    val value190dp: Dp,
    val value193dp: Dp,
    val value196dp: Dp,
    val value200dp: Dp,
    val value204dp: Dp,
    val value207dp: Dp,
    val value214dp: Dp,
    val value216dp: Dp,
    val value223dp: Dp,
    val value235dp: Dp,
    val value240dp: Dp,
    val value243dp: Dp,
    val value249dp: Dp,
    val value251dp: Dp,
    val value268dp: Dp,
    val value271dp: Dp,
    val value278dp: Dp,
    val value280dp: Dp,
    val value292dp: Dp,
    val value310dp: Dp,
    val value320dp: Dp,
    val value336dp: Dp,
    val value340dp: Dp,
    val value342dp: Dp,
    val value343dp: Dp,
    val value350dp: Dp,
    val value360dp: Dp,
    val value364dp: Dp,
    val value365dp: Dp,
    val value374dp: Dp,
    val value382dp: Dp,
    val value384dp: Dp,
    val value422dp: Dp,
    val value424dp: Dp,
    val value446dp: Dp,
    val value450dp: Dp,
    val value460dp: Dp,
    val value496dp: Dp,
    val value500dp: Dp,
    val value504dp: Dp,
    val value512dp: Dp,
    val value525dp: Dp,
    val value545dp: Dp,
    val value540dp: Dp,
    val value560dp: Dp,
    val value568dp: Dp,
    val value593dp: Dp,
    val value701dp: Dp,
    val value744dp: Dp,
    val value768dp: Dp,
    val value784dp: Dp,
    val value787dp: Dp,
    val value646dp: Dp,
    val value651dp: Dp,
    val value800dp: Dp,
    val value840dp: Dp,
    val value952dp: Dp,
    val value1006dp: Dp,
    val value1040dp: Dp,
    val screenWidth: Float,
    val defaultPaddingLike168: Float,
    val rateBySW: Float,
    val density: Float,
    val scaleRatio: Float
) {

    // Turns a raw number into Dp, scaling it by rateBySW only when the app config reports a TV
    // box; otherwise the number is used as dp directly. For example, with rateBySW 0.5, 100 gives
    // 50.dp on a TV box and 100.dp elsewhere.
    fun getDpByValue(pixel: Float): Dp {
        return if (AppConfigProvider.config.isTvBox) (pixel * rateBySW).dp else pixel.dp
    }

    // Divides by rateBySW and multiplies by scaleRatio, with no TV-box check. With rateBySW 0.5
    // and scaleRatio 1.0, 50.dp gives 1 / 0.5 * 50 * 1 = 100, the inverse of the TV-box branch of
    // getDpByValue.
    fun getPxByDpForImageScale(dpValue: Dp): Float = 1 / rateBySW * dpValue.value * scaleRatio

    /** The pixels of a Dp at the composition's density, as the STB components measure their frames. */
    @Composable
    @JvmName("getPxOfDp")
    fun getPxByDpDensity(dpValue: Dp): Float = with(LocalDensity.current) { dpValue.toPx() }

    companion object {
        /**
         * Divides the pixel count by the given density's scale, so it needs no composition; 96 px
         * at density 2.0 gives 48.dp.
         */
        @JvmStatic
        fun getDpByPxForNavBar(pixel: Float, density: Density): Dp = with(density) { pixel.toDp() }

        /**
         * This is an extension twin of the member getPxByDpDensity. Because it reads
         * LocalDensity.current, it can only run during composition; 24.dp at density 3.0 gives 72
         * px.
         */
        @JvmStatic
        @Composable
        fun Dp.getPxByDpDensity(): Float {
            val density = LocalDensity.current
            // Inside with(density), a plain this would be the Density, so the labelled this is
            // needed to reach the Dp receiver.
            return with(density) { this@getPxByDpDensity.toPx() }
        }
    }
}

/**
 * This is a static local, so providing a new AppDimens recomposes the whole subtree below it
 * rather than only the readers. Outside the app themes it holds unscaled sizes.
 */
val LocalDimens = staticCompositionLocalOf { formMobileDimension(0f, 1f) }

/**
 * Builds the mobile set, giving every valueNdp N.dp in the constructor's exact order and fixing
 * rateBySW and scaleRatio at 1.0.
 */
fun formMobileDimension(screenWidth: Float, density: Float): AppDimens {
    // screenWidth is passed through and also scaled; for example 400 gives 400 * 0.0875 = 35.0.
    // density is passed as given.
    return AppDimens(
        1.dp, 2.dp, 3.dp, 4.dp, 5.dp, 6.dp, 8.dp, 9.dp, 10.dp, 11.dp, 12.dp, 13.dp,
        14.dp, 15.dp, 16.dp, 17.dp, 18.dp, 19.dp, 20.dp, 22.dp, 24.dp, 25.dp, 26.dp, 28.dp,
        29.dp, 30.dp, 31.dp, 32.dp, 34.dp, 35.dp, 36.dp, 38.dp, 40.dp, 42.dp, 44.dp, 45.dp,
        48.dp, 50.dp, 52.dp, 54.dp, 56.dp, 60.dp, 62.dp, 63.dp, 64.dp, 65.dp, 66.dp, 68.dp,
        70.dp, 72.dp, 74.dp, 75.dp, 80.dp, 82.dp, 83.dp, 85.dp, 88.dp, 92.dp, 96.dp, 100.dp,
        101.dp, 102.dp, 105.dp, 111.dp, 109.dp, 112.dp, 116.dp, 120.dp, 123.dp, 127.dp, 135.dp, 137.dp,
        140.dp, 141.dp, 142.dp, 143.dp, 144.dp, 145.dp, 148.dp, 149.dp, 150.dp, 156.dp, 160.dp, 164.dp,
        165.dp, 167.dp, 168.dp, 171.dp, 172.dp, 176.dp, 190.dp, 193.dp, 196.dp, 200.dp, 204.dp, 207.dp,
        214.dp, 216.dp, 223.dp, 235.dp, 240.dp, 243.dp, 249.dp, 251.dp, 268.dp, 271.dp, 278.dp, 280.dp,
        292.dp, 310.dp, 320.dp, 336.dp, 340.dp, 342.dp, 343.dp, 350.dp, 360.dp, 364.dp, 365.dp, 374.dp,
        382.dp, 384.dp, 422.dp, 424.dp, 446.dp, 450.dp, 460.dp, 496.dp, 500.dp, 504.dp, 512.dp, 525.dp,
        545.dp, 540.dp, 560.dp, 568.dp, 593.dp, 701.dp, 744.dp, 768.dp, 784.dp, 787.dp, 646.dp, 651.dp,
        800.dp, 840.dp, 952.dp, 1006.dp, 1040.dp, screenWidth, screenWidth * 0.0875f, 1.0f, density, 1.0f
    )
}
