package com.tordanor.android.epg_ui.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the EPG select dialog is on screen: the EPG screen writes it, the grid's controller
 * collects it.
 */
class EpgSelectDialogObserver {
    val _isDialogActive = MutableStateFlow(false)
    val isDialogActive: StateFlow<Boolean> = _isDialogActive
}
