package com.tordanor.android.base_core.domain

/**
 * What a screen or a use case sends to a use case's onAction.
 */
interface Action
