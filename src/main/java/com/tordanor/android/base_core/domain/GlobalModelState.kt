package com.tordanor.android.base_core.domain

/**
 * Marks the sealed screen-state classes of the features' models.
 */
interface GlobalModelState
