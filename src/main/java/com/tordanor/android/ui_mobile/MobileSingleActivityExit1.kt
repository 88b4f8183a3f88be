package com.tordanor.android.ui_mobile

import kotlin.system.exitProcess

/**
 * Lambdas of [MobileSingleActivity]:
 * 0 - exit the app, 1..3 - view model factory, store and creation extras.
 */
public class MobileSingleActivityExit1(
  private val activity: MobileSingleActivity,
  private val classId: Int,
) : () -> Any {
  public override operator fun invoke(): Any {
    return when (classId) {
      0 -> {
        activity.finishAffinity()
        // exitProcess never returns, so this branch yields no value; finishAffinity runs first so
        // the task's activities are asked to finish.
        exitProcess(0)
      }
      1 -> activity.defaultViewModelProviderFactory
      2 -> activity.viewModelStore
      else -> activity.defaultViewModelCreationExtras
    }
  }
}
