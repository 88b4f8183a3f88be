/*
 * Builds two screen helpers that share the multifile class MobileButtonsKt: a poster size derived
 * from screen width, height and device type, and a list copy with a bundle stub prepended when
 * needed.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.mobile.components.cards.getOrientation
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet

// The poster width and height (packed below as raw float bits, width in the high 32), derived
// from the current screen configuration.
@Composable
fun getPosterSize(): DpSize {
    // Width always equals screenWidthDp; only the height rule varies. On a phone 400dp wide,
    // height is 1.443 × 400 = 577.2dp.
    val packed = if (isTablet()) {
        // Returning 2 uses 80% of screen height; any other value gives width × 0.5625059, so 800dp
        // wide yields about 450dp.
        if (getOrientation() == 2) {
            ((LocalConfiguration.current.screenWidthDp.toFloat()).toRawBits().toLong() shl 32) or
                    ((LocalConfiguration.current.screenHeightDp * 0.8f).toRawBits().toLong() and 0xFFFFFFFFL)
        } else {
            ((LocalConfiguration.current.screenWidthDp.toFloat()).toRawBits().toLong() shl 32) or
                    (((LocalConfiguration.current.screenWidthDp * 0.5625059).toFloat()).toRawBits().toLong() and 0xFFFFFFFFL)
        }
    } else {
        ((LocalConfiguration.current.screenWidthDp.toFloat()).toRawBits().toLong() shl 32) or
                ((1.443f * LocalConfiguration.current.screenWidthDp.toFloat()).toRawBits().toLong() and 0xFFFFFFFFL)
    }
    // Shifting right recovers width bits; toInt keeps only the low 32 height bits.
    return DpSize(Float.fromBits((packed shr 32).toInt()).dp, Float.fromBits(packed.toInt()).dp)
}

// Copies the list and puts the bundle stub in front unless the first entry already is the bundle.
fun validateListForBundleStub(
    bundle: BundleItem?,
    itemList: List<BaseIdEntity>,
    bundleStub: BaseIdEntity
): ArrayList<BaseIdEntity> {
    // A new list, so itemList itself is never modified.
    val stubList = ArrayList<BaseIdEntity>()
    stubList.addAll(itemList)

    if (bundle != null) {
        // An empty itemList gets no stub even when a bundle exists.
        if (itemList.isNotEmpty()) {
            val firstItem = itemList.first()
            if (firstItem == null || firstItem.id != bundle.id) {
                stubList.add(0, bundleStub)
            }
        }

    }

    return stubList
}
