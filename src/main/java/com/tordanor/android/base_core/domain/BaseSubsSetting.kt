/*
 * Marker interface with no members; implementing it only tags a type.
 */
package com.tordanor.android.base_core.domain

interface BaseSubsSetting
