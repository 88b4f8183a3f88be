/*
 * Wraps one of several composable calls, each taking a modifier and a content lambda, as a plain
 * function of a composer and a changed value, so the call can be re-run later with the captured
 * arguments. The classId chosen at construction picks which call runs, and the secondary
 * constructor always picks 0, the column layout. Every branch ignores the incoming changed
 * argument and builds its flags only from the stored values.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.text.contextmenu.internal.ProvideBothDefaultProviders
import androidx.compose.foundation.text.contextmenu.internal.ProvideDefaultPlatformTextContextMenuProviders
import androidx.compose.foundation.text.contextmenu.internal.ProvideDefaultTextContextMenuDropdown
import androidx.compose.foundation.text.contextmenu.internal.ProvidePlatformTextContextMenuToolbar
import androidx.compose.foundation.text.contextmenu.internal.`ProvidePlatformTextContextMenuToolbar$1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

/**
 * flags acts as the default mask when classId is 0 and as the base changed bits for every other
 * id.
 */
internal class CommonComponentsLambda0(
    private val modifier: Modifier,
    private val content: ComposableLambdaImpl,
    private val flags: Int,
    private val classId: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) : Function2<Composer, Int, Unit> {

    // The changed flags of the layout call are fixed, only its default mask is kept.
    @Suppress("UNUSED_PARAMETER")
    constructor(
        modifier: Modifier,
        content: ComposableLambdaImpl,
        changed: Int,
        defaultFlags: Int,
    ) : this(modifier, content, defaultFlags, 0, 0)

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // This branch passes a fixed value to updateChangedFlags, and the stored flags go
                // through as the last argument instead.
                val updateChangedFlags = Updater.updateChangedFlags(49)
                MobileScreenColumnLayout(modifier, content, composer, updateChangedFlags, flags)
            }

            1 -> {
                // The other branches set bit 1 on the stored flags before updateChangedFlags; for
                // example, a stored 6 becomes 7.
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                ProvidePlatformTextContextMenuToolbar(modifier, content, composer, updateChangedFlags)
            }

            2 -> {
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                `ProvidePlatformTextContextMenuToolbar$1`(modifier, content, composer, updateChangedFlags)
            }

            3 -> {
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                ProvideDefaultTextContextMenuDropdown(modifier, content, composer, updateChangedFlags)
            }

            4 -> {
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                ProvideDefaultPlatformTextContextMenuProviders(modifier, content, composer, updateChangedFlags)
            }

            else -> {
                // Any id other than 0 to 4, including a negative one, falls through to
                // ProvideBothDefaultProviders.
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                ProvideBothDefaultProviders(modifier, content, composer, updateChangedFlags)
            }
        }
    }
}
