package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

// Program action callback that ignores its result
public object MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent312Click111 : (Boolean) -> Unit {
    /**
     * The boolean passed in is not used.
     */
    public override fun invoke(result: Boolean) {
    }
}
