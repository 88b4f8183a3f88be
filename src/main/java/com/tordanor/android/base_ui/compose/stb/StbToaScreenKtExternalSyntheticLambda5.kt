/*
 * Implements a one-argument callback whose classId selects one of four behaviors, reading three
 * untyped fields and a Boolean flag that each branch casts as it needs. Branch 0 stores a Boolean
 * in a state and moves focus to one of two requesters; branch 1 draws content and then an
 * optional, possibly mirrored image; branch 2 turns media actions into catchup or navigation
 * actions sent to a dispatcher function; any other value refreshes a visibility controller. Field
 * values given to the general constructor must match the chosen branch, or the casts in invoke
 * throw.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState.Content
import com.tordanor.android.catchup_ui.presentation.mobile.compose.MobileCatchupPlayerScreenKt
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler

class StbToaScreenKtExternalSyntheticLambda5 : Function1<Any?, Any?> {
    @JvmField
    val classId: Int

    @JvmField
    val first: Any?

    @JvmField
    val flag: Boolean

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(first: Any?, flag: Boolean, second: Any?, third: Any?, classId: Int) {
        this.classId = classId
        this.first = first
        this.flag = flag
        this.second = second
        this.third = third
    }

    /**
     * Fixes classId at 0; flag chooses which requester later receives focus.
     */
    constructor(flag: Boolean, requester: FocusRequester, otherRequester: FocusRequester, state: MutableState<*>) {
        classId = 0
        this.flag = flag
        first = requester
        second = otherRequester
        third = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (classId) {
            0 -> {
                val requester = first as FocusRequester
                val otherRequester = second as FocusRequester
                val mutableState = third as MutableState<Any?>
                val bool = o as Boolean
                // The incoming Boolean is stored whatever the value of flag.
                mutableState.value = bool
                // With flag true the first requester gets focus, otherwise the second; the
                // argument never affects which one.
                if (flag) {
                    requester.requestFocus()
                } else {
                    otherRequester.requestFocus()
                }
                return Unit
            }
            1 -> {
                val function0 = first as Function0<*>
                val imageBitmap = second as ImageBitmap
                val colorFilter = third as BlendModeColorFilter
                val contentDrawScope = o as ContentDrawScope
                // Content is always drawn first, so the image, when drawn, appears on top of it.
                contentDrawScope.drawContent()
                // first is called on every draw; when it returns false only the content is drawn.
                if (!(function0.invoke() as Boolean)) {
                    return Unit
                }
                // flag picks mirrored or normal drawing; both use the same color filter.
                if (flag) {
                    // Mirror the image horizontally around the center
                    contentDrawScope.scale(-1.0f, 1.0f, contentDrawScope.center) {
                        drawImage(imageBitmap, colorFilter = colorFilter)
                    }
                } else {
                    // Unscaled, drawImage places the bitmap at the top-left corner at its own
                    // size.
                    contentDrawScope.drawImage(imageBitmap, colorFilter = colorFilter)
                }
                return Unit
            }
            2 -> {
                val stbShowsBrain = first as Function1<Any?, Any?>
                val mediaController = second as MediaController
                val itemState: State<*> = third as MutableState<*>
                val mediaAction = o as MediaAction
                // Next and Prev differ only in the Boolean passed to getNewItemForSelect; an
                // action is sent only when a programme comes back whose id differs from the
                // current selection, so a null result or the same programme sends nothing.
                if (mediaAction == MediaAction.Next.INSTANCE) {
                    // itemState must hold Content here, or the cast throws.
                    val newItemForSelect: CatchupProgramme? = MobileCatchupPlayerScreenKt.getNewItemForSelect(
                        (itemState.value as Content).selectedProgram, true, (itemState.value as Content).programs
                    )
                    if (newItemForSelect != null && newItemForSelect.getId() != (itemState.value as Content).selectedProgram.getId()) {
                        stbShowsBrain.invoke(CatchupAction.SelectProgramAction(newItemForSelect))
                    }
                } else if (mediaAction == MediaAction.Prev.INSTANCE) {
                    val newItemForSelect2: CatchupProgramme? = MobileCatchupPlayerScreenKt.getNewItemForSelect(
                        (itemState.value as Content).selectedProgram, false, (itemState.value as Content).programs
                    )
                    if (newItemForSelect2 != null && newItemForSelect2.getId() != (itemState.value as Content).selectedProgram.getId()) {
                        stbShowsBrain.invoke(CatchupAction.SelectProgramAction(newItemForSelect2))
                    }
                } else if (mediaAction == MediaAction.Live.INSTANCE) {
                    stbShowsBrain.invoke(CatchupAction.Live.INSTANCE)
                } else if (mediaAction == MediaAction.Back.INSTANCE) {
                    // The inner check runs when flag is false or catchup is disabled in the
                    // config; for example, flag true with catchup enabled goes straight to OnBack.
                    if (!flag || !AppConfigProvider.INSTANCE.getConfig().isCatchupEnable()) {
                        // When getPipState returns true, a NavigateAction from CATCH_UP_PLAYER to
                        // LIVE is sent instead of OnBack.
                        if (mediaController.getPipState()) {
                            val live = NavigationItems.LIVE.INSTANCE
                            stbShowsBrain.invoke(
                                BrainAction.NavigateAction(
                                    NavigationItems.CATCH_UP_PLAYER.INSTANCE, live, live, null, true, false, 32, null
                                )
                            )
                        } else {
                            stbShowsBrain.invoke(CatchupAction.OnBack.INSTANCE)
                        }
                    } else {
                        stbShowsBrain.invoke(CatchupAction.OnBack.INSTANCE)
                    }
                }
                // Any other MediaAction is ignored.
                return Unit
            }
            else -> {
                // first must be a PipPlayerHandler, but only its errorState is read.
                val handler: PlayerStateHandler = first as PipPlayerHandler
                val controller = second as MobilePlayerVisibilityController
                val state: State<*> = third as MutableState<*>
                // The update is skipped only with a phone config, a Locked error state and flag
                // false; a non-phone config, for example, always updates.
                if (!AppConfigProvider.INSTANCE.getConfig().isPhone()
                    || handler.errorState.value !is ErrorState.Locked || flag
                ) {
                    System.currentTimeMillis()
                    // A true state gives Full(false) and false gives Minimize(false); the state
                    // must hold a Boolean or the cast throws.
                    controller.updateLastPressedButtonTime(
                        if (state.value as Boolean) VisibilityState.Full(false) else VisibilityState.Minimize(false)
                    )
                }
                return Unit
            }
        }
    }
}
