/*
 * Builds FocusItemValues for index from bits of defaultsMask, with both middle fields set to
 * -1000. Bit 8 set, or bit 0x10 set, makes the matching key -1000 instead of its fixed constant,
 * and the last flag is true when bit 0x20 is clear. For example, mask 0x18 gives -1000 for both
 * keys and true.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.ui.input.key.key
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues

fun generateFocusItem(index: Int, defaultsMask: Int): FocusItemValues {
    val lastFocusedKey = if (defaultsMask and 8 != 0) -1000 else 864098530
    val lastFocusedRowKey = if (defaultsMask and 0x10 == 0) 329545364 else -1000
    return FocusItemValues(index, -1000, -1000, lastFocusedKey, lastFocusedRowKey, defaultsMask and 0x20 == 0)
}
