/*
 * Groups many separate behaviours in one class. Each instance keeps one collaborator in channel
 * and a classId set by its constructor, and each interface method casts channel to the type it
 * needs before working on it. The behaviours are Coil hardware-bitmap checks, Glide factories,
 * encoders and loaders, async-socket and GZIP stream callbacks, shared-preference reads and
 * writes, window-layout listener registration, a pager accessibility command and in-app widget
 * view building. The largest path is build, which turns an InAppWidget into a sized, styled and
 * focus-wired Android View using the WidgetBuilderMeta held in channel. A method only works when
 * channel holds the type it casts to; any other combination fails with a ClassCastException at run
 * time.
 */
package com.moengage.inapp.internal.engine.builder

import com.launchdarkly.logging.*

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.TooltipPopup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.widget.NestedScrollView
import androidx.emoji2.text.MetadataRepo
import androidx.media3.common.util.NetworkTypeObserver
import androidx.sqlite.SQLite
import androidx.viewpager2.widget.ViewPager2
import androidx.window.core.ConsumerAdapter
import androidx.window.core.`ConsumerAdapter$createSubscription$1`
import androidx.window.layout.adapter.extensions.`ExtensionWindowBackendApi1$registerLayoutChangeCallback$1$2$disposableToken$1`
import androidx.work.WorkManager
import androidx.work.impl.WorkDatabase

import coil3.size.Dimension
import coil3.size.Size
import coil3.util.FileDescriptorCounter
import coil3.util.HardwareBitmapService
import coil3.util.Logger.Level

import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.engine.Engine
import com.bumptech.glide.load.engine.EngineJob
import com.bumptech.glide.load.engine.Jobs
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ByteBufferEncoder
import com.bumptech.glide.load.model.FileLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.util.pool.FactoryPools
import com.google.android.material.snackbar.`Snackbar$$ExternalSyntheticLambda1`
import com.koushikdutta.async.AsyncSSLSocketWrapper
import com.koushikdutta.async.AsyncSocket
import com.koushikdutta.async.BufferedDataSink
import com.koushikdutta.async.ByteBufferList
import com.koushikdutta.async.DataEmitter
import com.koushikdutta.async.PushParser
import com.koushikdutta.async.`Util$8`
import com.koushikdutta.async.callback.CompletedCallback
import com.koushikdutta.async.callback.ConnectCallback
import com.koushikdutta.async.callback.DataCallback
import com.koushikdutta.async.callback.WritableCallback
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.async.future.SimpleFuture
import com.koushikdutta.async.http.filter.GZIPInputFilter
import com.koushikdutta.async.http.filter.`GZIPInputFilter$1$1`
import com.launchdarkly.eventsource.ReadyState
import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.rest.NetworkResponse
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.internal.storage.preference.MoESharedPreference
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.evaluator.InvalidFilterException
import com.moengage.inapp.internal.`ActionHandler$$ExternalSyntheticLambda47`
import com.moengage.inapp.internal.UtilsKt
import com.moengage.inapp.internal.`UtilsKt$$ExternalSyntheticApiModelOutline0`
import com.moengage.inapp.internal.`UtilsKt$$ExternalSyntheticLambda16`
import com.moengage.inapp.internal.`UtilsKt$$ExternalSyntheticLambda2`
import com.moengage.inapp.internal.`ViewHandler$$ExternalSyntheticLambda7`
import com.moengage.inapp.internal.engine.ViewEngineUtilsKt
import com.moengage.inapp.internal.engine.`ViewEngineUtilsKt$$ExternalSyntheticLambda2`
import com.moengage.inapp.internal.engine.`ViewEngineUtilsKt$$ExternalSyntheticLambda39`
import com.moengage.inapp.internal.engine.builder.`WidgetBuilder$$ExternalSyntheticLambda0`
import com.moengage.inapp.internal.engine.builder.`WidgetBuilder$$ExternalSyntheticLambda3`
import com.moengage.inapp.internal.engine.builder.`WidgetBuilder$$ExternalSyntheticLambda4`
import com.moengage.inapp.internal.engine.builder.nudges.ImageNudgeBuilder
import com.moengage.inapp.internal.engine.builder.nudges.`ImageNudgeBuilder$$ExternalSyntheticLambda0`
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder
import com.moengage.inapp.internal.engine.builder.nudges.`VideoNudgeBuilder$$ExternalSyntheticLambda0`
import com.moengage.inapp.internal.engine.builder.nudges.`VideoNudgeBuilder$$ExternalSyntheticLambda1`
import com.moengage.inapp.internal.engine.builder.nudges.`VideoNudgeBuilder$$ExternalSyntheticLambda10`
import com.moengage.inapp.internal.engine.builder.nudges.`VideoNudgeBuilder$$ExternalSyntheticLambda22`
import com.moengage.inapp.internal.engine.builder.nudges.`VideoNudgeBuilder$$ExternalSyntheticLambda24`
import com.moengage.inapp.internal.engine.builder.nudges.`VideoNudgeBuilder$$ExternalSyntheticLambda3`
import com.moengage.inapp.internal.engine.builder.nudges.`VideoNudgeBuilder$$ExternalSyntheticLambda4`
import com.moengage.inapp.internal.engine.builder.nudges.`VideoNudgeBuilder$$ExternalSyntheticLambda5`
import com.moengage.inapp.internal.engine.builder.nudges.`VideoNudgeBuilder$$ExternalSyntheticLambda6`
import com.moengage.inapp.internal.engine.builder.widgets.`ButtonWidget$$ExternalSyntheticLambda2`
import com.moengage.inapp.internal.engine.builder.widgets.CloseButtonWidget
import com.moengage.inapp.internal.engine.builder.widgets.`CloseButtonWidget$$ExternalSyntheticLambda0`
import com.moengage.inapp.internal.engine.builder.widgets.ImageWidget
import com.moengage.inapp.internal.engine.builder.widgets.`ImageWidget$$ExternalSyntheticLambda0`
import com.moengage.inapp.internal.engine.builder.widgets.`ImageWidget$$ExternalSyntheticLambda1`
import com.moengage.inapp.internal.engine.builder.widgets.`ImageWidget$$ExternalSyntheticLambda2`
import com.moengage.inapp.internal.engine.builder.widgets.`ImageWidget$$ExternalSyntheticLambda7`
import com.moengage.inapp.internal.engine.builder.widgets.RatingWidget
import com.moengage.inapp.internal.engine.builder.widgets.TextWidget
import com.moengage.inapp.internal.exceptions.ImageNotFoundException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.Background
import com.moengage.inapp.internal.model.Border
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.MediaMeta
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.InAppStaticImageType
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.ButtonStyle
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.internal.model.style.ImageStyle
import com.moengage.inapp.internal.model.style.InAppStyle
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.internal.repository.`InAppFileManager$$ExternalSyntheticLambda0`
import com.moengage.inapp.internal.repository.`InAppFileManager$$ExternalSyntheticLambda2`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngineListener
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.request_policy.RequestPolicyStorage
import com.tordanor.android.base_ui.compose.TordanorDebugLoggerWrap
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.tv_core.TvTordanorMediaObject

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Proxy
import java.util.ArrayDeque

import kotlin.reflect.KClass

import okhttp3.MultipartBody

import org.json.JSONObject

/**
 * Unchecked casts of channel and of generic loaders are needed because one instance serves many
 * generic interfaces. Construct it with the constructor whose argument the intended methods cast
 * channel to.
 */
@Suppress("UNCHECKED_CAST")
open class LDLogger : AccessibilityViewCommand, HardwareBitmapService, FactoryPools.Factory<Any>,
    ModelLoaderFactory<Any, Any>, AssetUriLoader.AssetFetcherFactory<InputStream>, Encoder<InputStream>,
    WritableCallback, FutureCallback<Any?>, AsyncSSLSocketWrapper.HandshakeCallback, CompletedCallback,
    PushParser.ParseCallback<ByteArray>, DataCallback, MoESharedPreference, RequestPolicyStorage,
    BaseMediaInfoEngineListener {

    // Selects which of the merged behaviours this instance performs.
    @JvmField
    var classId: Int = 0

    /**
     * The single collaborator every method reads. Its runtime type follows the constructor used:
     * SharedPreferences for the get and put methods, WidgetBuilderMeta for build, ClassLoader for
     * createSubscription, LruArrayPool for encode, and so on. It may be null, in which case only
     * the preference methods degrade to defaults or no-ops.
     */
    @JvmField
    var channel: Any? = null

    /**
     * General form for behaviours that have no typed constructor. The caller must pair classId
     * with a channel of the type the switched methods (onDataAvailable, onWriteable,
     * build(multiFactory)) expect for that id, for example 17 with a NetworkTypeObserver or 8 with
     * an AssetManager.
     */
    constructor(channel: Any?, classId: Int) {
        this.classId = classId
        this.channel = channel
    }

    /**
     * classId 26. getJson and saveJson delegate to this object.
     */
    constructor(channel: SharedPreferencesGet) {
        classId = 26
        this.channel = channel
    }

    /**
     * classId 24. toString prints the object in the WidgetProperties form.
     */
    constructor(channel: JSONObject) {
        classId = 24
        this.channel = channel
    }

    /**
     * classId 21. No method shown switches on 21; channel is stored for whichever method casts it
     * to NetworkResponse.
     */
    constructor(channel: NetworkResponse) {
        classId = 21
        this.channel = channel
    }

    /**
     * classId 28. channel is stored as given; no shown method switches on this id.
     */
    constructor(channel: ErrorUseCase) {
        classId = 28
        this.channel = channel
    }

    /**
     * Copies another instance's payload. The source must hold a JSONObject in channel, or the cast
     * throws. The copy always gets classId 24, and both instances then share the same JSONObject
     * reference.
     */
    constructor(widgetProperties: LDLogger) : this(widgetProperties.channel as JSONObject)

    constructor(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DbAdapter,
        encryptedDbAdapter: DbAdapter
    ) {
        // Of the five arguments only encryptedDbAdapter is retained in channel, with classId 20.
        classId = 20
        this.channel = encryptedDbAdapter
    }

    /**
     * classId 3, with the WorkDatabase stored in channel.
     */
    constructor(channel: WorkDatabase) {
        classId = 3
        this.channel = channel
    }

    /**
     * classId 2. createSubscription and unsafeConsumerClass load classes through this loader, so
     * it must be able to see java.util.function.Consumer.
     */
    constructor(channel: ClassLoader) {
        classId = 2
        this.channel = channel
    }

    /**
     * classId 23. build reads its context, density, payload, SDK instance and view-creation data
     * from this object.
     */
    constructor(channel: WidgetBuilderMeta) {
        classId = 23
        this.channel = channel
    }

    /**
     * Id-only form that creates its own payload. Id 9 gets a ByteBufferEncoder for the FileLoader
     * built in build(multiFactory). Id 25 leaves channel null. Every other id gets an empty
     * ArrayDeque.
     */
    constructor(classId: Int) {
        this.classId = classId
        when (classId) {
            9 -> channel = ByteBufferEncoder(7)
            25 -> {}
            else -> channel = ArrayDeque<Any?>()
        }
    }

    /**
     * Permits hardware bitmaps on the main thread only when both sides exceed 100 px. A side that
     * is not Dimension.Pixels counts as Int.MAX_VALUE and passes. Example: 200x50 returns false
     * because the height fails; 200 by an undefined height returns true.
     */
    override fun allowHardwareMainThread(size: Size): Boolean {
        val width = size.width
        // The width test runs first; the height is read only when the width already passed.
        if ((if (width is Dimension.Pixels) width.px else Int.MAX_VALUE) > 100) {
            val height = size.height
            if ((if (height is Dimension.Pixels) height.px else Int.MAX_VALUE) > 100) {
                return true
            }
        }
        return false
    }

    /**
     * Decides whether worker-thread decodes may use hardware bitmaps by occasionally counting open
     * file descriptors. The shared FileDescriptorCounter state is read and changed only inside its
     * monitor, so concurrent decoders see one consistent count and timestamp.
     */
    override fun allowHardwareWorkerThread(): Boolean {
        val logger = channel as TordanorDebugLoggerWrap?
        synchronized(FileDescriptorCounter) {
            // Post-increment: the value before increment is compared, so the recount runs on the
            // 31st call after a reset, when the stored count is 30. It also runs once 30000 ms of
            // uptime have passed since the last check, whichever comes first.
            if (FileDescriptorCounter.decodesSinceLastFileDescriptorCheck++ >= 30 ||
                SystemClock.uptimeMillis() > FileDescriptorCounter.lastFileDescriptorCheckTimestamp + 30000
            ) {
                // Resetting both the counter and the timestamp starts a new window of 30 decodes
                // or 30 seconds.
                FileDescriptorCounter.decodesSinceLastFileDescriptorCheck = 0
                FileDescriptorCounter.lastFileDescriptorCheckTimestamp = SystemClock.uptimeMillis()
                // A null listing counts as zero used descriptors, so the result becomes available
                // rather than failing.
                val numUsedFileDescriptors =
                    (FileDescriptorCounter.fileDescriptorList.list() ?: arrayOf<String>()).size
                // Below 800 used descriptors hardware bitmaps stay allowed. Example: 799 gives
                // true, 800 gives false.
                val hasAvailable = numUsedFileDescriptors < 800
                FileDescriptorCounter.hasAvailableFileDescriptors = hasAvailable
                // The warning is only logged when descriptors run out, a logger was supplied in
                // channel, and its minimum level lets Warn through.
                if (!hasAvailable && logger != null) {
                    val level = Level.Warn
                    if (logger.minLevel <= level) {
                        logger.log(
                            "FileDescriptorCounter",
                            level,
                            "Unable to allocate more hardware bitmaps. Number of used file descriptors: $numUsedFileDescriptors",
                            null
                        )
                    }
                }
            }
            // Between recounts the last cached answer is returned unchanged.
            return FileDescriptorCounter.hasAvailableFileDescriptors
        }
    }

    /**
     * Builds one in-app widget view from the WidgetBuilderMeta held in channel. It picks a branch
     * by the widget's view-type ordinal, then applies an id, focus navigation, focusability, click
     * actions and accessibility to whatever view the branch produced. toExclude is subtracted from
     * computed sizes, and updateStartFocusView is handed to text and button builders so they can
     * report the view that should take focus first. It throws when an image, GIF or video cannot
     * be fetched, when Glide is absent, or when required container metadata is missing.
     */
    @Throws(
        InvalidFilterException::class,
        ImageNotFoundException::class,
        VideoNotFoundException::class,
        IOException::class
    )
    fun build(
        widget: InAppWidget,
        parentOrientation: Orientation,
        primaryContainer: RelativeLayout,
        toExclude: ViewDimension,
        inAppView: View,
        updateStartFocusView: (View) -> Unit
    ): View {
        val meta = channel as WidgetBuilderMeta
        val viewCreationMeta = meta.viewCreationMeta
        val densityScale = meta.densityScale
        val context = meta.context
        val payload = meta.payload
        val sdkInstance = meta.sdkInstance
        sdkInstance.logger.log(message = `WidgetBuilder$$ExternalSyntheticLambda0`(this, widget, 0))
        sdkInstance.logger.log(message = `ViewHandler$$ExternalSyntheticLambda7`(6, this, toExclude))
        // Component fields carry widget data under general names: parts holds accessibility data,
        // type holds the style, and boundary holds the content string. That string is the button
        // text, or the media or icon URL.
        val component = widget.component
        val accessibilityData = component.parts as AccessibilityData?
        val inAppStyle = component.type as InAppStyle
        val content = component.boundary as String?
        var view: View
        // Dispatch uses ViewType ordinals: 0 button, 1 and 7 text, 2 image or GIF, 3 rating, 4
        // close button, 5 video, 6 custom rating. Reordering the enum changes which branch runs.
        when (widget.viewType.ordinal) {
            0 -> {
                // A TextWidget is created here only to carry meta and the focus callback, and to
                // tag log messages. The button itself is built inline below.
                val buttonWidget = TextWidget(meta, updateStartFocusView, 1)
                val deviceDimensions = viewCreationMeta.deviceDimensions
                sdkInstance.logger.log(message = `ViewHandler$$ExternalSyntheticLambda7`(10, buttonWidget, widget))
                val button = Button(context)
                button.text = content
                button.isAllCaps = false
                val style = inAppStyle as ButtonStyle
                sdkInstance.logger.log(message = `ViewHandler$$ExternalSyntheticLambda7`(11, buttonWidget, style))
                val font = style.font
                val focusedStateStyle = style.focusedStateStyle
                button.textSize = font.size.toFloat()
                button.setTextColor(ViewEngineUtilsKt.getFontColorStateList(sdkInstance, style))
                // getIdentifier returns 0 when no font resource of that name exists, so the
                // typeface is only replaced for a bundled font.
                val fontId = context.resources.getIdentifier(style.font.name, "font", context.packageName)
                if (fontId > 0) {
                    button.typeface = ResourcesCompat.getFont(fontId, context)
                }
                // Width and height start as percentages of the device dimensions taken from the
                // style. Height may be raised and width reduced below.
                val dimensions = SQLite.getViewDimensionsFromPercentage(deviceDimensions, inAppStyle)
                sdkInstance.logger.log(message = `ButtonWidget$$ExternalSyntheticLambda2`(buttonWidget, dimensions, 0))
                val padding = SQLite.transformPadding(style.padding, deviceDimensions)
                sdkInstance.logger.log(message = `ViewHandler$$ExternalSyntheticLambda7`(12, buttonWidget, padding))
                button.setPadding(padding.left, padding.top, padding.right, padding.bottom)
                val unspecifiedDimension = UtilsKt.getUnspecifiedViewDimension(button)
                sdkInstance.logger.log(
                    message = `ButtonWidget$$ExternalSyntheticLambda2`(buttonWidget, unspecifiedDimension, 1)
                )
                // The button's natural measured height is compared with the style's minimum
                // converted to pixels. The larger of the two wins only when the minimum is bigger,
                // e.g. a natural 90 px and a minimum of 120 px give 120 px.
                val minHeight = CoreUtils.transformToPx(context, style.minHeight)
                sdkInstance.logger.log(message = `ActionHandler$$ExternalSyntheticLambda47`(buttonWidget, minHeight, 6))
                if (minHeight > unspecifiedDimension.height) {
                    dimensions.height = minHeight
                }
                // Non-intrusive templates reserve space for excluded content. Example: a 300 px
                // button with a 40 px exclusion becomes 260 px wide.
                if (payload.templateType == "NON_INTRUSIVE") {
                    dimensions.width -= toExclude.width
                }
                sdkInstance.logger.log(message = `ButtonWidget$$ExternalSyntheticLambda2`(buttonWidget, dimensions, 2))
                // When the primary container has a display size, the button fills the parent width
                // (-1, match parent) and keeps only the computed height.
                val params = if (WorkManager.getPrimaryContainerStyle(payload).displaySize != null) {
                    LinearLayout.LayoutParams(-1, dimensions.height)
                } else {
                    LinearLayout.LayoutParams(dimensions.width, dimensions.height)
                }
                ViewEngineUtilsKt.setLayoutGravity(params, parentOrientation, style)
                val margin = SQLite.transformMargin(deviceDimensions, style.margin)
                params.setMargins(margin.left, margin.top, margin.right, margin.bottom)
                button.layoutParams = params
                sdkInstance.logger.log(message = `ViewEngineUtilsKt$$ExternalSyntheticLambda2`(5))
                // The focused state is added before the default one. A StateListDrawable uses the
                // first matching entry, and the empty state set added later matches every state,
                // so reversing the order would hide the focused look.
                val drawable = StateListDrawable()
                if (focusedStateStyle != null) {
                    val focusedBackground = focusedStateStyle.selector as Background?
                    val focusedColor = focusedBackground?.color
                    val focusedBorder = focusedStateStyle.semaphore as Border?
                    val focusedDrawable = GradientDrawable()
                    if (focusedColor != null) {
                        focusedDrawable.setColor(ViewEngineUtilsKt.getColor(focusedColor))
                    }
                    if (focusedBorder != null) {
                        ViewEngineUtilsKt.getBorder(focusedBorder, focusedDrawable, densityScale)
                    }
                    // The focused drawable gets its own colour and border, so focus can be shown
                    // without changing the resting style.
                    drawable.addState(intArrayOf(android.R.attr.state_focused), focusedDrawable)
                }
                val background = style.background
                if (background != null) {
                    val backgroundColor = background.color
                    val border = style.border
                    val backgroundDrawable = GradientDrawable()
                    if (backgroundColor != null) {
                        backgroundDrawable.setColor(ViewEngineUtilsKt.getColor(backgroundColor))
                    }
                    if (border != null) {
                        ViewEngineUtilsKt.getBorder(border, backgroundDrawable, densityScale)
                    }
                    // An empty state array makes this the fallback drawable. If the style has no
                    // background, no fallback is added and only the focused state draws anything.
                    drawable.addState(IntArray(0), backgroundDrawable)
                }
                sdkInstance.logger.log(message = `ViewEngineUtilsKt$$ExternalSyntheticLambda2`(6))
                ViewEngineUtilsKt.applyBackgroundToView(button, drawable)
                val gravity = ViewEngineUtilsKt.viewAlignmentToGravity(style.textAlignment)
                // The alignment's gravity bits are OR-ed with 0x11 (17, centre), so the centre
                // bits are always present. With no alignment the gravity is 17 alone.
                button.gravity = if (gravity != null) gravity or 0x11 else 17
                // Only buttons with a focused style report themselves through the callback as the
                // view to focus first.
                if (focusedStateStyle != null) {
                    (buttonWidget.updateStartFocusView as (View) -> Unit).invoke(button)
                }
                view = button
            }
            // Text widgets (ordinals 1 and 7) are built entirely by TextWidget, using the same
            // exclusion and orientation.
            1, 7 -> {
                view = TextWidget(meta, updateStartFocusView, 0).create(widget, parentOrientation, toExclude)
            }
            // Images and GIFs are loaded from the campaign's URL through InAppFileManager.
            // primaryContainer is passed so a GIF nudge can attach its display-size controls to
            // it.
            2 -> {
                val imageWidget = ImageWidget(meta, primaryContainer, 0)
                val deviceDimensions = viewCreationMeta.deviceDimensions
                sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda0`(imageWidget, widget, 0))
                // Loading relies on Glide. Without it the branch stops with
                // UnsupportedOperationException before any view is created.
                if (!UtilsKt.hasRequiredGlideClasses()) {
                    sdkInstance.logger.log(1, message = `ImageWidget$$ExternalSyntheticLambda1`(imageWidget, 0))
                    throw UnsupportedOperationException("Library support not found: Image and GIF require Glide library.")
                }
                // A null content string counts as a static image, and the later download steps are
                // then skipped, leaving an empty ImageView.
                val isGif = content != null && CoreUtils.isGif(content)
                val primaryContainerStyle = WorkManager.getPrimaryContainerStyle(payload)
                // A GIF in a container with a display size is shown as a nudge.
                val isNudge = isGif && primaryContainerStyle.displaySize != null
                val style = inAppStyle as ImageStyle
                sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda1`(imageWidget, 3))
                // A nudge sizes against the whole primary container, using full-screen dimensions
                // when its display size is FULLSCREEN. Otherwise the image sizes against its own
                // style percentages.
                val campaignDimension = if (isNudge) {
                    if (primaryContainerStyle.displaySize == DisplaySize.FULLSCREEN) {
                        val fullScreenDimension =
                            SQLite.getFullScreenViewDimension(viewCreationMeta, primaryContainerStyle)
                        sdkInstance.logger.log(
                            message = `ImageWidget$$ExternalSyntheticLambda7`(imageWidget, fullScreenDimension, 2)
                        )
                        fullScreenDimension
                    } else {
                        SQLite.getViewDimensionsFromPercentage(deviceDimensions, primaryContainerStyle)
                    }
                } else {
                    SQLite.getViewDimensionsFromPercentage(deviceDimensions, style)
                }
                sdkInstance.logger.log(
                    message = `ImageWidget$$ExternalSyntheticLambda7`(imageWidget, campaignDimension, 3)
                )
                // The exclusion is taken off both axes before aspect-ratio correction. Example:
                // 320x240 minus 20x10 gives 300x230, and the height is recomputed below in any
                // case.
                val dimension = ViewDimension(
                    campaignDimension.width - toExclude.width,
                    campaignDimension.height - toExclude.height
                )
                val imageView = ImageView(context)
                // Kept outside the GIF branch so the nudge builder can receive the downloaded
                // file, or null for a static image.
                var gifFile: File? = null
                view = imageView
                if (isGif) {
                    val border = style.border
                    sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda1`(imageWidget, 1))
                    if (content != null) {
                        val file = InAppFileManager(context, sdkInstance, 0).getGifFromUrl(content, payload.campaignId)
                        // A missing result or a file that does not exist on disk aborts the build.
                        // Callers must handle ImageNotFoundException.
                        if (file == null || !file.exists()) {
                            throw ImageNotFoundException("Gif Download failure")
                        }
                        gifFile = file
                        sdkInstance.logger.log(message = `ViewHandler$$ExternalSyntheticLambda7`(13, imageWidget, style))
                        // Height follows the style's real aspect ratio at the reduced width.
                        // Example: width 300 with real size 400x200 gives 300*200/400 = 150.
                        dimension.height = (dimension.width * style.realHeight / style.realWidth).toInt()
                        sdkInstance.logger.log(
                            message = `ImageWidget$$ExternalSyntheticLambda7`(imageWidget, dimension, 1)
                        )
                        // Nudges centre the GIF (gravity 17) and stretch it to the exact box with
                        // FIT_XY. Inline GIFs keep their proportions with FIT_CENTER.
                        if (isNudge) {
                            val params = FrameLayout.LayoutParams(dimension.width, dimension.height)
                            params.gravity = 17
                            imageView.layoutParams = params
                            imageView.scaleType = ImageView.ScaleType.FIT_XY
                        } else {
                            imageView.layoutParams = LinearLayout.LayoutParams(dimension.width, dimension.height)
                            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                        // The GIF is drawn from the local file with the style's border and the
                        // density scale.
                        UtilsKt.loadGifOnMainThread(
                            meta.sdkInstance,
                            meta.context,
                            imageView,
                            file,
                            border,
                            meta.densityScale
                        )
                        sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda1`(imageWidget, 2))
                    }
                } else {
                    val border = style.border
                    sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda1`(imageWidget, 5))
                    if (content != null) {
                        // A failed download throws instead of showing an empty image.
                        val bitmap = InAppFileManager(context, sdkInstance, 0)
                            .getImageFromUrl(context, content, payload.campaignId)
                            ?: throw ImageNotFoundException("Image download failure")
                        val imageDimension = ViewDimension(bitmap.width, bitmap.height)
                        sdkInstance.logger.log(
                            message = `ImageWidget$$ExternalSyntheticLambda7`(imageWidget, imageDimension, 0)
                        )
                        // Integer arithmetic keeps the bitmap's aspect ratio at the reduced width.
                        // Example: an 800x600 bitmap at width 400 gives 600*400/800 = 300.
                        dimension.height = imageDimension.height * dimension.width / imageDimension.width
                        sdkInstance.logger.log(
                            message = `ImageWidget$$ExternalSyntheticLambda7`(imageWidget, dimension, 4)
                        )
                        imageView.layoutParams = LinearLayout.LayoutParams(dimension.width, dimension.height)
                        // The bitmap is scaled to the computed box before loading, so the view
                        // does not hold the full-size download.
                        val scaledBitmap = ViewEngineUtilsKt.getScaledBitmap(bitmap, dimension)
                        UtilsKt.loadImage(
                            meta.densityScale,
                            meta.context,
                            imageView,
                            meta.sdkInstance,
                            border,
                            scaledBitmap,
                            false
                        )
                        sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda1`(imageWidget, 6))
                    }
                }
                // The layout params are rebuilt as FrameLayout params with the same size,
                // replacing the LinearLayout params set above, so gravity can be applied in a
                // frame parent.
                val layoutParams = FrameLayout.LayoutParams(view.layoutParams.width, view.layoutParams.height)
                if (isNudge) {
                    layoutParams.gravity = 17
                } else {
                    val gravity = ViewEngineUtilsKt.viewAlignmentToGravity(style.viewAlignment)
                    // Without an explicit alignment, images in a vertical parent are centred
                    // horizontally (gravity 1). In a horizontal parent they keep the default
                    // gravity.
                    if (gravity == null) {
                        if (Orientation.VERTICAL == parentOrientation) {
                            layoutParams.gravity = 1
                        }
                    } else {
                        layoutParams.gravity = gravity
                    }
                }
                // Margins and padding are converted from style units using the device dimensions,
                // after sizing. They therefore add to the computed box rather than shrinking it.
                val margin = SQLite.transformMargin(deviceDimensions, style.margin)
                sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda2`(imageWidget, margin, 0))
                layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)
                view.layoutParams = layoutParams
                val padding = SQLite.transformPadding(style.padding, deviceDimensions)
                sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda2`(imageWidget, padding, 1))
                view.setPadding(padding.left, padding.top, padding.right, padding.bottom)
                // Content description comes from the component's accessibility data. It stays null
                // when there is none.
                view.contentDescription = accessibilityData?.contentDescription
                // A GIF nudge is wrapped in a FrameLayout that also holds a hidden controller
                // layer. The wrapper, not the ImageView, becomes the returned view.
                if (isNudge) {
                    sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda1`(imageWidget, 4))
                    val builder = ImageNudgeBuilder(meta, imageView, gifFile, style)
                    val primaryContainerLayout = imageWidget.primaryContainer
                    sdkInstance.logger.log(message = `ImageNudgeBuilder$$ExternalSyntheticLambda0`(builder, 0))
                    val mediaContainer = FrameLayout(context)
                    val nudgeImageView = builder.imageView
                    mediaContainer.addView(nudgeImageView)
                    // Nudges require a display size on the primary container. A missing one throws
                    // InvalidFilterException with false as its second argument.
                    val displaySize = (payload.primaryContainer.style as ContainerStyle).displaySize
                        ?: throw InvalidFilterException("'displaySize' is not defined for primary container.", false)
                    // The display size must be stored on the builder before
                    // attachDisplaySizeControllers, which reads it through currentDisplaySize.
                    builder.currentDisplaySize = displaySize
                    val mediaDimension =
                        ViewDimension(nudgeImageView.layoutParams.width, nudgeImageView.layoutParams.height)
                    val currentDisplaySize = builder.currentDisplaySize
                    sdkInstance.logger.log(message = `ImageNudgeBuilder$$ExternalSyntheticLambda0`(builder, 2))
                    val controllerLayout = FrameLayout(context)
                    builder.attachDisplaySizeControllers(
                        primaryContainerLayout,
                        mediaContainer,
                        mediaDimension,
                        currentDisplaySize,
                        controllerLayout,
                        builder.imageView
                    )
                    // The controller layer fills the container (-1, -1), sits at the bottom
                    // (gravity 80) and starts GONE (8) until shown.
                    val controllerParams = FrameLayout.LayoutParams(-1, -1)
                    controllerParams.gravity = 80
                    controllerLayout.layoutParams = controllerParams
                    controllerLayout.visibility = 8
                    sdkInstance.logger.log(message = `ImageNudgeBuilder$$ExternalSyntheticLambda0`(builder, 3))
                    mediaContainer.addView(controllerLayout)
                    // Clicks on the media container get the builder and controller layout through
                    // this listener object.
                    mediaContainer.setOnClickListener(
                        `Snackbar$$ExternalSyntheticLambda1`(1, builder, controllerLayout)
                    )
                    // showMediaController is called with true right after the controller layer is
                    // attached.
                    builder.showMediaController(controllerLayout, true)
                    // The container fills both axes and takes weight 0.9 in a LinearLayout parent.
                    val containerParams = LinearLayout.LayoutParams(-1, -1)
                    containerParams.weight = 0.9f
                    mediaContainer.layoutParams = containerParams
                    sdkInstance.logger.log(message = `ImageNudgeBuilder$$ExternalSyntheticLambda0`(builder, 1))
                    view = mediaContainer
                } else {
                    sdkInstance.logger.log(message = `ImageWidget$$ExternalSyntheticLambda0`(imageWidget, widget, 1))
                }
            }
            // Star ratings are built by RatingWidget with ViewType.RATING. inAppView is passed so
            // the widget can refer to the whole in-app view.
            3 -> {
                view = RatingWidget(meta, ViewType.RATING, inAppView).create(widget, parentOrientation, toExclude)
            }
            // The close button uses a downloaded icon when one exists and otherwise falls back to
            // the bundled close drawable. A failed download does not throw here.
            4 -> {
                val closeButtonWidget = CloseButtonWidget(meta)
                sdkInstance.logger.log(
                    message = `CloseButtonWidget$$ExternalSyntheticLambda0`(closeButtonWidget, widget, 0)
                )
                // A null content string skips the download and goes straight to the bundled icon.
                var bitmap = if (content != null) {
                    InAppFileManager(context, sdkInstance, 0).getImageFromUrl(context, content, payload.campaignId)
                } else {
                    null
                }
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.moengage_inapp_close)
                }
                // The button is 48 dp square with a 24 dp icon and 8 dp padding. Example: a
                // density scale of 2.0 gives a 96 px button, a 48 px icon and 16 px padding.
                val buttonSize = (48 * densityScale).toInt()
                val iconSize = (24 * densityScale).toInt()
                val closeView = ImageView(context)
                val scaledBitmap = if (bitmap != null) {
                    sdkInstance.logger.log(message = `UtilsKt$$ExternalSyntheticLambda16`(closeButtonWidget, 14))
                    ViewEngineUtilsKt.getScaledBitmap(bitmap, ViewDimension(iconSize, iconSize))
                } else {
                    null
                }
                closeView.setImageBitmap(scaledBitmap)
                // RelativeLayout params, so the parent can place the close button relative to
                // other views.
                val params = RelativeLayout.LayoutParams(buttonSize, buttonSize)
                val padding = (8 * densityScale).toInt()
                closeView.setPadding(padding, padding, padding, padding)
                closeView.layoutParams = params
                // Made clickable here. Its action comes from the widget's actions, wired after the
                // switch.
                closeView.isClickable = true
                closeView.contentDescription = accessibilityData?.contentDescription
                sdkInstance.logger.log(
                    message = `CloseButtonWidget$$ExternalSyntheticLambda0`(closeButtonWidget, widget, 1)
                )
                view = closeView
            }
            // Video widgets download the file, read its size and audio track from metadata, size
            // the player to the container, and attach play, pause and optional mute controls in a
            // hidden controller layer.
            5 -> {
                val videoWidget = ImageWidget(meta, primaryContainer, 1)
                sdkInstance.logger.log(message = `UtilsKt$$ExternalSyntheticLambda16`(videoWidget, 15))
                val builder = VideoNudgeBuilder(meta, widget)
                val primaryContainerLayout = videoWidget.primaryContainer
                sdkInstance.logger.log(message = `VideoNudgeBuilder$$ExternalSyntheticLambda0`(builder, 0))
                // The same container style is read twice. The second read must yield a display
                // size, or the build throws before anything is downloaded.
                val containerStyle = payload.primaryContainer.style as ContainerStyle
                val displaySize = (payload.primaryContainer.style as ContainerStyle).displaySize
                    ?: throw InvalidFilterException("'displaySize' is not defined for primary container.", false)
                builder.currentDisplaySize = displaySize
                val mediaContainer = FrameLayout(context)
                val videoComponent = builder.videoComponent
                // A missing URL becomes an empty string, which fails the scheme test and ends in
                // VideoNotFoundException.
                val url = videoComponent.boundary as String? ?: ""
                val campaignId = payload.campaignId
                val inAppFileManager = builder.inAppFileManager
                val fileManagerInstance = inAppFileManager.sdkInstance
                fileManagerInstance.logger.log(
                    message = `InAppFileManager$$ExternalSyntheticLambda0`(inAppFileManager, campaignId, 4)
                )
                // Only http and https URLs are fetched. Any Throwable from getVideo is logged and
                // turned into null, so every fetch failure reaches the same
                // VideoNotFoundException.
                val videoUri: Uri? = try {
                    if (url.startsWith("https://") || url.startsWith("http://")) {
                        inAppFileManager.getVideo(url, campaignId)
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    fileManagerInstance.logger.log(
                        1,
                        e,
                        message = `InAppFileManager$$ExternalSyntheticLambda2`(inAppFileManager, 1)
                    )
                    null
                }
                if (videoUri == null) {
                    throw VideoNotFoundException(
                        "Error while fetching video from url: " + (videoComponent.boundary as String?)
                    )
                }
                // The error listener is attached before setVideoURI so failures during loading
                // already reach it.
                val errorListener = `VideoNudgeBuilder$$ExternalSyntheticLambda3`(builder, primaryContainerLayout)
                val videoView = builder.videoView
                videoView.setOnErrorListener(errorListener)
                sdkInstance.logger.log(message = `VideoNudgeBuilder$$ExternalSyntheticLambda4`(builder, videoUri, 0))
                videoView.setVideoURI(videoUri)
                sdkInstance.logger.log(message = `VideoNudgeBuilder$$ExternalSyntheticLambda4`(builder, videoUri, 1))
                // The retriever is released in finally whether or not metadata reading succeeds.
                val retriever = MediaMetadataRetriever()
                val videoDimension: ViewDimension
                val mediaMeta: MediaMeta
                val hasAudio: Boolean
                try {
                    retriever.setDataSource(context, videoUri)
                    // A missing width or height throws inside the try. The catch below turns any
                    // failure into a single "unable to fetch video dimensions" error.
                    val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        ?: throw InvalidFilterException("unable to parse video width", false)
                    val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        ?: throw InvalidFilterException("unable to parse video height", false)
                    val audio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                    // Audio counts as present only when the metadata value is "yes" in any letter
                    // case. A missing value means no audio, and then no mute controls are added.
                    hasAudio = audio?.equals("yes", ignoreCase = true) ?: false
                    videoDimension = ViewDimension(width.toInt(), height.toInt())
                    mediaMeta = MediaMeta(videoDimension, hasAudio)
                    sdkInstance.logger.log(
                        message = `VideoNudgeBuilder$$ExternalSyntheticLambda6`(builder, mediaMeta, 1)
                    )
                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e, message = `VideoNudgeBuilder$$ExternalSyntheticLambda0`(builder, 1))
                    throw InvalidFilterException("unable to fetch video dimensions", false)
                } finally {
                    // Releasing in finally frees the retriever even when the catch rethrows.
                    retriever.release()
                }
                // The player box starts at the container's percentage size. Its height is always
                // recomputed from the video's aspect ratio below.
                val videoViewDimension =
                    SQLite.getViewDimensionsFromPercentage(viewCreationMeta.deviceDimensions, containerStyle)
                sdkInstance.logger.log(
                    message = `VideoNudgeBuilder$$ExternalSyntheticLambda5`(builder, videoViewDimension, 0)
                )
                sdkInstance.logger.log(message = `VideoNudgeBuilder$$ExternalSyntheticLambda6`(builder, mediaMeta, 0))
                // Ordinal 0 takes the full-screen width; ordinal 1 keeps the percentage width. Any
                // other display size throws NoWhenBranchMatchedException.
                when (builder.currentDisplaySize.ordinal) {
                    0 -> {
                        val fullScreenDimension = SQLite.getFullScreenViewDimension(viewCreationMeta, containerStyle)
                        sdkInstance.logger.log(
                            message = `VideoNudgeBuilder$$ExternalSyntheticLambda5`(builder, fullScreenDimension, 3)
                        )
                        videoViewDimension.width = fullScreenDimension.width
                        // Integer scaling by the video's ratio. Example: a 1920x1080 video in a
                        // 960 px box gives 1080*960/1920 = 540 px of height.
                        videoViewDimension.height =
                            videoDimension.height * videoViewDimension.width / videoDimension.width
                    }
                    1 -> {
                        sdkInstance.logger.log(message = `VideoNudgeBuilder$$ExternalSyntheticLambda0`(builder, 9))
                        videoViewDimension.height =
                            videoDimension.height * videoViewDimension.width / videoDimension.width
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                sdkInstance.logger.log(
                    message = `VideoNudgeBuilder$$ExternalSyntheticLambda5`(builder, videoViewDimension, 4)
                )
                // The exclusion is subtracted after the height was derived, so the height still
                // reflects the wider box.
                videoViewDimension.width -= toExclude.width
                val videoParams = FrameLayout.LayoutParams(videoViewDimension.width, videoViewDimension.height)
                // The player is centred (17) in the media container.
                videoParams.gravity = 17
                videoView.layoutParams = videoParams
                mediaContainer.addView(videoView)
                val currentDisplaySize = builder.currentDisplaySize
                sdkInstance.logger.log(message = `VideoNudgeBuilder$$ExternalSyntheticLambda0`(builder, 3))
                val controllerLayout = FrameLayout(context)
                // Play and pause buttons start GONE (8). The playback listener receives both
                // buttons so it can switch their visibility.
                val playButton = builder.getControllerButton(17, R.drawable.moengage_inapp_play)
                playButton.setOnClickListener(`VideoNudgeBuilder$$ExternalSyntheticLambda22`(builder, 0))
                playButton.visibility = 8
                val staticAccessibilityData = videoComponent.staticAccessibilityData
                playButton.contentDescription = staticAccessibilityData[InAppStaticImageType.PLAY]?.contentDescription
                controllerLayout.addView(playButton)
                val pauseButton = builder.getControllerButton(17, R.drawable.moengage_inapp_pause)
                pauseButton.contentDescription = staticAccessibilityData[InAppStaticImageType.PAUSE]?.contentDescription
                pauseButton.setOnClickListener(`VideoNudgeBuilder$$ExternalSyntheticLambda22`(builder, 1))
                pauseButton.visibility = 8
                controllerLayout.addView(pauseButton)
                // The playback listener gets the builder and both buttons, so it must be installed
                // after they exist.
                videoView.setVideoPlaybackListener(MultipartBody.Builder(builder, 2, playButton, pauseButton))
                // Mute and unmute controls are added only for videos with an audio track.
                if (hasAudio) {
                    // 8388691 combines bottom and start gravity, so the audio buttons sit in the
                    // lower leading corner.
                    val muteButton = builder.getControllerButton(8388691, R.drawable.moengage_inapp_mute)
                    muteButton.contentDescription =
                        staticAccessibilityData[InAppStaticImageType.MUTE]?.contentDescription
                    val unmuteButton = builder.getControllerButton(8388691, R.drawable.moengage_inapp_unmute)
                    unmuteButton.contentDescription =
                        staticAccessibilityData[InAppStaticImageType.UNMUTE]?.contentDescription
                    muteButton.setOnClickListener(
                        `VideoNudgeBuilder$$ExternalSyntheticLambda24`(builder, muteButton, unmuteButton, 0)
                    )
                    unmuteButton.setOnClickListener(
                        `VideoNudgeBuilder$$ExternalSyntheticLambda24`(builder, muteButton, unmuteButton, 1)
                    )
                    controllerLayout.addView(muteButton)
                    controllerLayout.addView(unmuteButton)
                    // Called with true once both audio buttons are in the controller layer.
                    builder.handleAudioController(true, muteButton, unmuteButton)
                }
                // Unlike the GIF nudge, which passes the laid-out view size, this passes the
                // video's own metadata dimensions.
                builder.attachDisplaySizeControllers(
                    primaryContainerLayout,
                    mediaContainer,
                    videoDimension,
                    currentDisplaySize,
                    controllerLayout,
                    builder.videoView
                )
                // The controller layer fills the container, is centred and starts hidden.
                val controllerParams = FrameLayout.LayoutParams(-1, -1)
                controllerParams.gravity = 17
                controllerLayout.layoutParams = controllerParams
                controllerLayout.visibility = 8
                sdkInstance.logger.log(message = `VideoNudgeBuilder$$ExternalSyntheticLambda0`(builder, 4))
                // Preparation handling receives the controller layer, container style, computed
                // box and exclusion, so it can resize or show controls once the video is ready.
                videoView.setOnPreparedListener(
                    `VideoNudgeBuilder$$ExternalSyntheticLambda10`(
                        builder,
                        controllerLayout,
                        containerStyle,
                        videoViewDimension,
                        toExclude
                    )
                )
                // Container clicks and playback completion both get the controller layer, so
                // either can change the controls.
                mediaContainer.setOnClickListener(`Snackbar$$ExternalSyntheticLambda1`(2, builder, controllerLayout))
                videoView.setOnCompletionListener(`VideoNudgeBuilder$$ExternalSyntheticLambda1`(builder, controllerLayout))
                mediaContainer.addView(controllerLayout)
                // The container fills the width with wrapped height (-1, -2), weight 0.9, centred
                // (17).
                val containerParams = LinearLayout.LayoutParams(-1, -2)
                containerParams.weight = 0.9f
                containerParams.gravity = 17
                mediaContainer.layoutParams = containerParams
                sdkInstance.logger.log(message = `VideoNudgeBuilder$$ExternalSyntheticLambda0`(builder, 6))
                view = mediaContainer
            }
            // Custom ratings reuse RatingWidget with ViewType.CUSTOM_RATING.
            6 -> {
                view = RatingWidget(meta, ViewType.CUSTOM_RATING, inAppView).create(widget, parentOrientation, toExclude)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Ids are the widget's type plus 30000, and focus targets use the same offset, so they
        // line up. Example: type 5 gets id 30005, and a down target of 6 points to 30006.
        view.id = widget.type + 30000
        view.isClickable = true
        val nextFocusNavigation = widget.nextFocusNavigation
        sdkInstance.logger.log(message = `UtilsKt$$ExternalSyntheticLambda16`(nextFocusNavigation, 11))
        // Without navigation data the view keeps Android's default focus search.
        if (nextFocusNavigation == null) {
            sdkInstance.logger.log(message = `UtilsKt$$ExternalSyntheticLambda2`(23))
        } else {
            // All four directions are set together; a value in the data is always offset by 30000.
            view.nextFocusUpId = nextFocusNavigation.up + 30000
            view.nextFocusRightId = nextFocusNavigation.right + 30000
            view.nextFocusDownId = nextFocusNavigation.down + 30000
            view.nextFocusLeftId = nextFocusNavigation.left + 30000
            sdkInstance.logger.log(message = `UtilsKt$$ExternalSyntheticLambda2`(24))
        }
        // Focusability from the style applies in touch mode too, so touch devices can also focus
        // the view.
        val focusable = inAppStyle.isFocusable
        view.isFocusable = focusable
        view.isFocusableInTouchMode = focusable
        sdkInstance.logger.log(message = `WidgetBuilder$$ExternalSyntheticLambda0`(this, widget, 1))
        val actions = widget.actions
        sdkInstance.logger.log(message = `ViewEngineUtilsKt$$ExternalSyntheticLambda2`(7))
        // With no actions the view gets importantForAccessibility 2 and a replacement
        // accessibility delegate. With actions, clicks run them against the in-app view and
        // payload.
        if (actions == null) {
            sdkInstance.logger.log(message = `ViewEngineUtilsKt$$ExternalSyntheticLambda2`(8))
            // This value is overwritten by the final assignment to 1 before the view is returned.
            view.importantForAccessibility = 2
            ViewCompat.setAccessibilityDelegate(view, NestedScrollView.AccessibilityDelegate(2))
        } else {
            view.setOnClickListener(
                `ViewEngineUtilsKt$$ExternalSyntheticLambda39`(0, sdkInstance, actions, inAppView, payload)
            )
        }
        // Focus-change handling is attached only to focusable views. It receives the in-app view
        // and the widget.
        if (view.isFocusable) {
            sdkInstance.logger.log(message = `WidgetBuilder$$ExternalSyntheticLambda3`(this, 0))
            view.onFocusChangeListener = `WidgetBuilder$$ExternalSyntheticLambda4`(this, inAppView, widget)
        }
        // Runs only on API 28 and later.
        if (Build.VERSION.SDK_INT >= 28) {
            `UtilsKt$$ExternalSyntheticApiModelOutline0`.m(view)
        }
        // Set for every widget just before it is returned, whichever branch built it.
        view.importantForAccessibility = 1
        return view
    }

    /**
     * Creates a stream fetcher for an asset path, passing 1 as its mode argument.
     */
    override fun buildFetcher(assetManager: AssetManager, assetPath: String): DataFetcher<InputStream> {
        return StreamAssetPathFetcher(assetManager, assetPath, 1)
    }

    /**
     * Builds a Glide EngineJob from the TooltipPopup held in channel. Its fields are cast in
     * constructor order: four GlideExecutors, two Engines and a `Util$8`. Any field of the wrong
     * type throws a ClassCastException.
     */
    override fun create(): Any {
        val executors = channel as TooltipPopup
        return EngineJob<Any>(
            executors.mContext as GlideExecutor,
            executors.mContentView as GlideExecutor,
            executors.mMessageView as GlideExecutor,
            executors.mLayoutParams as GlideExecutor,
            executors.mTmpDisplayFrame as Engine,
            executors.mTmpAnchorPos as Engine,
            executors.mTmpAppPos as `Util$8`
        )
    }

    /**
     * Registers a window-layout listener by reflection and returns a subscription that can remove
     * it. channel must be the ClassLoader that can load java.util.function.Consumer.
     */
    fun createSubscription(
        obj: Any,
        clazz: KClass<*>,
        activity: Activity,
        consumer: `ExtensionWindowBackendApi1$registerLayoutChangeCallback$1$2$disposableToken$1`
    ): `ConsumerAdapter$createSubscription$1` {
        val handler = ConsumerAdapter.ConsumerHandler(clazz, consumer)
        // A dynamic proxy implements Consumer and forwards each accepted value to the handler
        // built from clazz and consumer.
        val consumerProxy = Proxy.newProxyInstance(channel as ClassLoader, arrayOf(unsafeConsumerClass()), handler)
        // The method is looked up on obj's runtime class with exact parameter types. A missing
        // method throws NoSuchMethodException before anything is registered.
        obj.javaClass.getMethod("addWindowLayoutInfoListener", Activity::class.java, unsafeConsumerClass())
            .invoke(obj, activity, consumerProxy)
        // The remove method and the same proxy instance are captured, so unsubscribing detaches
        // exactly the listener that was added.
        val removeMethod = obj.javaClass.getMethod("removeWindowLayoutInfoListener", unsafeConsumerClass())
        return `ConsumerAdapter$createSubscription$1`(removeMethod, obj, consumerProxy)
    }

    /**
     * Passes the parameter and format to the Jobs logger in channel at level 1.
     */
    fun debug(param: Any?, format: String?) {
        (channel as Jobs).log(1, param, format)
    }

    /**
     * Copies the stream into the file through a pooled 64 KiB buffer. It returns true only after
     * the copy and the close both succeed; any IOException is logged at debug level and gives
     * false.
     */
    override fun encode(data: InputStream, file: File, options: Options): Boolean {
        val arrayPool = channel as LruArrayPool
        // The buffer comes from the LruArrayPool in channel and must be returned to it, which the
        // finally block does on every path.
        val buffer = arrayPool.get(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            // Reads until end of stream (-1) and writes only the bytes read each time, so a short
            // final read is not padded.
            while (true) {
                val read = data.read(buffer)
                if (read == -1) {
                    break
                }
                outputStream.write(buffer, 0, read)
            }
            // Closing inside the try means a failed flush on close also counts as failure.
            outputStream.close()
            success = true
        } catch (e: IOException) {
            // Failures are only logged when the StreamEncoder tag is loggable at debug level.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // The finally close covers the error path; a second close after success is wrapped so
            // it cannot throw.
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (ignored: IOException) {
                }
            }
            // Returned to the pool even on failure, so the buffer is never lost.
            arrayPool.put(buffer)
        }
        return success
    }

    /**
     * The preference getters return defaultValue when channel holds no SharedPreferences, instead
     * of throwing.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val preferences = channel as SharedPreferences?
        if (preferences != null) {
            return preferences.getBoolean(key, defaultValue)
        }
        return defaultValue
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        val preferences = channel as SharedPreferences?
        if (preferences != null) {
            return preferences.getInt(key, defaultValue)
        }
        return defaultValue
    }

    /**
     * Reads the stored request-policy JSON from the SharedPreferencesGet in channel. The result
     * may be null.
     */
    override fun getJson(): String? {
        return (channel as SharedPreferencesGet).getServerRequestPolicyJson()
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        val preferences = channel as SharedPreferences?
        if (preferences != null) {
            return preferences.getLong(key, defaultValue)
        }
        return defaultValue
    }

    override fun getString(key: String, defaultValue: String?): String? {
        val preferences = channel as SharedPreferences?
        if (preferences != null) {
            return preferences.getString(key, defaultValue)
        }
        return defaultValue
    }

    /**
     * A null stored set also falls back to defaultValue through the elvis operator.
     */
    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        val preferences = channel as SharedPreferences?
        return preferences?.getStringSet(key, defaultValue) ?: defaultValue
    }

    /**
     * Completes the SimpleFuture in channel with either the exception or the result.
     */
    override fun onCompleted(e: Exception?, result: Any?) {
        (channel as SimpleFuture<Any?>).setComplete(e, result)
    }

    /**
     * Two stream behaviours switch on classId. Id 17 feeds GZIP data through a checksum, and every
     * other id moves the incoming bytes into the ByteBufferList held in channel.
     */
    override fun onDataAvailable(emitter: DataEmitter, bb: ByteBufferList) {
        when (classId) {
            // channel holds a NetworkTypeObserver whose lock field is the GZIPInputFilter being
            // fed.
            17 -> {
                val observer = channel as NetworkTypeObserver
                val filter = observer.lock as GZIPInputFilter
                if (observer.isInitialized) {
                    // While initialized, every buffer's remaining bytes update the filter's CRC
                    // before the buffer is reclaimed.
                    while (bb.mBuffers.size > 0) {
                        val buffer = bb.remove()
                        filter.crc.update(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining())
                        ByteBufferList.reclaim(buffer)
                    }
                }
                // The incoming list is recycled whether or not its bytes were checksummed.
                bb.recycle()
                // When initialized, the parser reads a two-byte array next and hands it to the
                // `GZIPInputFilter$1$1` callback. Otherwise the filter stops expecting a header
                // and switches to the emitter stored in the observer.
                if (observer.isInitialized) {
                    (observer.listeners as PushParser).readByteArray(2, `GZIPInputFilter$1$1`(observer, 1))
                } else {
                    filter.mNeedsHeader = false
                    filter.setDataEmitter(observer.backgroundExecutor as DataEmitter)
                }
            }
            else -> bb.get(channel as ByteBufferList)
        }
    }

    /**
     * Forwards the handshake outcome, error or socket, to the ConnectCallback in channel.
     */
    override fun onHandshakeCompleted(e: Exception?, socket: AsyncSSLSocketWrapper?) {
        (channel as ConnectCallback).onConnectCompleted(e, socket)
    }

    /**
     * id is only used in the log line. Loading uses the start time, rewind flag and rewind type.
     */
    override suspend fun onSetupMediaEnvironment(
        id: Int?,
        startTime: Long,
        isRewind: Boolean,
        rewindType: RewindType?
    ) {
        SPlog.d("TordanorMediaObject", "load tv url with id $id isRewind $isRewind with start time $startTime")
        (channel as TvTordanorMediaObject).loadTvUrl(startTime, isRewind, rewindType)
    }

    /**
     * Id 11 forwards to the SSL wrapper's writeable callback when one is set and does nothing
     * otherwise. Every other id flushes the BufferedDataSink's pending data.
     */
    override fun onWriteable() {
        when (classId) {
            11 -> (channel as AsyncSSLSocketWrapper).mWriteableCallback?.onWriteable()
            else -> (channel as BufferedDataSink).writePending()
        }
    }

    /**
     * Receives parsed bytes for the GZIP filter. The CRC is updated only while the observer is
     * initialized, but parsing always advances with next().
     */
    override fun parsed(data: ByteArray) {
        val observer = (channel as `GZIPInputFilter$1$1`).`this$1`
        if (observer.isInitialized) {
            (observer.lock as GZIPInputFilter).crc.update(data, 0, data.size)
        }
        observer.next()
    }

    /**
     * Accessibility command that steps a ViewPager2 back one page. The current item is read from
     * the view argument, while the move is applied to the pager stored in the MetadataRepo's
     * mTypeface.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val pager = view as ViewPager2
        val repo = channel as MetadataRepo
        // One page back, e.g. from item 3 to item 2.
        val previousItem = pager.currentItem - 1
        val viewPager = repo.mTypeface as ViewPager2
        // The page only changes, with smooth scrolling, while user input is enabled on the target
        // pager.
        if (viewPager.mUserInputEnabled) {
            viewPager.setCurrentItemInternal(previousItem, true)
        }
        // Returns true even when nothing moved, so the command always reports that it was handled.
        return true
    }

    /**
     * Preference writers commit with apply(), which saves in the background. With no
     * SharedPreferences in channel the write is silently dropped.
     */
    override fun putBoolean(key: String, value: Boolean) {
        val preferences = channel as SharedPreferences?
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    override fun putFloat(key: String, value: Float) {
        val preferences = channel as SharedPreferences?
        preferences?.edit()?.putFloat(key, value)?.apply()
    }

    override fun putInt(key: String, value: Int) {
        val preferences = channel as SharedPreferences?
        preferences?.edit()?.putInt(key, value)?.apply()
    }

    /**
     * The value comes before the key in this signature, unlike the other putters; callers must
     * pass them in that order.
     */
    override fun putLong(value: Long, key: String) {
        val preferences = channel as SharedPreferences?
        preferences?.edit()?.putLong(key, value)?.apply()
    }

    override fun putString(key: String, value: String) {
        val preferences = channel as SharedPreferences?
        preferences?.edit()?.putString(key, value)?.apply()
    }

    override fun putStringSet(key: String, stringSet: Set<String>) {
        val preferences = channel as SharedPreferences?
        preferences?.edit()?.putStringSet(key, stringSet)?.apply()
    }

    /**
     * Removing a missing key leaves the preferences unchanged.
     */
    override fun removeKey(key: String) {
        val preferences = channel as SharedPreferences?
        preferences?.edit()?.remove(key)?.apply()
    }

    /**
     * Stores the request-policy JSON through the SharedPreferencesGet in channel.
     */
    override fun saveJson(json: String) {
        (channel as SharedPreferencesGet).saveServerRequestPolicyJson(json)
    }

    /**
     * Id 24 prints the JSONObject payload; all other ids use the default object string.
     */
    override fun toString(): String {
        return when (classId) {
            24 -> "WidgetProperties('properties':" + (channel as JSONObject) + ")"
            else -> super.toString()
        }
    }

    /**
     * Loads Consumer through the ClassLoader in channel. It is called once for the proxy and twice
     * for the reflective method lookups.
     */
    @Throws(ClassNotFoundException::class)
    fun unsafeConsumerClass(): Class<*> {
        return (channel as ClassLoader).loadClass("java.util.function.Consumer")
    }

    /**
     * Logs the format through the Jobs logger in channel at level 3.
     */
    fun warn(format: String?) {
        (channel as Jobs).log(3, format)
    }

    /**
     * Passes both connection states to the debug method of the logger reached through the Jobs in
     * channel.
     */
    fun debug(oldState: ReadyState, newState: ReadyState) {
        ((channel as Jobs).jobs as org.slf4j.Logger).debug(oldState, newState)
    }

    /**
     * Handles completion by closing the AsyncSocket in channel; the exception argument is ignored.
     */
    override fun onCompleted(ex: Exception?) {
        val socket = channel as AsyncSocket
        // The closed callback is cleared first, so closing does not call back into the handler
        // that was set before.
        socket.setClosedCallback(null)
        socket.close()
    }

    /**
     * Id 8 builds an AssetUriLoader over the AssetManager in channel with this object as its
     * fetcher factory. Every other id builds a FileLoader over the ByteBufferEncoder, which the
     * id-only constructor creates for id 9.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        return when (classId) {
            8 -> AssetUriLoader(0, channel as AssetManager, this) as ModelLoader<Any, Any>
            else -> FileLoader(channel as ByteBufferEncoder, 2) as ModelLoader<Any, Any>
        }
    }
}
