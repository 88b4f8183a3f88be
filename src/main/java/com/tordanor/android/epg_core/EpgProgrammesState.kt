package com.tordanor.android.epg_core

/**
 * The states of an EPG channel row that show a placeholder text instead of programmes; the screens
 * map each to its localized caption.
 */
enum class EpgProgrammesState {
    NO_PROGRAMM,
    NO_EPG,
    LOADING,
    LOCKED,
}
