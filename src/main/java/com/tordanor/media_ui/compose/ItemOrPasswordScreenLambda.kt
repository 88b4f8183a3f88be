/*
 * One class serves two composable callbacks, chosen by which constructor built it: the first
 * renders a player item from a modifier, handler and logo dto, and the second renders the
 * change-password settings screen from a password, callback and error block. Both store their
 * three objects in untyped slots beside two booleans, and invoke casts the slots back according to
 * classId.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import coil3.decode.DecodeUtils
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.settings_core.SettingsErrorBlock
import kotlin.jvm.functions.Function2
import kotlin.reflect.KFunction

private class ItemOrPasswordScreenLambda : Function2<Composer?, Int, Unit> {
    /**
     * Set only by the constructors: 0 selects the player item branch, and any other value selects
     * the password branch.
     */
    private val classId: Int

    /**
     * The meaning of these slots depends on classId, so each constructor and the matching casts in
     * invoke must keep the same order, or the cast throws.
     */
    private val first: Any
    private val second: Any
    private val third: Any

    private val flag: Boolean
    private val flagB: Boolean

    constructor(
        modifier: Modifier,
        handler: PlayerStateHandler,
        dto: LogoUrlDto,
        flag: Boolean,
        flagB: Boolean,
        i: Int,
    ) {
        this.classId = 0
        this.first = modifier
        this.second = handler
        this.third = dto
        this.flag = flag
        this.flagB = flagB
    }

    constructor(
        flag: Boolean,
        password: String,
        callback: KFunction<*>,
        errorBlock: SettingsErrorBlock,
        flagB: Boolean,
        i: Int,
    ) {
        this.classId = 1
        this.flag = flag
        this.first = password
        this.second = callback
        this.third = errorBlock
        this.flagB = flagB
    }

    override fun invoke(p1: Composer?, p2: Int) {
        when (classId) {
            0 -> {
                val modifier = this.first as Modifier
                val playerStateHandlerExo = this.second as PlayerStateHandler
                val dto = this.third as LogoUrlDto
                // The incoming p2 is not used; the changed flags passed on are derived from a
                // fixed value.
                PlayerItemComposeView(
                    modifier = modifier,
                    handler = playerStateHandlerExo,
                    dto = dto,
                    flag = flag,
                    flagB,
                    p1,
                    Updater.updateChangedFlags(1),
                )
            }

            else -> {
                val password = this.first as String
                val callback = this.second as KFunction<*>
                val errorBlock = this.third as SettingsErrorBlock
                DecodeUtils.StbSettingsChangePasswordScreen(
                    flag = this.flag,
                    password = password,
                    callback = callback,
                    errorBlock = errorBlock,
                    isValidationRunning = flagB,
                    p1,
                    Updater.updateChangedFlags(1),
                )
            }
        }
    }
}
