package com.tordanor.android.base_core.domain

/**
 * A screen's presenter, as a use case's initial action may carry it.
 */
interface BasePresenter
