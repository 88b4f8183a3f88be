/*
 * Kinds of TV content: live, catch-up and programme guide.
 */
package com.tordanor.android.base_core.domain.tv_core

sealed class TvType {
    data object Live : TvType()
    data object Catchup : TvType()
    data object Epg : TvType()
}
