/*
 * Replays one of three locked-content composables with the arguments captured at construction, the
 * target chosen by which constructor was used. The three constructors take the same six values in
 * different orders and store classId 0, 1 or 2. invoke then calls StbBaseLockedScreen,
 * MobileLockedPopup or MobileLockedComponentContent with the stored item, title, callbacks and
 * flags, without reading its own changed argument.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.bumptech.glide.RegistryFactory

class StbBaseLockedComponentLambda1 : Function2<Composer, Int, Unit> {
    private val classId: Int
    private val itemId: Int
    private val onPinEntered: (Int) -> Unit
    private val onCancel: () -> Unit
    private val title: String
    private val onSuccessLockedAction: (Int) -> Unit
    /**
     * Change bits recorded when the object was built. invoke sets the lowest bit before passing
     * them through updateChangedFlags, which forces the callee to run rather than skip; for
     * example, 6 becomes 7.
     */
    private val changeFlags: Int

    constructor(itemId: Int, onPinEntered: (Int) -> Unit, onCancel: () -> Unit, title: String, onSuccessLockedAction: (Int) -> Unit, changeFlags: Int) {
        this.classId = 0
        this.itemId = itemId
        this.onPinEntered = onPinEntered
        this.onCancel = onCancel
        this.title = title
        this.onSuccessLockedAction = onSuccessLockedAction
        this.changeFlags = changeFlags
    }

    constructor(onPinEntered: (Int) -> Unit, onCancel: () -> Unit, onSuccessLockedAction: (Int) -> Unit, title: String, itemId: Int, changeFlags: Int) {
        this.classId = 1
        this.onPinEntered = onPinEntered
        this.onCancel = onCancel
        this.onSuccessLockedAction = onSuccessLockedAction
        this.title = title
        this.itemId = itemId
        this.changeFlags = changeFlags
    }

    constructor(title: String, itemId: Int, onPinEntered: (Int) -> Unit, onCancel: () -> Unit, onSuccessLockedAction: (Int) -> Unit, changeFlags: Int) {
        this.classId = 2
        this.title = title
        this.itemId = itemId
        this.onPinEntered = onPinEntered
        this.onCancel = onCancel
        this.onSuccessLockedAction = onSuccessLockedAction
        this.changeFlags = changeFlags
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (this.classId) {
            0 -> StbTypeKt.StbBaseLockedScreen(itemId, Updater.updateChangedFlags(changeFlags or 1), composer, title, onCancel, onPinEntered, onSuccessLockedAction)
            1 -> RegistryFactory.MobileLockedPopup(itemId, Updater.updateChangedFlags(changeFlags or 1), composer, title, onCancel, onPinEntered, onSuccessLockedAction)
            else -> RegistryFactory.MobileLockedComponentContent(itemId, Updater.updateChangedFlags(changeFlags or 1), composer, title, onCancel, onPinEntered, onSuccessLockedAction)
        }
    }
}
