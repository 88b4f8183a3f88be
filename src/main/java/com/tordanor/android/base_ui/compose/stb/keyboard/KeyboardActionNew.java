/*
 * Empty abstract base that groups the stateless keyboard action types under one type.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public abstract class KeyboardActionNew {
}
