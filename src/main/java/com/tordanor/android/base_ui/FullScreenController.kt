package com.tordanor.android.base_ui

/**
 * The mobile single activity as the screens see it through LocalContext: full screen, system bars
 * and screen orientation for the player and the other screens.
 */
interface FullScreenController {
    var isFullScreenActive: Boolean
    var isNeedSkipDisableOneTime: Boolean
    var isPlayerScreen: Boolean
    var isLockOrientation: Boolean

    fun setAutoRotateActive(isActive: Boolean)

    fun setupDisplayStateParamAndAwaitTarget(orientation: Int, isPlayer: Boolean, activatedFullScreen: Boolean, lockOrientation: Boolean)

    fun hideSystemUI()

    fun showSystemUI()

    fun setupFullScreen(force: Boolean)

    fun setupFullScreenDisable()
}
