package com.tordanor.android.epg_ui.presentation.mobile.environments

/**
 * The edge a fade starts from. FadingEdgeDrawLambda reads the ordinal: left, right, bottom, top.
 */
enum class FadeSide { LEFT, RIGHT, BOTTOM, TOP }
