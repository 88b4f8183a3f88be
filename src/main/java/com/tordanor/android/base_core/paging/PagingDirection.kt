/*
 * Two singleton directions, Forward and Backward; the sealed class lets a when cover both.
 */
package com.tordanor.android.base_core.paging

sealed class PagingDirection {
    data object Forward : PagingDirection()
    data object Backward : PagingDirection()
}
