/*
 * Immutable PiP flag; getPipState reads a null isActive as inactive.
 */
package com.tordanor.media_ui.compose

data class PipModeState(val isActive: Boolean?)
