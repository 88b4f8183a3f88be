/*
 * Singleton settings state for the video preview navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object VideoPreviewPreferences : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_VIDEO_PREVIEW)
