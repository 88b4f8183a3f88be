/*
 * Tracks quick channel search as a state flow that starts as Disable. inputAdd appends typed
 * characters, and search results from the updater's flow, collected on the given scope, turn the
 * typed number into Success or Error. If the updater or scope is null, no results are collected.
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_core.domain.tv_core.SearchChannelResult
import com.tordanor.android.base_ui.compose.UiUpdater
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

class StbQCSController(
    private val uiUpdater: UiUpdater?,
    scope: CoroutineScope?,
    val onAction: KFunction<*>,
    val isNeedDoOnlyInSelectedCategory: Boolean,
    val isRequestByExternalModule: Boolean,
) {

    init {
        // Turns channel search results into success or error states for the typed number
        scope?.launch(Dispatchers.IO) {
            // collectLatest cancels handling of the previous event when a new one arrives, and
            // items that are not SearchChannelResult leave the state unchanged.
            uiUpdater?.updatedItemFlow?.collectLatest { event ->
                val item = event.item
                if (item is SearchChannelResult) {
                    val res: SearchChannelResult = item
                    val channelNumber = qcsState.value.channelNumber
                    val channelDto = res.channelDto
                    if (channelDto == null) {
                        _qcsState.value = QCSState.Error(channelNumber)
                    } else {
                        _qcsState.value = QCSState.Success(channelNumber, channelDto)
                    }
                }
            }
        }
    }

    private val _qcsState = MutableStateFlow<QCSState>(QCSState.Disable())
    val qcsState = _qcsState

    fun inputAdd(value: String) {
        val channelNumber = qcsState.value.channelNumber
        // Characters are appended only while the number is under four characters: "123" plus "4"
        // becomes Input("1234"), and any further input is dropped.
        if (channelNumber.length < 4) {
            _qcsState.value = QCSState.Input(channelNumber + value)
        }
    }
}
