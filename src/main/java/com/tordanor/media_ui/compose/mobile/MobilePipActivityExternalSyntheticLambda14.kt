/*
 * Draws a player's full description panel when the extended state is InfoExtended and an item is
 * available. Nothing is drawn otherwise. The field picks what the shared MutableState holds: 0
 * means a TordanorMediaObject, 1 means live-events Content, and any other value means movie
 * Content. Each branch maps its item to title, label, description, directors and stars, using
 * empty strings for missing values. It also remembers a click handler built from the controller
 * with that branch's index.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.sqlite.SQLite
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.common.formLabelStringForLiveEvent
import com.tordanor.android.base_ui.compose.common.formLabelStringForMovie
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController

/**
 * The state value is cast to whatever type the field implies. The caller must pair the field with
 * a state holding that type, because branches 1 and above cast without a check.
 */
class MobilePipActivityExternalSyntheticLambda14(
    private val state: MutableState<*>,
    private val controller: StbPLayerExtendedStateController,
    private val field: Int,
) : @Composable (PlayerExtendedState, Any) -> Unit {

    // field selects which content type the description is built for
    @Composable
    override fun invoke(
        extendedState: PlayerExtendedState,
        handler: Any,
    ) {
        when (field) {
            0 -> {
                if (extendedState is PlayerExtendedState.InfoExtended) {
                    // The nullable cast means a null value skips drawing. Any non-null value must
                    // still be a TordanorMediaObject. The value is re-read and cast for every
                    // field below.
                    if (state.value as TordanorMediaObject? != null) {
                        val title = (state.value as TordanorMediaObject?)?.contentTitle ?: ""
                        val description = (state.value as TordanorMediaObject?)?.contentDescription ?: ""
                        // Directors and stars come from metadata under these keys. A null metadata
                        // map or a missing key yields an empty string.
                        val directors = (state.value as TordanorMediaObject?)?.metadata?.get("directors") ?: ""
                        val stars = (state.value as TordanorMediaObject?)?.metadata?.get("stars") ?: ""
                        // remember keeps the first handler created here across recompositions. Its
                        // index 0 matches this branch.
                        val onClick = remember { MobilePipActivityExternalSyntheticLambda24(controller, 0) }
                        // The label argument is empty for this content kind, while the live-event
                        // and movie branches pass a formatted label.
                        SQLite.MobilePlayerFullDescription(
                            Modifier,
                            title,
                            "",
                            description,
                            directors,
                            stars,
                            onClick,
                            ""
                        )
                    }
                }
            }
            1 -> {
                if (extendedState is PlayerExtendedState.InfoExtended) {
                    (state.value as MobileLiveEventsPlayerUiState.Content).let { content ->
                        val item = content.selectedItem
                        // A Content state with no selected item draws nothing.
                        if (item != null) {
                            val label = item.formLabelStringForLiveEvent()
                            // This is the only branch that makes the panel fill the available
                            // size. The other branches pass a bare Modifier.
                            val modifier = Modifier.fillMaxSize()
                            val title = item.name ?: ""
                            val description = item.description ?: ""
                            val onClick = remember { MobilePipActivityExternalSyntheticLambda24(controller, 1) }
                            // Live events pass empty directors and stars.
                            SQLite.MobilePlayerFullDescription(
                                modifier,
                                title,
                                label,
                                description,
                                "",
                                "",
                                onClick,
                                ""
                            )
                        }
                    }
                }
            }
            else -> {
                // This branch handles every field value other than 0 and 1.
                if (extendedState is PlayerExtendedState.InfoExtended) {
                    (state.value as MoviePlayerUiState.Content).let { c ->
                        c.selectedItem?.let { item ->
                            val label = item.formLabelStringForMovie(false)
                            val title = item.name
                            // Description, directors and stars fall back to empty strings, but
                            // name is passed as it is.
                            val description = item.description ?: ""
                            val directors = item.directors ?: ""
                            val stars = item.stars ?: ""
                            // The handler is created with index 2, matching this branch, and is
                            // kept across recompositions by remember.
                            val onClick = remember { MobilePipActivityExternalSyntheticLambda24(controller, 2) }
                            SQLite.MobilePlayerFullDescription(
                                Modifier,
                                title,
                                label,
                                description,
                                directors,
                                stars,
                                onClick,
                                ""
                            )
                        }
                    }
                }
            }
        }
    }
}
