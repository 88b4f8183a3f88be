/*
 * Load state of one page; splitListByPages marks every page PREPARED.
 */
package com.tordanor.android.base_core.paging

enum class PagingPageState {
    LOADED,
    LOADING,
    PREPARED
}
