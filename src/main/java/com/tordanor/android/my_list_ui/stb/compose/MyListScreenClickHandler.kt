/*
 * Sends a clicked entity to one of two shared click helpers and tags the click with a navigation
 * section. The class implements the three-argument function type itself, so an instance can be
 * passed wherever a click callback of that shape is expected. Each call first picks the section
 * from classId, which is fixed at construction, and then dispatches on the entity's runtime type.
 * The context and both callbacks are passed on unchanged, and the handler keeps no state between
 * calls.
 */
package com.tordanor.android.my_list_ui.stb.compose

import android.content.Context
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction

class MyListScreenClickHandler(
    private val context: Context,
    private val recentPinAction: (RowItemClickData) -> Unit,
    private val reminderAction: (type: SourceDataType, item: BaseNameEntity?, action: Action, navigationSource: NavigationItems) -> Action,
    val classId: Int
) : (BaseNameEntity, SourceDataType, Int) -> Unit {
    // classId picks the navigation section the click is reported from
    override fun invoke(entity: BaseNameEntity, type: SourceDataType, radius: Int) {
        // The four constants map to only two sections: 0 and 3 report MY_LIST_MAIN, and 1 and 2
        // report HOME. Any other value, such as 4 or -1, reaches else and reports SETTINGS without
        // failing, so a new constant needs its own branch here or its clicks are tagged SETTINGS.
        when (classId) {
            CLASS_SEE_ALL -> {
                // Only BaseSeeAll entities go to the see-all helper. Every other BaseNameEntity
                // takes the media-item path, and this split repeats in every branch, where only
                // the NavigationItems value changes.
                if (entity is BaseSeeAll) {
                    doSeeAllAction(
                        entity,
                        NavigationItems.MY_LIST_MAIN,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                } else {
                    // This call gets the same section, type, callbacks and radius as the see-all
                    // call above, so both helpers receive identical inputs apart from the entity's
                    // kind.
                    doMediaItemClick(
                        entity,
                        NavigationItems.MY_LIST_MAIN,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                }
            }

            // Value 1 reports HOME for both entity kinds.
            CLASS_CLICK_CONTINUE -> {
                if (entity is BaseSeeAll) {
                    doSeeAllAction(
                        entity,
                        NavigationItems.HOME,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                } else {
                    doMediaItemClick(
                        entity,
                        NavigationItems.HOME,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                }
            }

            // Value 2 makes exactly the same calls as the branch for value 1.
            CLASS_CLICK_CONTINUE_LINEAR -> {
                if (entity is BaseSeeAll) {
                    doSeeAllAction(
                        entity,
                        NavigationItems.HOME,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                } else {
                    doMediaItemClick(
                        entity,
                        NavigationItems.HOME,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                }
            }

            // Value 3 reports MY_LIST_MAIN, the same as CLASS_SEE_ALL, even though its name groups
            // it with the continue constants that report HOME.
            CLASS_CLICK_CONTINUE_OTT -> {
                if (entity is BaseSeeAll) {
                    doSeeAllAction(
                        entity,
                        NavigationItems.MY_LIST_MAIN,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                } else {
                    doMediaItemClick(
                        entity,
                        NavigationItems.MY_LIST_MAIN,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                }
            }

            else -> {
                // This branch is reached for any classId outside 0 to 3, and both entity kinds are
                // tagged SETTINGS.
                if (entity is BaseSeeAll) {
                    doSeeAllAction(
                        entity,
                        NavigationItems.SETTINGS,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                } else {
                    doMediaItemClick(
                        entity,
                        NavigationItems.SETTINGS,
                        type,
                        context,
                        recentPinAction,
                        radius,
                        reminderAction
                    )
                }
            }
        }
    }

    /**
     * The when compares classId against these values exactly, and nothing at construction rejects
     * a value outside this set.
     */
    companion object {
        const val CLASS_SEE_ALL = 0
        const val CLASS_CLICK_CONTINUE = 1
        const val CLASS_CLICK_CONTINUE_LINEAR = 2
        const val CLASS_CLICK_CONTINUE_OTT = 3
    }
}
