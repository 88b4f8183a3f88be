/*
 * Holds the announcement popup's visibility, list and tokens as Compose state. Only this module
 * can write them, and readers recompose when they change.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.announcement.Announcement

class AnnouncementsController {
    private val _isVisible: MutableState<Boolean> = mutableStateOf(false)
    private val _announcement: MutableState<List<Announcement>?> = mutableStateOf(null)
    private val _tokens: MutableState<HashMap<String, String>?> = mutableStateOf(null)

    internal val isVisible: State<Boolean> = _isVisible
    internal val announcement: State<List<Announcement>?> = _announcement
    internal val tokens: State<HashMap<String, String>?> = _tokens

    /**
     * Sets all three values at once; a null list or null tokens clears the stored ones, so callers
     * must pass them again to keep them.
     */
    internal fun updateAnnouncementState(
        isVisible: Boolean,
        announcement: List<Announcement>?,
        tokens: HashMap<String, String>?,
    ) {
        this._isVisible.value = isVisible
        this._announcement.value = announcement
        this._tokens.value = tokens
    }

    /** Hides the announcements; the list and tokens stay until the next update. */
    internal fun hide() {
        this._isVisible.value = false
    }
}
