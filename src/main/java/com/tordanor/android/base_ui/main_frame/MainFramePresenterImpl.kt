/*
 * Keeps a MainFrameUseCase from its constructor and declares no other members.
 */
package com.tordanor.android.base_ui.main_frame

import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase

class MainFramePresenterImpl(
    private val mainFrameUseCase: MainFrameUseCase
) {

}
