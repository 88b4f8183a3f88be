package com.tordanor.android.di

/**
 * Marker interface with no members; implementers take on no methods.
 */
interface AppEntryPoint
