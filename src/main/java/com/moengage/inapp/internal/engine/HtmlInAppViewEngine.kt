/*
 * Builds the full-screen container for an HTML in-app: a RelativeLayout sized to the parent width
 * and full height, placed below the status bar, into which the campaign's stored HTML is loaded on
 * the UI thread. In landscape it also registers an insets listener on the activity's decor view
 * that resizes the container to 94% of the decor width, and it removes that listener when the
 * container detaches. The container is made focusable so it receives key events, and a back-key
 * press becomes a dismiss action sent through ActionHandler for the current in-app view.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.FileManager
import com.moengage.core.internal.utils.isLandscapeMode
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.actions.DismissAction
import com.moengage.inapp.model.enums.ActionType

internal class HtmlInAppViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    payload: HtmlCampaignPayload,
    viewCreationMeta: ViewCreationMeta
) : HtmlViewEngine(context, sdkInstance, payload, viewCreationMeta) {

    /**
     * The layout is returned at once, but the HTML load is posted to the UI thread, so it may run
     * after the caller already holds the container.
     */
    override fun createPrimaryContainer(): RelativeLayout {
        val layout = RelativeLayout(InAppModuleManager.currentActivity)
        // id of the container holding the WebView
        layout.id = 20001
        val width: Int = parentViewDimensions.width
        val params = RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        // A top margin of statusBarHeight keeps the content below the status bar; the left, right
        // and bottom margins stay zero.
        params.setMargins(0, statusBarHeight, 0, 0)
        layout.layoutParams = params

        val sdkInstance = sdkInstance

        try {
            sdkInstance.logger.log { "$TAG createPrimaryContainer(): background incompletely initialized" }

            // Only landscape needs the insets handling; in portrait the width taken from
            // parentViewDimensions is kept.
            if (!context.isLandscapeMode()) {
                sdkInstance.logger.log { "$TAG createPrimaryContainer(): All good" }
            } else {
                val activity = InAppModuleManager.activity
                if (activity == null) {
                    sdkInstance.logger.log {
                        "$TAG createPrimaryContainer(): Activity is null"
                    }
                } else {
                    val rootView = activity.window.decorView
                    // On each insets dispatch the width is recomputed from the decor view's
                    // current width, e.g. a 2000 px decor gives (2000 * 0.94).toInt() = 1880 px.
                    // The margin is set again because new LayoutParams replace the old ones.
                    ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
                        try {
                            val params1 = RelativeLayout.LayoutParams(
                                (InAppModuleManager.currentActivity.window.decorView.width * 0.94).toInt(),
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            params1.setMargins(0, statusBarHeight, 0, 0)
                            layout.layoutParams = params1
                        } catch (e: Throwable) {
                            // A failure here is only logged, and the insets are still passed on
                            // below.
                            sdkInstance.logger.log(1, e) {
                                "$TAG createPrimaryContainer() : while setting margin in WebView"
                            }
                        }

                        // Lets the decor view apply the insets and dispatch them to descendant views.
                        ViewCompat.onApplyWindowInsets(v, insets)
                    }
                    // Clearing the listener on detach stops the decor view from resizing a
                    // container that is no longer shown.
                    layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(view: View) {}
                        override fun onViewDetachedFromWindow(view: View) {
                            ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
                        }
                    })
                }
            }
        } catch (e: Throwable) {
            // Errors during the landscape setup are logged and creation carries on, so the
            // container is still returned with the params set above.
            sdkInstance.logger.log(1, e) {
                "$TAG createPrimaryContainer(): Failed"
            }
        }

        // The campaign's "<campaignId>/html" path from FileManager is the directory that loadHTML
        // reads for this layout.
        val directory =
            FileManager(context, sdkInstance).getPathForFile("${payload.campaignId}/html", "")
        InAppModuleManager.currentActivity.runOnUiThread { loadHTML(directory, layout) }

        sdkInstance.logger.log { "$TAG createPrimaryContainer(): Wrap made" }
        // Being clickable and focusable lets this layout, rather than the views beneath it,
        // receive the key events handled below.
        layout.isClickable = true
        layout.isFocusable = true // Make the container focusable
        layout.isFocusableInTouchMode = true // Make the container focusable in touch mode
        layout.requestFocus() // Request focus for the container
        // When focus is gained it is requested again, and when focus is lost it is cleared on the
        // view.
        layout.onFocusChangeListener = View.OnFocusChangeListener { view, isFocused ->
            sdkInstance.logger.log { "$TAG createPrimaryContainer(): isFocused : $isFocused" }
            if (isFocused) {
                view.requestFocus()
            } else {
                view.clearFocus()
            }
        }
        layout.setOnKeyListener(
            View.OnKeyListener { v, keyCode, event -> // Dismiss the in-app on back key press
                try {
                    sdkInstance.logger.log {
                        "$TAG createPrimaryContainer(): got button request : Key code : $keyCode, ${event.action}"
                    }
                    // Only the ACTION_DOWN of KEYCODE_BACK is consumed; the matching ACTION_UP and
                    // all other keys return false and pass on.
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            sdkInstance.logger.log { "$TAG createPrimaryContainer(): got back button request" }
                            // If inAppView is null, the back press is still consumed (true) but
                            // nothing is dismissed.
                            inAppView?.let {
                                ActionHandler(
                                    InAppModuleManager.currentActivity,
                                    sdkInstance
                                ).onActionPerformed(
                                    it,
                                    DismissAction(ActionType.DISMISS),
                                    payload
                                )
                            }
                            return@OnKeyListener true
                        }
                    }
                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e) {
                        "$TAG createPrimaryContainer(): Failed while processing back-key event"
                    }
                }
                return@OnKeyListener false
            }
        )
        // FOCUS_AFTER_DESCENDANTS gives the child views first claim on focus; the container takes
        // focus only when no descendant does.
        layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
        return layout
    }

    private val TAG = "InApp_9.4.0_HtmlInAppViewEngine"
}
