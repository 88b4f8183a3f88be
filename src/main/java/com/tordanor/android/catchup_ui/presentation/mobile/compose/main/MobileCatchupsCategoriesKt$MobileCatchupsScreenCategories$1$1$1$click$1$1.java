package com.tordanor.android.catchup_ui.presentation.mobile.compose.main;

import com.tordanor.android.base_core.domain.SourceDataType;
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

/**
 * Zero-argument click handler that sends a SelectType action for the captured source data type to
 * onAction.
 */
public final class MobileCatchupsCategoriesKt$MobileCatchupsScreenCategories$1$1$1$click$1$1 implements Function0 {
   public final KFunction $onAction;
   public final SourceDataType $it;

   public MobileCatchupsCategoriesKt$MobileCatchupsScreenCategories$1$1$1$click$1$1(KFunction onAction, SourceDataType sourceDataType) {
      this.$onAction = onAction;
      this.$it = sourceDataType;
   }

   @Override
   public final Object invoke() {
      ((Function1)this.$onAction).invoke(new CatchupAction.SelectType(this.$it));
      return Unit.INSTANCE;
   }
}
