/*
 * Builds "button_click" analytics events and sends them through FirebaseEngineProvider's engine
 * when one is set. forceLogClick takes the button name and screen from the caller.
 * processButtonClick instead reads the name, extra info, destination screen and toggle or selected
 * state from a Compose semantics node and its ancestors. Both add a device type from getDeviceType
 * and a provider id from AppConfigProvider. The find helpers walk a view hierarchy or semantics
 * tree to locate the Compose root view, the deepest node under a window point, or the first
 * focused node.
 */
package com.tordanor.android.base_ui.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.base_ui.compose.common.BaseComposeActivity
import com.tordanor.android.base_ui.qa.CustomSemanticsProperties

object GtmAnalyticsUtils {
    /**
     * Used only by forceLogClick's log; processButtonClick and findSemanticsNodeAt log under their
     * own tags.
     */
    private const val TAG = "GtmAnalyticsUtils"
    private const val FIREBASE_EVENT_BUTTON_CLICK = "button_click"
    private const val SCREEN_NAME = "screen_name"

    /**
     * The state is always "undefined_state" because no semantics node is read. Entries in params
     * with null values are dropped. Because params are put last, a non-null entry whose key
     * matches a built-in one, such as "button_name" or "screen_name", overwrites it.
     */
    fun forceLogClick(
        buttonName: String,
        additionalInfo: String? = null,
        context: Context,
        screenName: String,
        params: Map<String, String?> = emptyMap()
    ) {
        val buttonState = "undefined_state"
        
        val eventParams = mutableMapOf<String, String>().apply {
            put("button_name", buttonName)
            additionalInfo?.let { put("additional_info", it) }
            put("button_state", buttonState)
            put("device_type", getDeviceType(context))
            // pid берем из AppConfigProvider
            put("pid", AppConfigProvider.config.providerId ?: "unknown_provider")
            put(SCREEN_NAME, screenName)
            params.forEach { (key, value) ->
                if (value != null) put(key, value)
            }
        }
        
        SPlog.d(TAG, "forceLogClick: $FIREBASE_EVENT_BUTTON_CLICK: $eventParams")
        // With no firebaseEngine the event is silently not sent, though the debug log above still
        // runs.
        FirebaseEngineProvider.firebaseEngine?.logEvent(FIREBASE_EVENT_BUTTON_CLICK, eventParams)
    }

    /**
     * The loop climbs from the clicked node to the root, and each field keeps the first non-null
     * value it meets. So the innermost node that sets a property wins over its ancestors.
     */
    fun processButtonClick(node: SemanticsNode, context: BaseComposeActivity<*>, screenName: String) {
        var inputNode: SemanticsNode? = node
        var targetNodeName: String? = null

        var buttonName: String? = null
        var additionalInfo: String? = null
        var destinationScreen: String? = null
        var toggleState: ToggleableState? = null
        var selectedState: Boolean? = null

        while (inputNode != null) {
            val config = inputNode.config

            // On one node a test tag beats a content description. A description on an inner node
            // still beats a tag on an ancestor, because the inner node is read first.
            if (buttonName == null) {
                buttonName = config.getOrNull(SemanticsProperties.TestTag)
                if (buttonName == null) {
                    val descriptionList = config.getOrNull(SemanticsProperties.ContentDescription)
                    buttonName = descriptionList?.firstOrNull()
                }
            }

            if (additionalInfo == null) {
                additionalInfo = config.getOrNull(CustomSemanticsProperties.AdditionalInfoKey)
            }
            if (destinationScreen == null) {
                destinationScreen = config.getOrNull(CustomSemanticsProperties.DestinationScreenNameKey)
            }
            if (toggleState == null) {
                toggleState = config.getOrNull(SemanticsProperties.ToggleableState)
            }
            // Extract SemanticsProperties.Selected
            if (selectedState == null) {
                selectedState = config.getOrNull(SemanticsProperties.Selected)
            }
            inputNode = inputNode.parent
        }

        if (buttonName == null) {
            buttonName = "undefined_btn"
        }

        // Example: "navigation_home_button" becomes "home" and then "HOME";
        // "navigation_settings_button" becomes "SETTINGS".
        if (buttonName.startsWith("navigation_") && buttonName.endsWith("_button")) {
            targetNodeName = buttonName.removePrefix("navigation_").removeSuffix("_button")
            if (targetNodeName == "settings") targetNodeName = "SETTINGS"
            else targetNodeName = targetNodeName.uppercase()
        }

        // Buttons named navigation_*_button stop here, and no event is sent for them.
        if (buttonName.startsWith("navigation_") && buttonName.endsWith("_button")) return

        // Priority is an explicit DestinationScreenNameKey first, then the navigation target, then
        // the caller's screenName.
        val finalScreenName = destinationScreen ?: targetNodeName ?: screenName

        // Determine Button State
        val buttonState = when {
            // On or selected=true is checked before any off value. So a node with toggle Off and
            // selected true reports "on".
            toggleState == ToggleableState.On || selectedState == true -> "on"
            toggleState == ToggleableState.Off || selectedState == false -> "off"
            else -> "undefined_state"
        }

        val eventParams = buildMap<String, String> {
            put("button_name", buttonName)
            put("button_state", buttonState)
            // An empty additional info is left out here, whereas forceLogClick keeps an empty
            // string.
            if (!additionalInfo.isNullOrEmpty()) put("additional_info", additionalInfo)
            put("device_type", getDeviceType(context))
            // pid берем из AppConfigProvider
            put("pid", AppConfigProvider.config.providerId ?: "unknown_provider")
        }.toMutableMap()
        
        // Add screen_name AFTER map creation
        eventParams["screen_name"] = finalScreenName

        SPlog.d("GTM_TEST_MobileSingleActivity", "$FIREBASE_EVENT_BUTTON_CLICK: $eventParams")
        FirebaseEngineProvider.firebaseEngine?.logEvent(FIREBASE_EVENT_BUTTON_CLICK, eventParams)
    }

    /**
     * Leanback is tested first, so a TV device with a wide screen still reports "stb". Otherwise a
     * smallest width of 600dp gives "android_tablet", while 599dp gives "android_mobile".
     */
    private fun getDeviceType(context: Context): String {
        val pm = context.packageManager
        return when {
            pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) -> "stb"
            context.resources.configuration.smallestScreenWidthDp >= 600 -> "android_tablet"
            else -> "android_mobile"
        }
    }
    
    // Helper functions for Compose UI tree traversal
    fun findComposeRoot(viewGroup: ViewGroup): View? {
        // Depth-first in child index order, returning the first descendant that implements
        // ViewRootForTest, or null when there is none. The passed viewGroup itself is never
        // tested.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewRootForTest) return child
            if (child is ViewGroup) {
                findComposeRoot(child)?.let { return it }
            }
        }
        return null
    }
    
    fun findSemanticsNodeAt(node: SemanticsNode, x: Float, y: Float): SemanticsNode? {
        val bounds = node.boundsInWindow
        // Edges count as inside. A point outside this node's window bounds rules out the whole
        // subtree.
        if (x < bounds.left || x > bounds.right || y < bounds.top || y > bounds.bottom) {
            return null
        }

        // Children are tried last to first, so a later sibling (drawn above earlier ones) wins
        // where bounds overlap. If no child contains the point, the node itself is returned.
        for (child in node.children.reversed()) {
            val config = child.config
            val keys = config.map { it.key.name }
            // Logs the semantics keys of every child visited, whether or not it contains the
            // point.
            SPlog.d("!!!!!!FA",  "Found node at click. Available keys: ${keys.joinToString(", ")}")
            val result = findSemanticsNodeAt(child, x, y)
            if (result != null) return result
        }
        return node
    }
    
    fun findFocusedSemanticsNode(node: SemanticsNode): SemanticsNode? {
        val config = node.config
        // A node is tested before its children, in preorder, so the first focused node in document
        // order is returned, or null if none.
        if (config.getOrNull(SemanticsProperties.Focused) == true) return node
        for (child in node.children) {
            val result = findFocusedSemanticsNode(child)
            if (result != null) return result
        }
        return null
    }
}
