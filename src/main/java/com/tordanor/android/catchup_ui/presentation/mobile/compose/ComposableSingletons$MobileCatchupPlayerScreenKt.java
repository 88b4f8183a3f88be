/*
 * Holds one prebuilt composable lambda as a static singleton, so callers reuse a single instance
 * instead of allocating a new one on each use.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreenKt$$ExternalSyntheticLambda1;

public abstract class ComposableSingletons$MobileCatchupPlayerScreenKt {
   public static final ComposableLambdaImpl _lambda$_2070858437;

   static {
      StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 lambda = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(11);
      // The integer key passed here equals the number in the field name.
      _lambda$_2070858437 = new ComposableLambdaImpl(-2070858437, lambda, false);
   }
}
