package com.tordanor.android.base_ui

/**
 * Marks an activity whose player fragments set the immersive full-screen flags themselves.
 */
interface FullScreenSetter
