/*
 * Four loading outcomes, with EMPTY kept apart from DONE and ERROR.
 */
package com.tordanor.android.base_core.domain.vod

enum class VodLoadingState { DONE, LOADING, ERROR, EMPTY }
