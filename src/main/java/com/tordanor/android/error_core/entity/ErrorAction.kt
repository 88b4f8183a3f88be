/*
 * Closed set of actions within the EpgAction hierarchy: an initial one, navigation to an item, and
 * logout.
 */
package com.tordanor.android.error_core.entity

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.epg_core.entity.EpgAction

sealed class ErrorAction : EpgAction() {

    object InitialAction : ErrorAction()

    data class OnNavigateAction(val navItem: NavigationItems) : ErrorAction()

    object LogOutAction : ErrorAction()
}
