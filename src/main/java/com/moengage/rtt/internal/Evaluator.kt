/*
 * Decides whether a trigger campaign may be shown, and turns JSON payloads into card containers,
 * widgets, navigation actions and static-card accessibility data. canShowTriggerMessage runs its
 * checks in a fixed order, returning false and logging at the first one that fails.
 * getContainerList walks the payload, builds each container's style and widgets, and uses
 * actionListFromJson for both the widget and the container action arrays. A missing required
 * container or widget field raises an exception to the caller, while a malformed action entry is
 * logged and dropped. The companion function reads a separate accessibility object into a map
 * keyed by static image type.
 */
package com.moengage.rtt.internal

import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.cards.core.model.Container
import com.moengage.cards.core.model.Widget
import com.moengage.cards.core.model.action.NavigationAction
import com.moengage.cards.core.model.enums.ActionType
import com.moengage.cards.core.model.enums.CardStaticImageType
import com.moengage.cards.core.model.enums.NavigationType
import com.moengage.cards.core.model.enums.WidgetType
import com.moengage.cards.core.model.styles.ContainerStyle
import com.moengage.cards.core.model.styles.ImageStyle
import com.moengage.cards.core.model.styles.TextStyle
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.rtt.internal.model.TriggerCampaign
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("FunctionName")
internal class Evaluator(
    private val logger: Logger,
) {

    constructor(templateJson: JSONObject, logger: Logger) : this(logger)

    /**
     * All times passed in must share the unit of the campaign's expiry, delays and lastShowTime,
     * since they are added to and compared with each other directly.
     */
    internal fun canShowTriggerMessage(
        campaign: TriggerCampaign,
        appUpdateTime: Long,
        currentTime: Long
    ): Boolean {
        // The comparison is exact and case-sensitive, so any other type is rejected before any
        // time check runs.
        if (campaign.campaignType != "general") {
            logger.log(3) { "RTT_4.1.1_Evaluator canShowTriggerMessage() : ${campaign.campaignId} is not of type general. Cannot show" }
            return false
        }
        // Expiry is compared strictly, so a campaign whose expiry equals currentTime still passes.
        if (campaign.expiry < currentTime || campaign.status != "active") {
            logger.log(3) { "RTT_4.1.1_Evaluator canShowTriggerMessage() : ${campaign.campaignId} is no longer active cannot show" }
            return false
        }

        val deliveryControls = campaign.deliveryControls
        // For example, maxSyncDelay 3600 plus appUpdateTime 1000 gives 4600, which is below
        // currentTime 5000, so the campaign counts as stale. An appUpdateTime of 0 skips this
        // check entirely.
        if (deliveryControls.maxSyncDelay + appUpdateTime < currentTime && appUpdateTime != 0L) {
            logger.log(3) { "RTT_4.1.1_Evaluator canShowTriggerMessage() : ${campaign.campaignId} has not been updated in a while. Cannot show without update" }
            return false
        }
        // For example, minimumDelay 60 plus lastShowTime 100 gives 160. At currentTime 150 the
        // campaign is blocked, and from 160 onward it is allowed.
        if ((deliveryControls.minimumDelay + campaign.state.lastShowTime) > currentTime) {
            logger.log(3) { "RTT_4.1.1_Evaluator canShowTriggerMessage() : ${campaign.campaignId} was shown recently. Cannot show now" }
            return false
        }

        // -9090909 marks an unlimited show count
        if (deliveryControls.maxShowCount != -9090909L && deliveryControls.maxShowCount <= campaign.state.showCount) {
            // With maxShowCount 3 and showCount 3 the cap is reached, so the campaign is blocked.
            logger.log(3) { "canShowTriggerMessage() : ${campaign.campaignId} has been shown maximum number of times. Cannot be shown again" }
            return false
        }
        return true
    }

    @Throws(JSONException::class)
    fun getContainerList(payloadArray: JSONArray): ArrayList<Container> {
        val containerList = ArrayList<Container>()
        for (i in 0 until payloadArray.length()) {
            val containerJsonObject: JSONObject = payloadArray.getJSONObject(i)
            val _id = containerJsonObject.getLong("id")
            val type = containerJsonObject.getString("type")

            val styleObj = containerJsonObject.optJSONObject("style")
            val style = styleObj?.run {
                val bgColor = optString("bgColor", "")
                return@run ContainerStyle(bgColor)
            }

            val widgetsArr: JSONArray = containerJsonObject.getJSONArray("widgets")
            val widgetList = ArrayList<Widget>()
            for (a in 0 until widgetsArr.length()) {
                val widgetJsonObject = widgetsArr.getJSONObject(a)
                // Locale.ROOT keeps locale-specific case rules from changing the constant name. A
                // type that is not a WidgetType constant makes valueOf throw and aborts the parse.
                val widgetType =
                    WidgetType.valueOf(widgetJsonObject.getString("type").uppercase(Locale.ROOT))
                val id = widgetJsonObject.getInt("id")
                val content = widgetJsonObject.getString("content")

                val widgetStyleObj = widgetJsonObject.optJSONObject("style")
                val widgetStyle = widgetStyleObj?.run {
                    // Text and title styles differ only in the third TextStyle argument, 0 versus
                    // 1. The fontSize is -1 when absent.
                    when (widgetType) {
                        WidgetType.IMAGE -> {
                            val bgColor = optString("bgColor", "")
                            ImageStyle(bgColor)
                        }

                        WidgetType.TEXT -> {
                            val bgColor = optString("bgColor", "")
                            val fontSize = optInt("fontSize", -1)
                            TextStyle(bgColor, fontSize, 0)
                        }

                        WidgetType.TITLE -> {
                            val bgColor = optString("bgColor", "")
                            val fontSize = optInt("fontSize", -1)
                            TextStyle(bgColor, fontSize, 1)
                        }
                    }
                }


                // A widget without an actions array gets an empty list.
                val actions = actionListFromJson(widgetJsonObject.optJSONArray("actions"))

                val accessibilityObj = widgetJsonObject.optJSONObject("accessibility")

                // An accessibility object without text still yields an (empty) AccessibilityData
                val accessibilityModel = accessibilityObj?.let {
                    // A missing key and a JSON null both lead to null text, so getString is only
                    // called when a real value is present.
                    val textJson = if (!it.has("text") || it.isNull("text")) {
                        null
                    } else {
                        it
                    }
                    val text = textJson?.getString("text")
                    AccessibilityData(text)
                }

                val widget =
                    Widget(id, widgetType, content, widgetStyle, actions, accessibilityModel)
                widgetList.add(widget)
            }
            // The container's own actions are parsed after its widgets, using the same helper.
            val actions = actionListFromJson(containerJsonObject.optJSONArray("actions"))
            val container = Container(_id, type, style, widgetList, actions)
            containerList.add(container)
        }
        return containerList
    }

    @Throws(JSONException::class)
    fun actionListFromJson(navigateArray: JSONArray?): List<NavigationAction> {
        return if (navigateArray == null) {
            emptyList()
        } else {
            val navigationActionList = ArrayList<NavigationAction>()
            for (i in 0 until navigateArray.length()) {
                // This read sits outside the try, so an element that is not an object throws out
                // of the method instead of being skipped.
                val actionJsonObject: JSONObject = navigateArray.getJSONObject(i)
                val navigationAction = try {
                    val type = ActionType.valueOf(actionJsonObject.getString("name").uppercase())
                    when (type) {
                        ActionType.NAVIGATE -> NavigationAction(
                            type = type,
                            value = actionJsonObject.getString("value"),
                            navigationType = NavigationType.valueOf(
                                actionJsonObject.getString("type").uppercase()
                            ),
                            kvPair = CoreUtils.jsonToMap(actionJsonObject.optJSONObject("kvPairs"))
                                .toMap(),
                        )
                    }

                } catch (e: Exception) {
                    logger.log(1, e) {
                        "actionListFromJson() : Parsing failed"
                    }
                    null
                }
                if (null != navigationAction) {
                    navigationActionList.add(navigationAction)
                }
            }
            navigationActionList
        }
    }

    companion object {
        /**
         * Parse payload and get accessibility data for static cards
         *
         * @return Map of [CardStaticImageType] and [AccessibilityData]
         */
        fun parseAccessibilityDataFromResponse(json: JSONObject): Map<CardStaticImageType, AccessibilityData?> {
            // When the response has no accessibility object, the result is an empty map. When it
            // has one, all three image types are always present as keys.
            val dataFromResponseMap = json.optJSONObject("accessibility")?.run {
                buildMap<CardStaticImageType, AccessibilityData?> {
                    this[CardStaticImageType.PIN_CARD] =
                        getStaticAccessibilityData("pinned_card", this@run)

                    this[CardStaticImageType.EMPTY_STATE] =
                        getStaticAccessibilityData("no_cards", this@run)

                    this[CardStaticImageType.LOADING_PLACE_HOLDER] =
                        getStaticAccessibilityData("place_holder", this@run)
                }
            }
            return dataFromResponseMap ?: LinkedHashMap()
        }

        /**
         * get AccessibilityData from json response
         */
        private fun getStaticAccessibilityData(
            key: String,
            accessibilityJsonObject: JSONObject
        ): AccessibilityData =
            AccessibilityData(accessibilityJsonObject.optJSONObject(key)?.optString("text"))
    }
}
