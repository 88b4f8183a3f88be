/*
 * Packs two unrelated composable calls into one function value: the first constructor captures
 * StbThaiFullKeyboard arguments, the second captures MobileBaseDetailsPosterComponentButtons
 * arguments, and both write into the same set of fields. The constructor fixes n, and invoke uses
 * n to decide which function to call and how to read the fields back, casting the untyped ones to
 * the types that constructor stored.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponentButtons

// The fields are shared by two call targets: n == 0 draws StbThaiFullKeyboard,
// any other value draws MobileBaseDetailsPosterComponentButtons.
class StbThaiKeyboardOrButtonsLambda : Function2<Composer, Int, Unit> {
    /**
     * Set once by the constructor, 0 for the keyboard and 1 for the buttons; it must agree with
     * what the other fields hold, or the casts in invoke fail.
     */
    private val n: Int
    private val firstFlag: Boolean
    /**
     * Holds KeyboardBaseSettings on the keyboard path and the episodes-focus callback on the
     * buttons path; callback, tripleOrAction and hintOrAction likewise hold either a keyboard
     * value or a button callback.
     */
    private val settingsOrAction: Any?
    private val callback: Function<*>
    private val isUpper: Boolean
    private val additionalRow: Boolean
    private val additionalRow2: Boolean
    private val afterShow: Boolean
    private val text: String
    private val tripleOrAction: Any?
    private val hintOrAction: Any?
    private val defaultLatinKeyboard: Boolean
    /**
     * A nullable FocusRequester for the keyboard and a non-null Modifier for the buttons.
     */
    private val requesterOrModifier: Any?
    private val contentScrollEnable: Boolean
    /**
     * The three masks shift meaning between paths: for the keyboard they are changed, changed1 and
     * defaults, while for the buttons mask carries the int value argument and mask1 and mask2
     * carry the two change masks.
     */
    private val mask: Int
    private val mask1: Int
    private val mask2: Int

    constructor(
        firstFlag: Boolean,
        settings: KeyboardBaseSettings,
        tail: Function2<Composer, Int, Unit>,
        isUpper: Boolean,
        additionalRow: Boolean,
        additionalRow2: Boolean,
        afterShow: Boolean,
        inputText: String,
        focusRequestPairOfContentFirstLast: Triple<*, *, *>?,
        searchHintText: String,
        defaultLatinKeyboard: Boolean,
        keyboardRequester: FocusRequester?,
        contentScrollEnable: Boolean,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        n = 0
        this.firstFlag = firstFlag
        this.settingsOrAction = settings
        this.callback = tail
        this.isUpper = isUpper
        this.additionalRow = additionalRow
        this.additionalRow2 = additionalRow2
        this.afterShow = afterShow
        this.text = inputText
        this.tripleOrAction = focusRequestPairOfContentFirstLast
        this.hintOrAction = searchHintText
        this.defaultLatinKeyboard = defaultLatinKeyboard
        this.requesterOrModifier = keyboardRequester
        this.contentScrollEnable = contentScrollEnable
        this.mask = changed
        this.mask1 = changed1
        this.mask2 = defaults
    }

    constructor(
        isSubscribed: Boolean,
        btnEpisodesFocus: Boolean,
        onBtnEpisodesFocus: Function0<Unit>,
        btnPlayerFocus: Boolean,
        onBtnPlayerFocus: Function0<Unit>,
        onFavClick: Function0<Unit>,
        isFavorite: Boolean,
        isWatchLater: Boolean,
        favFocus: Boolean,
        watchLaterFocus: Boolean,
        onWatchLaterClick: Function0<Unit>,
        txtSubscribed: String,
        modifier: Modifier,
        value: Int,
        changed: Int,
        changed1: Int,
    ) {
        n = 1
        this.firstFlag = isSubscribed
        // Button flags are stored in Boolean fields named for keyboard options, and invoke reads
        // them back by position, so each assignment here must mirror the argument order in the
        // else branch.
        this.isUpper = btnEpisodesFocus
        this.settingsOrAction = onBtnEpisodesFocus
        this.additionalRow = btnPlayerFocus
        this.callback = onBtnPlayerFocus
        this.hintOrAction = onFavClick
        this.additionalRow2 = isFavorite
        this.afterShow = isWatchLater
        this.defaultLatinKeyboard = favFocus
        this.contentScrollEnable = watchLaterFocus
        this.tripleOrAction = onWatchLaterClick
        this.text = txtSubscribed
        this.requesterOrModifier = modifier
        // value is stored in mask and forwarded as an ordinary argument, not as a change mask.
        this.mask = value
        this.mask1 = changed
        this.mask2 = changed1
    }

    /**
     * Neither branch reads the changed argument; in the buttons call mask1 gets bit 0 to force the
     * call, mask2 goes through updateChangedFlags, and mask is passed before the composer.
     */
    @Suppress("UNCHECKED_CAST")
    operator override fun invoke(composer: Composer, changed: Int) {
        // The keyboard call forces itself with bit 0 set on mask, passes mask1 through
        // updateChangedFlags, and passes mask2 unchanged as the defaults mask.
        if (n == 0) StbThaiFullKeyboard(
            firstFlag,
            settingsOrAction as KeyboardBaseSettings,
            callback as Function2<Composer, Int, Unit>,
            isUpper,
            additionalRow,
            additionalRow2,
            afterShow,
            text,
            tripleOrAction as Triple<*, *, *>?,
            hintOrAction as String,
            defaultLatinKeyboard,
            requesterOrModifier as FocusRequester?,
            contentScrollEnable,
            composer,
            updateChangedFlags(mask or 0b1),
            updateChangedFlags(mask1),
            mask2
        )
        else MobileBaseDetailsPosterComponentButtons(
            firstFlag,
            isUpper,
            settingsOrAction as Function0<Unit>,
            additionalRow,
            callback as Function0<Unit>,
            hintOrAction as Function0<Unit>,
            additionalRow2,
            afterShow,
            defaultLatinKeyboard,
            contentScrollEnable,
            tripleOrAction as Function0<Unit>,
            text,
            requesterOrModifier as Modifier,
            mask,
            composer,
            updateChangedFlags(mask1 or 0b1),
            updateChangedFlags(mask2)
        )
    }
}
