/*
 * Closed set of gradient kinds, in which Linear is the only case.
 */
package com.tordanor.android.base_core.domain

sealed class GradientType {
    data object Linear : GradientType()
}
