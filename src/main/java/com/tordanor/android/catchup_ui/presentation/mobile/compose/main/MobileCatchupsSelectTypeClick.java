/*
 * Adapts a stored action callback into a no-argument function: calling it builds a
 * CatchupAction.SelectType from the captured source data type and sends it to that callback.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main;

import com.tordanor.android.base_core.domain.SourceDataType;
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class MobileCatchupsSelectTypeClick implements Function0 {
   public final KFunction $onAction;
   public final SourceDataType $sourceDataType;

   public MobileCatchupsSelectTypeClick(KFunction onAction, SourceDataType sourceDataType) {
      this.$onAction = onAction;
      this.$sourceDataType = sourceDataType;
   }

   /**
    * The stored callback must also be a Function1, because invoke casts it to one before calling
    * it; returning Unit satisfies the Function0 contract.
    */
   @Override
   public final Object invoke() {
      ((Function1)this.$onAction).invoke(new CatchupAction.SelectType(this.$sourceDataType));
      return Unit.INSTANCE;
   }
}
