/*
 * Names each screen of a subtitle settings flow as a sealed hierarchy, so a when over it must
 * cover every screen.
 */
package com.tordanor.media_ui.compose.entity

sealed class InnerCustomSubsState {
    /**
     * Main and SubsList keep the state they were opened from so back navigation can return there;
     * SubsList defaults this to null.
     */
    data class Main(val prevState: InnerCustomSubsState?) : InnerCustomSubsState()
    data class SubsList(val prevState: InnerCustomSubsState? = null) : InnerCustomSubsState()
    data object FontSize : InnerCustomSubsState()
    data object FontOpacity : InnerCustomSubsState()
    data object FontColor : InnerCustomSubsState()
    data object FontFamily : InnerCustomSubsState()
    data object CharacterEdgeStyle : InnerCustomSubsState()
    data object BackgroundOpacity : InnerCustomSubsState()
    data object BackgroundColor : InnerCustomSubsState()
    data object WindowColor : InnerCustomSubsState()
    data object WindowOpacity : InnerCustomSubsState()
}
