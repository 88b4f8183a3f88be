/*
 * Implements three two-argument callbacks for the activity, chosen by classId. Case 0 takes a
 * review flag and an optional link: it either starts the in-app review flow or opens the link,
 * falling back to BrowserActivity. Case 1 is the root composable content. It registers the view
 * model as a lifecycle observer, remembers a localizator and an inbox helper, provides them with
 * other composition locals, and then runs case 2 inside them. Case 2 draws the main app screen
 * through mainAppScreen.
 */
package com.tordanor.android.ui_mobile

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.MoengageInboxHelperImpl
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.BrowserActivity
import com.tordanor.android.base_ui.LocalMoengageInboxHelper
import com.tordanor.android.base_ui.MoengageInboxHelper
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreen

/**
 * Passes the view model, a main frame model read from its use case at that moment, the exit
 * callback and the use case provider to MobileMainAppScreen.
 */
private val mainAppScreen: @Composable (MobileSingleActivity) -> Unit = { activity ->
  MobileMainAppScreen(
    activity.viewModel,
    activity.viewModel.mainFrameUseCase.getMainFrameModel(),
    activity.exit,
    activity.useCaseProvider,
  )
}

/**
 * Lambdas of [MobileSingleActivity] taking two arguments:
 * 0 - app rating / link handler, 1 - root content with the composition locals, 2 - main app screen.
 */
public class MobileSingleActivityLambda0(
  private val activity: MobileSingleActivity,
  private val classId: Int,
) : Function2<Any?, Any?, Unit> {
  @OptIn(InternalComposeApi::class)
  public override operator fun invoke(p1: Any?, p2: Any?): Unit {
    when (classId) {
      0 -> {
        // These casts sit outside the try blocks, so a null or non-Boolean first argument throws
        // to the caller.
        val isReview = p1 as Boolean
        val link = p2 as String?
        if (isReview) {
          try {
            val reviewManager = activity.reviewManager
            if (reviewManager != null) {
              // Requesting the flow is asynchronous, and the review is launched only when that
              // task succeeds, using its result. A failed task is dropped without logging.
              reviewManager.requestReviewFlow()?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                  reviewManager.launchReviewFlow(activity, task.result)
                }
              }
            }
          } catch (e: Exception) {
            // Only exceptions thrown while the request is being set up land here, not those raised
            // later inside the completion listener.
            SPlog.d("MobileSingleActivity", "App Rewiev Error $e")
          }
        } else if (link != null) {
          try {
            // Surrounding whitespace is trimmed before parsing, so " abc " is parsed as "abc".
            val uri = Uri.parse(link.trim())
            // If no installed app handles the intent, startActivity throws and the catch block
            // below takes over.
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
          } catch (e: Exception) {
            // No application can open the link, show it in the built-in browser instead
            val intent = Intent(activity, BrowserActivity::class.java)
            // The fallback receives the link untrimmed, under the extra "link".
            intent.putExtra("link", link)
            activity.startActivity(intent)
          }
        }
      }
      1 -> {
        val composer = p1 as Composer
        val changed = p2 as Int
        // The body runs unless the low two bits of changed equal 2 and the composer permits
        // skipping.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // This runs on every execution of the body, not only the first composition.
          composer.consume(LocalLifecycleOwner).lifecycle.addObserver(activity.viewModel)
          val configuration = composer.consume(LocalConfiguration)
          val context = composer.consume(LocalContext)
          // Remembered slots are read in call order: the localizator slot comes first and the
          // inbox helper slot second. Swapping these reads would hand each one the other's stored
          // value on recomposition.
          var localizator = composer.rememberedValue()
          if (localizator === Composer.Empty) {
            localizator = AppLocalizator(context.resources)
            composer.updateRememberedValue(localizator)
          }
          var inboxHelper = composer.rememberedValue()
          if (inboxHelper === Composer.Empty) {
            activity.applicationContext as ApplicationTordanor
            inboxHelper = MoengageInboxHelperImpl(context)
            composer.updateRememberedValue(inboxHelper)
          }
          // A configuration from configDto, when present, overrides the one from
          // LocalConfiguration.
          composer.startProviders(
            arrayOf<ProvidedValue<*>>(
              LocalMediaController provides activity.mediaController,
              LocalConfiguration provides (activity.configDto.value?.config ?: configuration),
              LocalAppLocalizator provides localizator as AppLocalizator,
              LocalMoengageInboxHelper provides inboxHelper as MoengageInboxHelper,
            )
          )
          // Case 2 runs between startProviders and endProviders, so the main screen sees all four
          // provided locals.
          composableLambda(composer, -1574972846, true, MobileSingleActivityLambda0(activity, 2))
            .invoke(composer, 6)
          composer.endProviders()
        } else {
          // When skipped, the previous output of this group is kept.
          composer.skipToGroupEnd()
        }
      }
      else -> {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // Once compiled, a composable lambda also takes the composer and the change flags. It is
          // a ComposableLambda, whose Kotlin function-type cast would check the arity of its first
          // Function interface (2), so it is invoked through that type.
          (mainAppScreen as ComposableLambda).invoke(activity, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
  }
}
