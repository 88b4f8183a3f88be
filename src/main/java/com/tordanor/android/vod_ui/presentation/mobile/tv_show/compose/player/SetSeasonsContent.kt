/*
 * Stores a persistent copy of the list in the state, so later edits to the given list never reach
 * its readers.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.MutableState

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

internal fun setSeasonsContent(content: MutableState<PersistentList<Any>>, list: List<Any>) {
    content.value = list.toPersistentList()
}
