package com.tordanor.android.base_core.domain

/**
 * Base of the features' own sealed action classes.
 */
abstract class BaseAction : Action
