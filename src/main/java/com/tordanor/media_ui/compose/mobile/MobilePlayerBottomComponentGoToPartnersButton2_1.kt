/*
 * Copies the popup held in dialogData into the dialog controller each time it is launched as a
 * suspend function of a coroutine scope. A non-null popup becomes a dialog entry whose start
 * content is a composable lambda built from the popup, the controller, the player handler, the
 * partner link, the media object and the context. The dismiss handler is built from the same
 * controller and state. A null popup is passed on as a null item instead of being skipped.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.tordanor.android.base_core.domain.entity.PartnerAppData
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda19
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.mobile.pip.PipComponentsLambda47

import kotlinx.coroutines.CoroutineScope

class MobilePlayerBottomComponentGoToPartnersButton2_1(
    private val dialogCrutchHelper: CrutchDialogController,
    private val dialogData: MutableState<PopupDto?>,
    private val playerStateHandler: PlayerStateHandler,
    private val partnerAppLink: PartnerAppData?,
    private val tordanorMediaObject: TordanorMediaObject,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The value is read once into a local, so the smart cast to non-null holds in both uses
        // even if the state changes between reads.
        val popupData = dialogData.value
        if (popupData != null) {
            dialogCrutchHelper.updateCrutchDialogItem(
                CrutchDialogWorkaroundContentEntity(
                    dialogStartContent = ComposableLambdaImpl(
                        -628631466,
                        PipComponentsLambda47(
                            popupData,
                            dialogCrutchHelper,
                            dialogData,
                            playerStateHandler,
                            partnerAppLink,
                            tordanorMediaObject,
                            context,
                            5,
                        ),
                        true,
                    ),
                    onDismiss = MobileMainAppScreenLambda19(
                        dialogCrutchHelper,
                        dialogData,
                        1,
                    ),
                    false,
                ),
            )
        } else {
            // The controller is updated on every run, even when there is no popup to show.
            dialogCrutchHelper.updateCrutchDialogItem(null)
        }
    }
}
