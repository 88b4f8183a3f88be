/*
 * Handles the result of deep-link validation. A valid link builds a feature config, resets the
 * pin-code lock values, updates the model's current state and pre-navigates. An invalid link falls
 * back to the first bar item and emits a ContentItemNotAvailable event.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.getFirstBar

suspend fun MainFrameUseCase.handleDeepLink(isDeepLinkValid: Boolean, deepLink: DeepLink) {
    if (isDeepLinkValid) {
        val config = formFeatureConfigFromDeepLink(deepLink)

        PinCodeLockedUtils.setDefaultLockedValues()
        mainFrameModel.changeCurrentState(deepLink)
        setupPreNavigateState(config, true)

    } else {
        val fetchedNavigationTarget = mainFrame.barItems.getFirstBar().navigationItem
        coldNavigationAction(fetchedNavigationTarget, true, true)

        val errorValue = MainFrameDomainValue(mainFrame, MainFrameEvent.ContentItemNotAvailable)
        refreshEvent(errorValue)
    }
}

/**
 * Binds the deep link in advance, so the caller only has to supply the validity flag.
 */
internal fun MainFrameUseCase.createDeepLinkCallback(deepLink: DeepLink): suspend (Boolean) -> Unit = { handleDeepLink(it, deepLink) }
