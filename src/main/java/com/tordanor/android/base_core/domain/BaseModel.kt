package com.tordanor.android.base_core.domain

/**
 * A feature's navigation model: its global state and the stack of screens to go back to.
 */
interface BaseModel
