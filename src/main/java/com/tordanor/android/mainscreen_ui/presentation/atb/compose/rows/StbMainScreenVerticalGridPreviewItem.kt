/*
 * Wraps StbMainScreenPreviewItem so it can skip recomposition. It compares the five incoming
 * callbacks with the previous composition and skips the body when none changed. Otherwise it
 * passes them on together with a remembered row-type lookup built from the provider. Size and
 * selection state come from the constructor unchanged.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.tordanor.android.base_core.paging.row_paging.DataProvider

import kotlin.reflect.KFunction

class StbMainScreenVerticalGridPreviewItem(private val size: Long, private val isSelected: Boolean, private val provider: DataProvider, private val classId: Int) :
  Function7<Function1<*, *>, KFunction<*>, KFunction<*>, KFunction<*>, Function1<*, *>, Composer, Int, Unit> {

  override fun invoke(onKeyLambda: Function1<*, *>, getSelectedFocusItem: KFunction<*>, sharedEvents: KFunction<*>, previewData: KFunction<*>, updateIsAutoScrollBlocked: Function1<*, *>, composer: Composer, int: Int) {
    val impl = composer as ComposerImpl
    var changed = int
    // Each block runs only when the caller left that parameter's slot at zero (unknown). It then
    // stores 4 if the value differs from the last composition, or 2 if it is the same.
    if ((int and 6) == 0) {
      changed = changed or (if (impl.changedInstance(onKeyLambda)) 4 else 2)
    }
    if ((int and 0x30) == 0) {
      changed = changed or (if (impl.changed(getSelectedFocusItem)) 32 else 16)
    }
    if ((int and 0x180) == 0) {
      changed = changed or (if (impl.changed(sharedEvents)) 256 else 128)
    }
    if ((int and 0xc00) == 0) {
      changed = changed or (if (impl.changed(previewData)) 2048 else 1024)
    }
    if ((int and 0x6000) == 0) {
      changed = changed or (if (impl.changedInstance(updateIsAutoScrollBlocked)) 16384 else 8192)
    }
    // The body runs unless bit 0 is clear and every masked slot reads "same". For example, if
    // getSelectedFocusItem changed, slot 2 holds 32 instead of 16, so the masked value is no
    // longer 74898 and the preview recomposes.
    if (impl.shouldExecute(changed and 1, (changed and 0x12493) != 74898)) {
      var getCurrentRowType = impl.rememberedValue()
      if (getCurrentRowType === Composer.Empty) {
        // The lookup is created once and reused, so the preview item receives the same instance on
        // every recomposition.
        getCurrentRowType = StbMainScreenVerticalGridRowType(provider, if (classId == 0) 0 else 1)
        impl.updateRememberedValue(getCurrentRowType)
      }
      // The flags keep slots 1–4 in place and put the fixed value 3 into slot 5 (the lookup) via
      // 0x6000. They shift the caller's fifth slot left by 3 into slot 6, because the lookup sits
      // before updateIsAutoScrollBlocked in the callee's parameters.
      StbMainScreenPreviewItem(
        onKeyLambda,
        getSelectedFocusItem,
        sharedEvents,
        previewData,
        getCurrentRowType as Function1<*, *>,
        updateIsAutoScrollBlocked,
        size,
        isSelected,
        impl,
        (changed and 0xe) or 0x6000 or (changed and 0x70) or (changed and 0x380) or (changed and 0x1c00) or ((changed shl 3) and 0x70000),
      )
    } else {
      // When skipped, this group's previous output stays as it is.
      impl.skipToGroupEnd()
    }
  }
}
