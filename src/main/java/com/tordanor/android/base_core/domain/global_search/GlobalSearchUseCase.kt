package com.tordanor.android.base_core.domain.global_search

/**
 * Delay in milliseconds; being private, it is visible only in this file.
 */
private const val autocompleteDebounceMs = 100L
