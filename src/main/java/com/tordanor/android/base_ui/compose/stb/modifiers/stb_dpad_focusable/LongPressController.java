/*
 * Holds one public mutable boolean flag, which starts as false.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable;

public final class LongPressController {

    public boolean isLongPressController = false;

}
