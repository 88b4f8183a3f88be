/*
 * Re-invokes the paging row composable with the arguments captured at construction, taking the
 * Composer from the first argument of invoke.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil3.util.FileSystemsKt

import com.tordanor.android.base_core.paging.PagingSource

// Recomposition entry of the paging lazy row.
class StbBaseLazyRowKtLambda13(
    val modifier: Modifier,
    val source: PagingSource,
    val itemContent: Function6<*, *, *, *, *, *, *>,
    val onItemClick: Function1<*, *>,
    val listState: LazyListState,
    val contentPadding: PaddingValuesImpl,
    val horizontalPadding: Float,
    val spacing: Float,
    val onLastItem: Function1<*, *>,
    val initialIndex: Int?,
    val itemWidth: Float,
    changed: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(obj: Any?, changedArg: Any?): Any? {
        val composer = obj as Composer
        // The flags passed to the composable come from a fixed constant run through
        // Updater.updateChangedFlags.
        val updateChangedFlags = Updater.updateChangedFlags(114822529)
        // The captured values are forwarded in constructor order, modifier first and itemWidth
        // last, followed by the composer and the flags.
        FileSystemsKt.StbBaseTvLazyRowPaging_z3n8oEo(
            modifier, source, itemContent, onItemClick, listState, contentPadding, horizontalPadding, spacing,
            onLastItem, initialIndex, itemWidth, composer, updateChangedFlags
        )
        return Unit
    }
}
