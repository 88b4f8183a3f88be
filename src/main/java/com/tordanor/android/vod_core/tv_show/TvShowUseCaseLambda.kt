/*
 * Runs one of four bodies chosen by classId, with captured supplying the value that body needs.
 * The seven arguments arrive untyped, so each body casts them, and a mismatched call throws
 * ClassCastException. Body 0 forwards an episode and show to
 * TvShowUseCase.formTordanorMediaObject. Body 1, body 2 and every other classId are Compose
 * content: they work out change flags for their lambda arguments, then either draw a preview item
 * using a function kept in the composition or skip the group.
 */
package com.tordanor.android.vod_core.tv_show

import androidx.compose.runtime.Composer

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.paging.default_environment.formEpisodesPagingKey
import com.tordanor.android.data_db.db.tv.TvDaoImplLambda12
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvMainScreenPreviewItem
import com.tordanor.android.vod_ui.presentation.stb.common.StbVodMainScreenPreviewItem
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState

import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function7
import kotlin.reflect.KFunction

// Several lambda bodies share this class; classId selects which one runs.
class TvShowUseCaseLambda(
    private val captured: Any?,
    private val classId: Int
) : Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        first: Any?, second: Any?, third: Any?,
        fourth: Any?, fifth: Any?, sixth: Any?, seventh: Any?,
    ): Any? {
        return when (classId) {
            0 -> {
                // captured must be a TvShowUseCase here; show and number may be null, but type and
                // the three flags must not be, or their casts throw.
                val tsuc = captured as TvShowUseCase
                // Arguments arrive episode first and show second, but formTordanorMediaObject takes
                // the show before the episode.
                val episode = first as TvShowEpisode?
                val show = second as TvShow?
                val number = third as Int?
                val type = fourth as SourceDataType
                val firstFlag = fifth as Boolean
                val secondFlag = sixth as Boolean
                val thirdFlag = seventh as Boolean
                // The paging key uses -1 as the show id when show is null, together with number
                // and the search value derived from type.
                tsuc.formTordanorMediaObject(
                    show,
                    episode,
                    number,
                    firstFlag,
                    formEpisodesPagingKey(show?.id ?: -1, number, type.getSearchForType()),
                    secondFlag,
                    thirdFlag,
                )
            }
            1 -> {
                // captured must be a TvMainUiState.ContentRowType and is used only to build the
                // remembered function.
                val type = captured as TvMainUiState.ContentRowType
                val onKey = first as Function1<*, *>
                val focusItem = second as KFunction<*>
                val events = third as KFunction<*>
                val preview = fourth as KFunction<*>
                val unused = fifth as Function1<*, *>
                val composer = sixth as Composer
                val changed = seventh as Int
                // Compose change flags for the four lambda parameters
                var i = changed
                // Each parameter owns a three-bit slot starting at bit 1. When a slot's low two
                // bits are 0, the caller did not know whether the value changed, so the composer
                // compares it and stores Compose's changed or same value: 4 or 2 for onKey, 0x20
                // or 0x10 for focusItem, 0x100 or 0x80 for events, 0x800 or 0x400 for preview.
                // onKey is compared by instance, the others by equality.
                i = if (changed and 6 == 0) {
                    i or (if (composer.changedInstance(onKey))
                        4 else 2)
                } else changed
                i = if (changed and 0x30 == 0) {
                    i or (if (composer.changed(focusItem))
                        0x20 else 0x10)
                } else i
                i = if (changed and 0x180 == 0) {
                    i or (if (composer.changed(events))
                        0x100 else 0x80)
                } else i
                i = if (changed and 0xc00 == 0) {
                    i or (if (composer.changed(preview))
                        0x800 else 0x400)
                } else i
                // The group can be skipped only when bit 0, the force flag passed second, is clear
                // and the masked bits equal 0x10492, which needs the same bit of all four checked
                // slots set. If onKey got 4 instead of 2, bit 1 is clear, the test is true and the
                // item is drawn.
                if (composer.shouldExecute((i and 0x10493) != 66706, i and 1)) {
                    // Composer.Empty means this slot holds nothing yet, so the function is built
                    // once and stored; later recompositions reuse it without comparing captured
                    // again.
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Companion.Empty) {
                        remembered = TvDaoImplLambda12(type, 23)
                        composer.updateRememberedValue(remembered)
                    }
                    // The flags passed on reorder the slots to this call's argument order: onKey
                    // and focusItem keep bits 1-3 and 4-6, preview moves from 10-12 down to 7-9,
                    // and events moves from 7-9 up to 13-15. The remembered function's slot at
                    // bits 10-12 gets 3 through 0xc00, Compose's value for a static argument.
                    StbTvMainScreenPreviewItem(
                        onKey,
                        focusItem,
                        preview,
                        remembered as Function1<*, *>,
                        events,
                        composer,
                        i shl 6 and 0xe000 or (i and 0xe or 0xc00 or (i and 0x70) or (i shr 3 and 0x380)),
                    )
                } else {
                    // Nothing changed and recomposition is not forced, so the group's previous
                    // output is kept.
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // This body uses the same flag handling, skip test, slot reordering and store-once
                // rule as classId 1; only captured, the remembered function and the preview
                // composable differ.
                val content = captured as MovieMainUiState.Content
                val onKey = first as Function1<*, *>
                val focusItem = second as KFunction<*>
                val events = third as KFunction<*>
                val preview = fourth as KFunction<*>
                val unused = fifth as Function1<*, *>
                val composer = sixth as Composer
                val changed = seventh as Int
                // Compose change flags for the four lambda parameters
                var i = changed
                i = if (changed and 6 == 0) {
                    i or (if (composer.changedInstance(onKey))
                        4 else 2)
                } else changed
                i = if (changed and 0x30 == 0) {
                    i or (if (composer.changed(focusItem))
                        0x20 else 0x10)
                } else i
                i = if (changed and 0x180 == 0) {
                    i or (if (composer.changed(events))
                        0x100 else 0x80)
                } else i
                i = if (changed and 0xc00 == 0) {
                    i or (if (composer.changed(preview))
                        0x800 else 0x400)
                } else i
                if (composer.shouldExecute((i and 0x10493) != 66706, i and 1)) {
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Companion.Empty) {
                        remembered = `AbstractMap$$ExternalSyntheticLambda0`(content, 4)
                        composer.updateRememberedValue(remembered)
                    }
                    StbVodMainScreenPreviewItem(
                        onKey,
                        focusItem,
                        preview,
                        remembered as Function1<*, *>,
                        events,
                        composer,
                        i shl 6 and 0xe000 or (i and 0xe or 0xc00 or (i and 0x70) or (i shr 3 and 0x380)),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Every classId other than 0, 1 and 2 ends here, so captured must be a
                // TvShowMainUiState.Content. The body matches classId 2 apart from the remembered
                // function's second argument.
                val content = captured as TvShowMainUiState.Content
                val onKey = first as Function1<*, *>
                val focusItem = second as KFunction<*>
                val events = third as KFunction<*>
                val preview = fourth as KFunction<*>
                val unused = fifth as Function1<*, *>
                val composer = sixth as Composer
                val changed = seventh as Int
                // Compose change flags for the four lambda parameters
                var i = changed
                i = if (changed and 6 == 0) {
                    i or (if (composer.changedInstance(onKey))
                        4 else 2)
                } else changed
                i = if (changed and 0x30 == 0) {
                    i or (if (composer.changed(focusItem))
                        0x20 else 0x10)
                } else i
                i = if (changed and 0x180 == 0) {
                    i or (if (composer.changed(events))
                        0x100 else 0x80)
                } else i
                i = if (changed and 0xc00 == 0) {
                    i or (if (composer.changed(preview))
                        0x800 else 0x400)
                } else i
                if (composer.shouldExecute((i and 0x10493) != 66706, i and 1)) {
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Companion.Empty) {
                        remembered = `AbstractMap$$ExternalSyntheticLambda0`(content, 5)
                        composer.updateRememberedValue(remembered)
                    }
                    StbVodMainScreenPreviewItem(
                        onKey,
                        focusItem,
                        preview,
                        remembered as Function1<*, *>,
                        events,
                        composer,
                        i shl 6 and 0xe000 or (i and 0xe or 0xc00 or (i and 0x70) or (i shr 3 and 0x380)),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
