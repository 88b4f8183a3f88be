package com.tordanor.android.epg_core

/**
 * The EPG source that TVRepositoryImpl receives; it reaches the programmes through EpgRepositoryImpl.
 */
interface EpgRepository
