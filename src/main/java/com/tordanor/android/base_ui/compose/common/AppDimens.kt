package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.AppConfigProvider

/**
 * Precomputed Dp values, each named by its design size, plus the inputs used to scale raw sizes at
 * runtime.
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

    // On TV boxes the raw value is scaled by rateBySW, e.g. 100 with rateBySW 1.5 gives 150.dp.
    // Elsewhere it passes through as plain dp.
    fun getDpByValue(pixel: Float): Dp {
        return if (AppConfigProvider.config.isTvBox()) (pixel * rateBySW).dp else pixel.dp
    }

    // Undoes the rateBySW scaling, then applies scaleRatio, on every device type. For example,
    // 100.dp with rateBySW 2 and scaleRatio 1 gives 50. A rateBySW of zero yields infinity.
    fun getPxByDpForImageScale(dpValue: Dp): Float = 1 / rateBySW * dpValue.value * scaleRatio

    companion object {
        /**
         * Uses only the passed density, never rateBySW, so nav bar sizes stay unscaled on TV
         * boxes.
         */
        @JvmStatic
        fun getDpByPxForNavBar(pixel: Float, density: Density): Dp = with(density) { pixel.toDp() }

        @JvmStatic
        @Composable
        fun Dp.getPxByDpDensity(): Float {
            val density = LocalDensity.current
            // The label targets the receiver Dp rather than the companion object.
            return with(density) { this@getPxByDpDensity.toPx() }
        }
    }
}
