/*
 * An empty interface; a class implementing it gains no methods to provide.
 */
package com.tordanor.android.base_ui.compose.object_style_player;

public interface InternalFeatureParams {
}
