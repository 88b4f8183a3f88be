/*
 * Supplies minimal or inert implementations of many unrelated library interfaces, plus
 * push-payload helpers and static conversion and initialisation routines. The interfaces cover
 * Compose nested scrolling, popup placement and platform typefaces, a Media3 DRM object that never
 * opens a session, Glide GIF encoding and asset-based video decoder setup, a pooled-list resetter
 * and a network observer. In-app campaign data goes from JSON through jsonToCampaignEntity, which
 * keeps the full JSON text, and back through entityToCampaign and campaignEntityToCampaign, which
 * re-parse it into campaign models. The Utf8Safe.instance helper is shared static state, created
 * on first use under its class lock before click logging or channel setup uses it. Default
 * initialisation reads every setting from app resources first, then takes the handler's lock to
 * build and register one SDK instance.
 */
package com.moengage.core.internal

import coil.network.*

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Typeface
import android.media.MediaDrmException
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.PlatformTypefaces
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.window.PopupPositionProvider
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.PointerIconCompat
import androidx.customview.widget.FocusStrategy
import androidx.emoji2.text.flatbuffer.Utf8Safe
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.media3.common.C
import androidx.media3.common.DrmInitData.SchemeData
import androidx.media3.decoder.CryptoConfig
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.source.CompositeSequenceableLoader
import androidx.media3.exoplayer.video.VideoSink
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination

import coil.memory.EmptyWeakMemoryCache

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.bumptech.glide.util.ByteBufferUtil
import com.bumptech.glide.util.pool.FactoryPools
import com.google.common.collect.ImmutableList
import com.moengage.core.DataCenter
import com.moengage.core.MoEngage
import com.moengage.core.config.CardConfig
import com.moengage.core.config.DataSyncConfig
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.InAppConfig
import com.moengage.core.config.LogConfig
import com.moengage.core.config.MoEngageEnvironmentConfig
import com.moengage.core.config.NetworkAuthorizationConfig
import com.moengage.core.config.NetworkDataSecurityConfig
import com.moengage.core.config.NetworkRequestConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.config.ProjectConfig
import com.moengage.core.config.PushConfig
import com.moengage.core.config.PushKitConfig
import com.moengage.core.config.RttConfig
import com.moengage.core.config.ScreenNameTrackingConfig
import com.moengage.core.config.StorageEncryptionConfig
import com.moengage.core.config.StorageSecurityConfig
import com.moengage.core.config.TrackingOptOutConfig
import com.moengage.core.config.UserRegistrationConfig
import com.moengage.core.internal.CoreEvaluator
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.initialisation.InitConfig
import com.moengage.core.internal.initialisation.`InitialisationHandler$$ExternalSyntheticLambda0`
import com.moengage.core.internal.initialisation.`InitialisationHandler$$ExternalSyntheticLambda3`
import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.initialisation.InitialisationConfigSource
import com.moengage.core.internal.remoteconfig.getDefaultRemoteConfig
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.model.IntegrationPartner
import com.moengage.core.model.environment.MoEngageEnvironment
import com.moengage.evaluator.InvalidFilterException
import com.moengage.inapp.internal.screenOrientationFromJson
import com.moengage.inapp.internal.model.CampaignEntity
import com.moengage.inapp.internal.model.enums.CampaignSubType
import com.moengage.inapp.internal.model.enums.InAppType
import com.moengage.inapp.internal.model.meta.CampaignMeta
import com.moengage.inapp.internal.model.meta.CampaignState
import com.moengage.inapp.internal.model.meta.DeliveryControl
import com.moengage.inapp.internal.model.meta.DisplayControl
import com.moengage.inapp.internal.model.meta.FrequencyCapping
import com.moengage.inapp.internal.model.meta.InAppCampaign
import com.moengage.inapp.internal.model.meta.Rules
import com.moengage.inapp.internal.model.meta.Trigger
import com.moengage.inapp.internal.model.testinapp.CurrentState
import com.moengage.inapp.internal.model.testinapp.TestInAppEvent
import com.moengage.inapp.model.CampaignContext
import com.moengage.inapp.model.enums.InAppPosition
import com.moengage.inbox.core.`MoEInboxHelper$$ExternalSyntheticLambda0`
import com.moengage.operator.DatetimeOperation
import com.moengage.pushbase.`MoEPushHelper$$ExternalSyntheticLambda0`
import com.net11tvplayer.android.R
import com.npaw.analytics.video.`VideoAdapter$$ExternalSyntheticLambda1`
import com.tordanor.android.base_ui.compose.common.sendLogsToServer

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutinesInternalError

import org.json.JSONException
import org.json.JSONObject

/**
 * A [NetworkObserver] that always reports the device as online.
 */
internal open class EmptyNetworkObserver() :
    PlatformTypefaces, NestedScrollConnection, FocusStrategy.CollectionAdapter<Any?, Any?>,
    CreationExtras.Key<Any?>, ExoMediaDrm, VideoSink.Listener, CoroutineContext.Key<CoroutineContext.Element>,
    NetworkObserver, VideoDecoder.MediaInitializer<Any>, ResourceEncoder<GifDrawable>, RequestManagerTreeNode,
    FactoryPools.Resetter<MutableList<Any?>>, PopupPositionProvider {

    /**
     * Both fling callbacks return zero velocity, so this connection takes none of a fling and the
     * whole amount stays with the scrolling child and its parents.
     */
    override suspend fun onPreFling(available: Velocity) = Velocity.Zero
    override suspend fun onPostFling(consumed: Velocity, available: Velocity) = Velocity.Zero
    /**
     * The scroll callbacks likewise consume no offset before or after the child scrolls, so nested
     * scrolling behaves as if this connection were absent.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = Offset.Zero
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset = Offset.Zero

    /**
     * Provisioning is not supported: both requesting and answering a provision fail at once with
     * IllegalStateException.
     */
    override fun getProvisionRequest(): ExoMediaDrm.ProvisionRequest = throw IllegalStateException()
    override fun provideProvisionResponse(response: ByteArray?) {
        throw IllegalStateException()
    }

    /**
     * Key status queries throw instead of returning an empty map, so a caller cannot mistake this
     * object for a DRM session with no keys.
     */
    override fun queryKeyStatus(sessionId: ByteArray?): Map<String, String> = throw IllegalStateException()

    /**
     * Key requests throw for every scope, scheme list, key type and parameter map, null included.
     */
    override fun getKeyRequest(
        scope: ByteArray?,
        init: MutableList<SchemeData?>?,
        keyType: Int,
        optionalParameters: HashMap<String?, String?>?,
    ): ExoMediaDrm.KeyRequest = throw IllegalStateException()

    /**
     * Key responses and key restoration are rejected the same way as key requests.
     */
    override fun provideKeyResponse(scope: ByteArray?, response: ByteArray?): ByteArray = throw IllegalStateException()

    override fun restoreKeys(sessionId: ByteArray?, keySetId: ByteArray?) {
        throw IllegalStateException()
    }

    /**
     * No crypto config can be built from any init data.
     */
    override fun createCryptoConfig(data: ByteArray?): CryptoConfig = throw IllegalStateException()

    /**
     * Throws rather than answering, so a caller cannot get a secure-decoder decision from this
     * object.
     */
    override fun requiresSecureDecoder(data: ByteArray?, mimeType: String?): Boolean = throw IllegalStateException()

    @Throws(MediaDrmException::class)
    override fun openSession(): ByteArray = throw MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.")
    /**
     * Binding a player id to a session and closing a session accept any id, null included, and do
     * nothing.
     */
    override fun setPlayerIdForSession(sessionId: ByteArray?, playerId: PlayerId?) = Unit
    override fun closeSession(sessionId: ByteArray?) = Unit
    /**
     * The listener is dropped, so no events are ever delivered.
     */
    override fun setOnEventListener(listener: PointerIconCompat?) = Unit
    /**
     * Reports C.CRYPTO_TYPE_UNSUPPORTED, so this object never claims to support decryption of any
     * crypto type.
     */
    override fun getCryptoType(): Int = C.CRYPTO_TYPE_UNSUPPORTED
    /**
     * Always reports online, whatever the real connectivity, so work gated on this observer never
     * waits for a network.
     */
    override val isOnline: Boolean
        get() = true

    /**
     * Clears the list before it goes back to the pool, so the next acquire gets an empty list; the
     * list object itself is reused, not replaced.
     */
    override fun reset(resource: MutableList<Any?>) {
        resource.clear()
    }

    /**
     * Writes the GIF's original encoded bytes from the drawable's buffer straight to the file, not
     * re-encoded frames.
     */
    override fun encode(resource: Resource<GifDrawable>, file: File, options: Options): Boolean  {
        val drawable = resource.get()

        try {
            ByteBufferUtil.toFile(drawable.buffer, file)

            // True tells the caller that the file now holds the complete buffer.
            return true
        } catch (e: IOException) {
            // The warning is written only when the "GifEncoder" tag is loggable at WARN; in either
            // case the failure is reported only by the false return, and the exception is not
            // rethrown.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }

            return false
        }
    }

    /**
     * SOURCE matches encode, which stores the untransformed source bytes.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy = EncodeStrategy.SOURCE

    /**
     * Release, shutdown and both frame callbacks ignore their calls and hold no state.
     */
    override fun release() = Unit
    override fun shutdown() = Unit
    override fun onFrameDropped() = Unit
    override fun onFirstFrameRendered() = Unit

    /**
     * Centres the popup in the window and ignores the anchor bounds and layout direction. A
     * 1080x1920 window and a 400x300 popup give (340, 810); integer division drops the remainder,
     * so a 401-wide popup gives 679 / 2 = 339. A popup wider than the window gets a negative x,
     * such as -60 for 1200 in 1080.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val offsetX: Int = (windowSize.width - popupContentSize.width) / 2
        val offsetY: Int = (windowSize.height - popupContentSize.height) / 2

        return IntOffset(offsetX, offsetY)
    }

    /**
     * The source must be an AssetFileDescriptor or the cast throws ClassCastException. Passing its
     * start offset and length makes the extractor read only the asset's slice of the shared file
     * descriptor.
     */
    @Throws(IOException::class)
    override fun initializeExtractor(extractor: MediaExtractor, source: Any) {
        val assetInputFd = source as AssetFileDescriptor
        assetInputFd.run { extractor.setDataSource(fileDescriptor, startOffset, length) }
    }

    /**
     * Same slice-based setup as initializeExtractor, applied to the metadata retriever, with the
     * same cast requirement.
     */
    override fun initializeRetriever(retriever: MediaMetadataRetriever, source: Any) {
        val assetInputFd = source as AssetFileDescriptor
        assetInputFd.run { retriever.setDataSource(fileDescriptor, startOffset, length) }
    }

    /**
     * A null family name sends the request down the default-typeface path of
     * createAndroidTypefaceApi28.
     */
    override fun createDefault(weight: FontWeight, style: FontStyle): Typeface {
        return createAndroidTypefaceApi28(null, weight, style)
    }

    override fun createNamed(family: GenericFontFamily, weight: FontWeight, style: FontStyle): Typeface {
        // Each generic family is created from its own name, such as "serif" or "monospace".
        return createAndroidTypefaceApi28(family.name, weight, style)
    }

    /**
     * True only when the "push_from" value equals the expected literal exactly; the comparison is
     * case-sensitive and a missing key gives false. Any Throwable from the map is logged and
     * turned into false, so the method never throws.
     */
    fun isFromMoEngagePlatform(pushPayload: Map<String, String>): Boolean {
        return try {
            pushPayload.containsKey("push_from") && "moengage" == pushPayload["push_from"]
        } catch (e: Throwable) {
            EmptyWeakMemoryCache.`print$default`(1, e, null, `MoEPushHelper$$ExternalSyntheticLambda0`(this, 0), 4)
            false
        }
    }

    /**
     * Same check for a Bundle; getString returns null when the value is absent or not a String, so
     * such payloads give false.
     */
    fun isFromMoEngagePlatform(pushPayload: Bundle): Boolean {
        return try {
            pushPayload.containsKey("push_from") && "moengage" == pushPayload.getString("push_from")
        } catch (e: Throwable) {
            EmptyWeakMemoryCache.`print$default`(1, e, null, `MoEPushHelper$$ExternalSyntheticLambda0`(this, 6), 4)
            false
        }
    }

    /**
     * A null sequence fails the type check and yields false.
     */
    fun isPrecomputedText(sequence: CharSequence?): Boolean {
        return sequence is PrecomputedTextCompat
    }

    fun log(tag: String, message: String?, e: Throwable?) {
        // Joins tag, message and the exception's message with single spaces; a null message or
        // null exception appears as the text "null", for example "Tag null null".
        sendLogsToServer("$tag $message ${e?.message}")
    }

    /**
     * Resolves the SDK instance that owns the notification payload and hands the click to the
     * shared helper. It stops early, after logging, when the intent has no extras or no instance
     * matches.
     */
    fun logNotificationClick(context: Context, intent: Intent) {
        val extras = intent.extras
        if (extras == null) {
            EmptyWeakMemoryCache.`print$default`(0, null, null, `MoEPushHelper$$ExternalSyntheticLambda0`(this, 7), 7)
            return
        }
        // The SDK must be initialised from the extras before the instance lookup below, or no
        // instance could match the payload.
        CoreEvaluator.initialiseSDKIfNotInitialised(context, extras)
        // Checked again inside the lock so that two threads racing here create only one helper.
        if (Utf8Safe.instance == null) {
            synchronized(Utf8Safe::class.java) {
                Utf8Safe.instance = Utf8Safe.instance ?: Utf8Safe(1)
            }
        }
        // The lookup uses the extras, so the owning instance is chosen by payload content rather
        // than by the calling context.
        val sdkInstanceForPayload = Utf8Safe.getSdkInstanceForPayload(extras)
        if (sdkInstanceForPayload == null) {
            EmptyWeakMemoryCache.`print$default`(0, null, null, `MoEPushHelper$$ExternalSyntheticLambda0`(this, 8), 7)
            return
        }
        // Lazily create the shared helper instance under the class lock
        val helper = Utf8Safe.instance ?: synchronized(Utf8Safe::class.java) {
            val current = Utf8Safe.instance ?: Utf8Safe(1)
            Utf8Safe.instance = current
            current
        }
        // The helper receives both the resolved instance and the original intent, so it can read
        // the full click payload.
        helper.`logNotificationClick$pushbase_defaultRelease`(context, sdkInstanceForPayload, intent)
    }

    companion object {
        /**
         * A plain mutable static visible to Java as a field; nothing shown here assigns it or
         * guards its access.
         */
        @JvmField
        var instance: EmptyNetworkObserver? = null

        /**
         * Rebuilds an in-app campaign by re-parsing the entity's stored JSON. Keys read with
         * getString or getJSONObject are required and throw JSONException when missing, while opt*
         * and has checks give defaults.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun campaignEntityToCampaign(entity: CampaignEntity): InAppCampaign {
            val json = JSONObject(entity.metaPayload)

            val campaignId = json.getString("campaign_id")
            val campaignName = json.getString("campaign_name")
            // Expiry and update times arrive as ISO strings and are kept as seconds.
            val expiryTime = CoreUtils.secondsFromIsoString(json.getString("expiry_time"))
            val lastUpdatedTime = CoreUtils.secondsFromIsoString(json.getString("updated_time"))

            val displayJson = json.optJSONObject("display")
            // With no "display" object, the rules get empty screen and context sets and the delay
            // is -1.
            val display = if (displayJson == null) DisplayControl(Rules(null, emptySet(), emptySet()), -1L) else {
                val rulesJson = displayJson.optJSONObject("rules")

                // With no "rules" object the contexts are null rather than an empty set, unlike
                // the no-display case above, so code that reads contexts must handle both.
                val rules = if (rulesJson == null) Rules(null, null, emptySet()) else {
                    // The single screen name is the first element in the set's iteration order, or
                    // null when the set is empty; the full set is passed as well.
                    val screenNames = CoreUtils.`jsonArrayToStringSet$default`(rulesJson.optJSONArray("screen_names"))
                    Rules(
                        screenNames.firstOrNull(),
                        CoreUtils.`jsonArrayToStringSet$default`(rulesJson.optJSONArray("contexts")),
                        screenNames
                    )
                }
                // A missing "delay" also becomes -1.
                DisplayControl(rules, displayJson.optLong("delay", -1))
            }
            val templateType = json.getString("template_type")

            // "delivery", its "priority" and every field of "fc_meta" are required.
            val deliveryJson = json.getJSONObject("delivery")
            val priority = deliveryJson.getLong("priority")

            val frequencyMetaJson = deliveryJson.getJSONObject("fc_meta")
            val frequencyMeta = FrequencyCapping(frequencyMetaJson.getLong("count"), frequencyMetaJson.getLong("delay"), frequencyMetaJson.getBoolean("ignore_global_delay"))
            val delivery = DeliveryControl(priority, frequencyMeta)

            // The trigger is built only when the key exists, so campaigns without one carry null.
            val trigger = if (!json.has("trigger")) null else Trigger(json.getJSONObject("trigger"))
            // An optional context must still contain "cid"; it is passed both as the raw object
            // and converted to a map.
            val context = json.optJSONObject("campaign_context")?.let {
                CampaignContext(it.getString("cid"), it, CoreUtils.jsonToMap(it))
            }
            // Type names are upper-cased to match the enum constants; an unknown name makes
            // valueOf throw IllegalArgumentException, which is not a JSONException.
            val inAppType = if (json.has("inapp_type")) InAppType.valueOf(json.getString("inapp_type").uppercase()) else null
            val orientation = if (json.has("orientations")) json.getJSONArray("orientations").screenOrientationFromJson() else emptySet()
            // A missing sub type defaults to GENERAL; an unknown one throws as above.
            val campaignSubType = CampaignSubType.valueOf(
                json.optString("campaign_sub_type", "GENERAL").uppercase()
            )
            // Position is trimmed as well as upper-cased, so " top " resolves the same as "TOP".
            val inAppPosition = if (json.has("position")) InAppPosition.valueOf(json.getString("position").trim().uppercase()) else null

            // Test status defaults to false when the flag is missing.
            val isTestInApp = json.optBoolean("is_test_campaign", false)

            val campaignMeta = CampaignMeta(
                campaignId, campaignName, expiryTime, lastUpdatedTime, display,
                templateType, delivery, trigger, context, inAppType, orientation, campaignSubType, inAppPosition, isTestInApp
            )

            // Type, status, deletion time and state come from the stored entity, not from the
            // JSON.
            return InAppCampaign(entity.campaignType, entity.status, entity.deletionTime, campaignMeta, entity.state)
        }

        @JvmStatic
        fun `create$default`(
            context: Context?,
            destination: NavDestination,
            bundle: Bundle?,
            state: Lifecycle.State,
            model: NavControllerViewModel?
        ): NavBackStackEntry {
            // Each entry gets a fresh random UUID as its id, so two entries built from the same
            // destination and arguments still differ.
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry(context, destination, bundle, state, model, id, null)
        }

        /**
         * Typeface.create(Typeface, int, boolean) takes an exact weight and needs API 28. Normal
         * weight, normal style and a null or empty family name return Typeface.DEFAULT directly.
         * Otherwise, for example weight 700, italic and family "serif", the code builds a serif
         * base and applies 700 with italic true.
         */
        @JvmStatic
        fun createAndroidTypefaceApi28(
            familyName: String?,
            weight: FontWeight,
            style: FontStyle
        ): Typeface {
            if (style == FontStyle.Normal && weight == FontWeight.Normal &&
                (familyName == null || familyName.isEmpty())
            ) {
                return Typeface.DEFAULT
            }
            // Only null skips the named lookup; an empty name that did not take the fast path is
            // passed to Typeface.create as is.
            val base = if (familyName == null) {
                Typeface.DEFAULT
            } else {
                Typeface.create(familyName, Typeface.NORMAL)
            }
            return Typeface.create(base, weight.weight, style == FontStyle.Italic)
        }

        @JvmStatic
        fun empty(): CompositeSequenceableLoader {
            // Gives a composite loader with no child loaders and no track type lists.
            return CompositeSequenceableLoader(ImmutableList.of(), ImmutableList.of())
        }

        /**
         * Converts entities in order; the first entity that fails to parse ends the call with its
         * exception, and no partial list is returned.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun entityToCampaign(entities: List<CampaignEntity>): ArrayList<InAppCampaign> {
            val campaigns = ArrayList<InAppCampaign>()
            entities.forEach { campaignEntity ->
                campaigns.add(campaignEntityToCampaign(campaignEntity))
            }
            return campaigns
        }

        /**
         * Returns the app id of the new SDK instance, with any debug suffix, or null when
         * file-based initialisation is off or the instance could not be added. Configuration
         * errors throw before any lock is taken.
         */
        @JvmStatic
        fun `initialiseDefaultInstance$default`(application: Application): String? {
            val initialisationHandler = MoEngage.initialisationHandler
            val resources = application.resources
            var sdkInstance: SdkInstance? = null
            // File-based initialisation runs only when this boolean resource is true; otherwise
            // the method only logs and returns null.
            if (!resources.getBoolean(R.bool.com_moengage_core_file_based_initialisation_enabled)) {
                EmptyWeakMemoryCache.`print$default`(
                    0, null, null, `InitialisationHandler$$ExternalSyntheticLambda3`(initialisationHandler, 18), 7
                )
            } else {
                EmptyWeakMemoryCache.`print$default`(
                    0, null, null, `InitialisationHandler$$ExternalSyntheticLambda3`(initialisationHandler, 19), 7
                )
                // The workspace id is trimmed, so an id made only of spaces counts as blank and is
                // rejected.
                val workspaceId = resources.getString(R.string.com_moengage_core_workspace_id).trim()
                if (workspaceId.isBlank()) {
                    throw CoroutinesInternalError("Workspace id can't be empty")
                }
                val config = InitConfig(workspaceId)
                // Only the integers 1 to 6 are accepted; for example 0 or 7 throws before any
                // other setting is read.
                config.dataCenter = when (resources.getInteger(R.integer.com_moengage_core_data_center)) {
                    1 -> DataCenter.DATA_CENTER_1
                    2 -> DataCenter.DATA_CENTER_2
                    3 -> DataCenter.DATA_CENTER_3
                    4 -> DataCenter.DATA_CENTER_4
                    5 -> DataCenter.DATA_CENTER_5
                    6 -> DataCenter.DATA_CENTER_6
                    else -> throw CoroutinesInternalError("Data center not configured properly")
                }

                // Optional resources fall back to -1 when the app does not define them
                val placeHolderImage = try {
                    // The drawable is loaded only to prove that the resource exists; the config
                    // stores the resource id, not the drawable.
                    resources.getDrawable(R.drawable.com_moengage_cards_ui_place_holder_image, null)
                    R.drawable.com_moengage_cards_ui_place_holder_image
                } catch (e: Resources.NotFoundException) {
                    -1
                }
                val inboxEmptyImage = try {
                    resources.getDrawable(R.drawable.com_moengage_cards_ui_inbox_empty_image, null)
                    R.drawable.com_moengage_cards_ui_inbox_empty_image
                } catch (e: Resources.NotFoundException) {
                    -1
                }
                val cardsDateFormat = resources.getString(R.string.com_moengage_cards_ui_date_format).trim()
                val swipeRefreshEnabled = resources.getBoolean(R.bool.com_moengage_cards_ui_swipe_refresh_enabled)
                // The card config takes the trimmed date format together with the two image ids,
                // either of which may be -1.
                config.cardConfig = CardConfig(swipeRefreshEnabled, cardsDateFormat, placeHolderImage, inboxEmptyImage)

                // The integer resource is widened to Long for the push config.
                val tokenRetryInterval =
                    resources.getInteger(R.integer.com_moengage_push_notification_token_retry_interval).toLong()
                val smallIcon = try {
                    resources.getDrawable(R.drawable.com_moengage_push_notification_small_icon, null)
                    R.drawable.com_moengage_push_notification_small_icon
                } catch (e: Resources.NotFoundException) {
                    -1
                }
                val largeIcon = try {
                    resources.getDrawable(R.drawable.com_moengage_push_notification_large_icon, null)
                    R.drawable.com_moengage_push_notification_large_icon
                } catch (e: Resources.NotFoundException) {
                    -1
                }
                val notificationColor = try {
                    // As with the icons, only the color's resource id is stored, not the resolved
                    // color value.
                    resources.getColor(R.color.com_moengage_push_notification_color, null)
                    R.color.com_moengage_push_notification_color
                } catch (e: Resources.NotFoundException) {
                    -1
                }
                val multipleNotificationInDrawer =
                    resources.getBoolean(R.bool.com_moengage_push_multiple_notification_in_drawer_enabled)
                val buildingBackStack = resources.getBoolean(R.bool.com_moengage_push_building_back_stack_enabled)
                val largeIconDisplay = resources.getBoolean(R.bool.com_moengage_push_large_icon_display_enabled)
                val directPostingForHeadsUp =
                    resources.getBoolean(R.bool.com_moengage_push_direct_posting_for_heads_up_enabled)
                val notificationConfig = NotificationConfig(
                    smallIcon, largeIcon, notificationColor, multipleNotificationInDrawer, buildingBackStack,
                    largeIconDisplay, directPostingForHeadsUp
                )
                val fcmConfig = FcmConfig(resources.getBoolean(R.bool.com_moengage_fcm_registration_enabled))
                val pushKitConfig = PushKitConfig(resources.getBoolean(R.bool.com_moengage_push_kit_registration_enabled))
                // The token retry interval and the notification, FCM and push kit sub-configs are
                // set together as one push config.
                config.push = PushConfig(tokenRetryInterval, notificationConfig, fcmConfig, pushKitConfig)

                // The raw log level integer is passed on as is, together with the release-build
                // flag.
                val logLevel = resources.getInteger(R.integer.com_moengage_core_log_level)
                val logEnabledForRelease = resources.getBoolean(R.bool.com_moengage_core_log_enabled_for_release_build)
                config.log = LogConfig(logLevel, logEnabledForRelease)

                val carrierTracking = resources.getBoolean(R.bool.com_moengage_core_carrier_tracking_enabled)
                val deviceAttributeTracking =
                    resources.getBoolean(R.bool.com_moengage_core_device_attribute_tracking_enabled)
                val screenTrackingOptOutActivities =
                    resources.getStringArray(R.array.com_moengage_core_screen_tracking_opt_out_activities).toList()
                val packageFiltering =
                    resources.getBoolean(R.bool.com_moengage_core_screen_tracking_package_filtering_enabled)
                val whitelistedPackages =
                    resources.getStringArray(R.array.com_moengage_core_screen_tracking_whitelisted_packages).toSet()
                val screenNameTrackingConfig = ScreenNameTrackingConfig(whitelistedPackages, packageFiltering)
                config.trackingOptOut = TrackingOptOutConfig(
                    carrierTracking, deviceAttributeTracking, screenTrackingOptOutActivities, screenNameTrackingConfig
                )

                // One boolean resource sets background sync for RTT.
                config.rtt = RttConfig(resources.getBoolean(R.bool.com_moengage_rtt_background_sync_enabled))

                val inAppOptOutActivities =
                    resources.getStringArray(R.array.com_moengage_inapp_display_opt_out_activities).toList()
                val showInNewActivity = resources.getBoolean(R.bool.com_moengage_inapp_show_in_new_activity_enabled)
                config.inApp = InAppConfig(inAppOptOutActivities, showInNewActivity)

                val periodicSyncEnabled = resources.getBoolean(R.bool.com_moengage_core_periodic_data_sync_enabled)
                val periodicSyncInterval =
                    resources.getInteger(R.integer.com_moengage_core_periodic_data_sync_interval).toLong()
                val backgroundSyncEnabled = resources.getBoolean(R.bool.com_moengage_core_background_data_sync_enabled)
                // The periodic interval is widened to Long; note the constructor takes the
                // interval before the enabled flags.
                config.dataSync = DataSyncConfig(periodicSyncInterval, periodicSyncEnabled, backgroundSyncEnabled)

                // Lower-casing with Locale.ROOT keeps the match independent of the device locale.
                // A name that matches neither partner's value, including an empty one, leaves the
                // partner null.
                val integrationPartnerName =
                    resources.getString(R.string.com_moengage_core_integration_partner).trim().lowercase(Locale.ROOT)
                config.integrationPartner = when (integrationPartnerName) {
                    IntegrationPartner.SEGMENT.`getValue$core_defaultRelease`() -> IntegrationPartner.SEGMENT
                    IntegrationPartner.M_PARTICLE.`getValue$core_defaultRelease`() -> IntegrationPartner.M_PARTICLE
                    else -> null
                }

                val storageEncryption = resources.getBoolean(R.bool.com_moengage_core_storage_encryption_enabled)
                // Storage encryption is wrapped in two config layers from a single boolean.
                config.storageSecurityConfig = StorageSecurityConfig(StorageEncryptionConfig(storageEncryption))

                val networkEncryption = resources.getBoolean(R.bool.com_moengage_core_network_encryption_enabled)
                // Both encoded keys are trimmed before being stored; they are not checked here.
                val encodedDebugKey = resources.getString(R.string.com_moengage_core_encryption_encoded_debug_key).trim()
                val encodedReleaseKey =
                    resources.getString(R.string.com_moengage_core_encryption_encoded_release_key).trim()
                val dataSecurityConfig = NetworkDataSecurityConfig(networkEncryption, encodedDebugKey, encodedReleaseKey)
                val authorizationConfig =
                    NetworkAuthorizationConfig(resources.getBoolean(R.bool.com_moengage_core_jwt_authorization_enabled))
                val shouldCacheConnection = resources.getBoolean(R.bool.com_moengage_core_should_cache_connection)
                // Encryption keys, JWT authorization and connection caching are combined into one
                // network request config.
                config.networkRequestConfig =
                    NetworkRequestConfig(dataSecurityConfig, authorizationConfig, shouldCacheConnection)

                config.userRegistrationConfig =
                    UserRegistrationConfig(resources.getBoolean(R.bool.com_moengage_core_user_registration_enabled))

                val environmentName =
                    resources.getString(R.string.com_moengage_core_environment).trim().lowercase(Locale.ROOT)
                // The match ignores case, so "Live" or "TEST" are accepted; any other value, empty
                // included, gives DEFAULT.
                val environment = if (environmentName == "LIVE".lowercase(Locale.ROOT)) {
                    MoEngageEnvironment.LIVE
                } else if (environmentName == "TEST".lowercase(Locale.ROOT)) {
                    MoEngageEnvironment.TEST
                } else {
                    MoEngageEnvironment.DEFAULT
                }
                config.environmentConfig = MoEngageEnvironmentConfig(environment)
                // Marks the config as built from resources rather than from code.
                config.source = InitialisationConfigSource.FILE

                val projectId = resources.getString(R.string.com_moengage_core_project_id).trim()
                // The project id is trimmed but may be empty.
                config.projectConfig = ProjectConfig(projectId)

                // The handler's lock covers everything from the debug flag to registration, so
                // this path and other initialisation on the same handler cannot interleave.
                synchronized(initialisationHandler.value) {
                    val applicationContext = application.applicationContext
                    val appId = config.appId
                    // The global debug flag is refreshed from the application on every call,
                    // before the environment decides whether it is used.
                    DatetimeOperation.isDebugBuild = CoreUtils.isDebugBuild(applicationContext)
                    if (config.appId.isBlank()) {
                        throw IllegalStateException("Workspace-Id is empty, MoEngage SDK cannot be initialised.")
                    }
                    // Uses the enum's declaration order: ordinal 0 is never debug, 1 always is,
                    // and 2 follows the build's debug flag. Reordering the MoEngageEnvironment
                    // constants would change this mapping.
                    val isDebugBuild = when (config.environmentConfig.environment.ordinal) {
                        0 -> false
                        1 -> true
                        2 -> DatetimeOperation.isDebugBuild
                        else -> throw NoWhenBranchMatchedException()
                    }
                    if (appId.isBlank()) {
                        throw IllegalStateException("App-id cannot be blank.")
                    }
                    // A debug instance gets "_DEBUG" appended, so "ABC" becomes "ABC_DEBUG"; the
                    // InstanceMeta below keeps the id without the suffix.
                    config.appId = if (isDebugBuild) appId + "_DEBUG" else appId
                    val meta = InstanceMeta(appId, isDebugBuild)
                    val newInstance = SdkInstance(meta, config, getDefaultRemoteConfig())
                    // Work is scheduled only when the manager accepts the instance; on success an
                    // initialisation job and a runnable are queued, and lifecycle observers are
                    // registered.
                    if (SdkInstanceManager.`addInstanceIfPossible$core_defaultRelease`(newInstance)) {
                        newInstance.taskHandler.submit(
                            Job(
                                "INITIALISATION",
                                true,
                                `MoEInboxHelper$$ExternalSyntheticLambda0`(
                                    newInstance, initialisationHandler, applicationContext, 9
                                )
                            )
                        )
                        newInstance.taskHandler.executeRunnable(
                            `VideoAdapter$$ExternalSyntheticLambda1`(15, newInstance, application)
                        )
                        LifecycleManager.`registerForObservers$core_defaultRelease`(application)
                        // The logging is wrapped so that a failure while logging is itself logged
                        // at level 1 and does not stop sdkInstance from being set below.
                        try {
                            Logger.`log$default`(
                                newInstance.logger, 3, null, null,
                                `InitialisationHandler$$ExternalSyntheticLambda3`(initialisationHandler, 0), 6
                            )
                            Logger.`log$default`(
                                newInstance.logger, 3, null, null,
                                `InitialisationHandler$$ExternalSyntheticLambda0`(initialisationHandler, newInstance, 1), 6
                            )
                            Logger.`log$default`(
                                newInstance.logger, 3, null, null,
                                `InitialisationHandler$$ExternalSyntheticLambda3`(initialisationHandler, 15), 6
                            )
                        } catch (e: Throwable) {
                            Logger.`log$default`(
                                newInstance.logger, 1, e, null,
                                `InitialisationHandler$$ExternalSyntheticLambda3`(initialisationHandler, 16), 4
                            )
                        }
                        // This is the only place sdkInstance is assigned, so a non-null return
                        // means the instance was registered.
                        sdkInstance = newInstance
                    } else {
                        // On rejection only a log line is written and the method returns null.
                        EmptyWeakMemoryCache.`print$default`(
                            0, null, null,
                            `InitialisationHandler$$ExternalSyntheticLambda0`(initialisationHandler, newInstance, 0), 7
                        )
                    }
                }
            }
            // Reads the possibly suffixed app id from the registered instance's config.
            return sdkInstance?.initConfig?.appId
        }

        @JvmStatic
        @Throws(InvalidFilterException::class, JSONException::class)
        fun jsonToCampaignEntity(json: JSONObject): CampaignEntity {
            // A NON_INTRUSIVE template with no "position" key is rejected with
            // InvalidFilterException before any other field is read.
            if (json.getString("template_type") == "NON_INTRUSIVE" && json.has("position").not())
                throw InvalidFilterException("position is a mandatory param for non-intrusive nudges", 16)

            val campaignId = json.getString("campaign_id")

            // The type is "general" without a trigger, "session" when the trigger has a
            // session_condition, and "smart" for any other trigger.
            var type = "general"
            val triggerJson = json.optJSONObject("trigger")
            if (triggerJson != null)
                type = if (triggerJson.has("session_condition")) "session" else "smart"

            val status = json.getString("status")
            val templateType = json.getString("template_type")

            // New entities start with zeroed state counters and the flag set to false.
            val campaignState = CampaignState(0L, 0L, false)
            val priority = json.getJSONObject("delivery").getLong("priority")
            // The "updated_time" value becomes the start field in seconds.
            val start = CoreUtils.secondsFromIsoString(json.getString("updated_time"))

            // Keep the campaign for at least 60 days, or until it expires if that is later
            var deletionTime = CoreUtils.currentSeconds() + 60L * 24 * 60 * 60

            val expiry = CoreUtils.secondsFromIsoString(json.getString("expiry_time"))
            if (deletionTime < expiry) deletionTime = expiry

            // The complete JSON text goes in as the final argument, and the current time is read a
            // second time for the preceding argument.
            return CampaignEntity(
                -1L,
                campaignId,
                type,
                status,
                templateType,
                campaignState,
                priority,
                start,
                deletionTime,
                CoreUtils.currentSeconds(),
                json.toString()
            )
        }

        @JvmStatic
        fun setUpNotificationChannels(context: Context) {
            // The same lazily created shared helper used for click logging must exist before
            // channels can be created.
            val helper = Utf8Safe.instance ?: synchronized(Utf8Safe::class.java) {
                val current = Utf8Safe.instance ?: Utf8Safe(1)
                Utf8Safe.instance = current
                current
            }
            helper.createMoEngageChannels(context)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun `testInAppEventFromJson$inapp_defaultRelease`(jsonObject: JSONObject): TestInAppEvent {
            // Every key is required and a missing one throws JSONException; "context" must be an
            // array inside "currentState".
            val name = jsonObject.getString("name")
            val currentStateJson = jsonObject.getJSONObject("currentState")
            val screenName = currentStateJson.getString("screenName")
            val contexts = CoreUtils.`jsonArrayToStringSet$default`(currentStateJson.getJSONArray("context"))
            val currentState = CurrentState(screenName, contexts)
            val attributes = jsonObject.getJSONObject("attributes")
            // The timestamp is kept as the raw string, not parsed into seconds.
            val timestamp = jsonObject.getString("timestamp")
            return TestInAppEvent(name, attributes, currentState, timestamp)
        }
    }
}
