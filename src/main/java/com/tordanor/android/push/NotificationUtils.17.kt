/*
 * Builds and posts two kinds of system notifications and supplies Compose modifiers for scroll
 * indicators, a card gradient overlay and grid key handling. The two public notification functions
 * each set up a notification channel on Android O and later, wrap a broadcast Intent in a
 * PendingIntent and post through NotificationManager. Notification ids and PendingIntent request
 * codes are drawn from Random.nextInt(100), so they fall in 0..99. The scrollbar modifiers share
 * one thumb geometry, sizing the thumb by the ratio of viewport to content and placing it by the
 * scroll fraction.
 */
package com.tordanor.android.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationCompat
import com.tordanor.android.base_ui.compose.common.ScrollBarConfig
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import kotlin.random.Random

/**
 * Joins the counters with "->" in argument order and posts the result as a notification. For
 * example, counters 3, 5, 7 give "3->5->7", and no counters give an empty message.
 */
fun sendLogNotification(notificationManager: NotificationManager, context: Context, vararg counters: Int) {

    var notifyM = ""
    for (i in counters.indices) {
        // Only elements that have a successor get the trailing arrow, so the joined text never
        // ends with "->".
        if (i + 1 < counters.size) {
            notifyM += "${counters[i]}->"
        } else {
            notifyM += "${counters[i]}"
        }

    }
    sendNotify(notificationManager, context, notifyM, "type")
}

/**
 * Posts a high-priority notification whose tap fires the broadcast Intent from
 * AndroidAppNotifier.testLogIntent, keyed by conversationID or by the literal "conversationID"
 * when it is null.
 */
private fun sendNotify(notificationManager: NotificationManager, context: Context, notifyMessage: String, type: String, conversationID: String? = null) {
    val channelId: String = "CHANNEL_ID_1"
    val description: String = "Channel description"
    val importance = android.app.NotificationManager.IMPORTANCE_HIGH
    // Channels exist only from API 26. On older versions NotificationCompat ignores the channel
    // id, so skipping this block there is harmless.
    if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mChannel = NotificationChannel(channelId, channelId, importance)
        mChannel.description = description
        mChannel.enableLights(true)
        mChannel.vibrationPattern =
            longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        notificationManager.createNotificationChannel(mChannel)
    }
    val intent: Intent
    val pendingIntent: PendingIntent

    intent = if (conversationID != null)
        AndroidAppNotifier.testLogIntent(conversationID, context) else AndroidAppNotifier.testLogIntent("conversationID", context)

    // The random request code keeps PendingIntents whose Intents are otherwise equal from
    // resolving to the same instance. With FLAG_IMMUTABLE the receiver cannot alter the Intent.
    pendingIntent = PendingIntent.getBroadcast(
        context,
        (Random.nextInt(100)),
        intent,
        PendingIntent.FLAG_IMMUTABLE
    )

    val builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.tordanor_logo_white)
        .setContentTitle("RASPBERRY INFO")
        .setContentText(notifyMessage)
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setDefaults(Notification.DEFAULT_ALL);

    // The id is random in 0..99, and posting under an id that is already showing replaces that
    // notification.
    notificationManager.notify(Random.nextInt(100), builder.build())
}

/**
 * Posts an update prompt whose tap broadcasts the trimmed url to DownloadApkBroadcastReceiver. One
 * random value serves as the extra under MESSAGE_ID, the request code and the notification id, so
 * the receiver gets the id the notification was posted under.
 */
fun sendUpdateNotification(context: Context, url: String) {
    val id = "notify_messages"
    val name = "notify_messages_name"
    val description = "notify_messages_description"

    val uniqueId = Random.nextInt(100)
    println("motify id = $uniqueId")

    val action = AppActions.ACTION_RASPBERRY_DOWNLOAD
    val notificationIntent = Intent(context, DownloadApkBroadcastReceiver::class.java)
    notificationIntent.setAction(action)
    notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
    // Assigning flags replaces any flags set before. FLAG_INCLUDE_STOPPED_PACKAGES lets the
    // broadcast reach the app even while it is in the stopped state.
    notificationIntent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
    notificationIntent.putExtra(MESSAGE_ID, uniqueId)
    notificationIntent.putExtra(NOTIFICATION_POST_URL, url.trim())

    // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same request
    // code and Intent, so a reused id carries the newest url.
    val contentIntent = PendingIntent.getBroadcast(
        context, uniqueId,
        notificationIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    // This channel-less builder serves only below Android O and is replaced by a channel-bound
    // builder on newer versions.
    var mBuilder: Notification.Builder = Notification.Builder(context);
    // When the service lookup yields null, the safe calls below skip channel creation and posting
    // without throwing.
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    if (OsUtils.getAndroidVersion() >= Build.VERSION_CODES.O) {
        val importance = android.app.NotificationManager.IMPORTANCE_HIGH

        val notificationChannel = NotificationChannel(id, name, importance)
        notificationChannel.description = description
        notificationChannel.enableLights(true)

        notificationManager?.createNotificationChannel(notificationChannel)
        mBuilder = Notification.Builder(context, id)
    }

    // Because of setAutoCancel, tapping the notification dismisses it as well as firing the
    // broadcast.
    mBuilder.setContentTitle("Update")
        .setContentText("New set top box application version is available. Press update to install?")
        .setSmallIcon(R.drawable.push_tordanor_icon)

        .setContentIntent(contentIntent)
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setDefaults(Notification.DEFAULT_SOUND)

    notificationManager?.notify(uniqueId, mBuilder.build())
}

/**
 * Draws a rounded track and thumb behind the content, sized from the ScrollState. Example: a
 * 1000px viewport with maxValue 1000 gives 2000px of content; with an 800px track the thumb is
 * 400px tall, and at value 500 its top is 0 + (800 - 400) * 0.5 = 200.
 */
@Composable
fun Modifier.simpleVerticalScrollbar(
    state: ScrollState,
    width: Dp,
    bottomPadding: Dp = getAppDimens().defaultPaddingLike168,
    alwaysShowScrollBar: Boolean = false,
    scrollbarColor: Color = getAppColors().surface.dark2,
    backgroundColor: Color = getAppColors().surface.dark,
    cornerRadius: Dp = getAppDimens().value6dp,
    topPadding: Dp = 0.dp,
): Modifier {
    val endPadding = getAppDimens().value8dp
    // Fully visible while scrolling (or always, if requested and the content is scrollable)
    val alpha by animateFloatAsState(
        targetValue = if (state.isScrollInProgress || alwaysShowScrollBar && state.maxValue > 0) 1f else 0f,
        animationSpec = tween(durationMillis = if (state.isScrollInProgress) 150 else 500),
        label = "",
    )
    return drawBehind {
        val viewportHeight = size.height
        val contentHeight = viewportHeight + state.maxValue
        val trackTop = topPadding.toPx()
        val trackHeight = viewportHeight - trackTop - bottomPadding.toPx()
        // Skips drawing when the paddings leave no track or there is nothing to measure, which
        // keeps the division below from using zero or a negative height.
        if (contentHeight <= 0f || trackHeight <= 0f) return@drawBehind
        val thumbHeight = trackHeight * viewportHeight / contentHeight
        // With maxValue 0 the content fits the viewport, so the thumb fills the track from its top
        // and no division by zero occurs.
        val thumbTop = if (state.maxValue > 0) {
            trackTop + (trackHeight - thumbHeight) * state.value.toFloat() / state.maxValue.toFloat()
        } else {
            trackTop
        }
        val x = size.width - endPadding.toPx() - width.toPx()
        val radius = CornerRadius(cornerRadius.toPx())
        // The track is drawn first so that the thumb, drawn next, paints over it.
        drawRoundRect(
            color = backgroundColor,
            topLeft = Offset(x, trackTop),
            size = Size(width.toPx(), trackHeight),
            cornerRadius = radius,
            alpha = alpha,
        )
        drawRoundRect(
            color = scrollbarColor,
            topLeft = Offset(x, thumbTop),
            size = Size(width.toPx(), thumbHeight),
            cornerRadius = radius,
            alpha = alpha,
        )
    }
}

/**
 * Only the grid state, the column count and the focus requester take part in the key handling
 * below.
 */
fun Modifier.stbTvListParentModifier(
    listState: LazyGridState,
    shimmerController: ShimmerController,
    indicatorController: PageIndicatorController,
    columnsCount: Int,
    screenStateListener: StbBaseListScreenStateListener,
    pageIndicatorRequester: FocusRequester,
): Modifier = composed {
    // Moves focus to the page indicator when navigating down past the last row of the grid
    Modifier.onPreviewKeyEvent { event ->
        if (event.type != KeyEventType.KeyDown || event.key != Key.DirectionDown) return@onPreviewKeyEvent false
        val layoutInfo = listState.layoutInfo
        // With no visible items the key event is left unconsumed.
        val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@onPreviewKeyEvent false
        // The last row starts at totalItemsCount - columnsCount or earlier. With 23 items in 4
        // columns that threshold is 19, so a visible index 22 with no forward scroll moves focus.
        // Returning true consumes the key so the grid does not also handle it.
        if (!listState.canScrollForward && lastVisibleIndex >= layoutInfo.totalItemsCount - columnsCount) {
            pageIndicatorRequester.requestFocus()
            true
        } else {
            false
        }
    }
}

/**
 * Overlays a vertical gradient on the content, running from transparent at gradientStartFraction
 * of the height to color at the bottom. For example, a 300px card with fraction 0.5 starts fading
 * at y=150. drawWithCache rebuilds the brush only when the size or the read state changes.
 */
fun Modifier.stbVodImageVerticalCardModifier(color: Color, gradientStartFraction: Float): Modifier =
    drawWithCache {
        val brush = Brush.verticalGradient(
            colors = listOf(Color.Transparent, color),
            startY = size.height * gradientStartFraction,
        )
        onDrawWithContent {
            drawContent()
            drawRect(brush = brush)
        }
    }

fun Modifier.verticalScrollWithScrollbar(state: ScrollState, scrollbarConfig: ScrollBarConfig): Modifier {
    val indicatorThickness = scrollbarConfig.indicatorThickness
    val indicatorColor = scrollbarConfig.indicatorColor
    // A configured alpha wins over the default. Otherwise the thumb targets 0.8 while scrolling
    // and 0 when idle, using the scroll state read at the time this function runs.
    val alpha = scrollbarConfig.alpha ?: if (state.isScrollInProgress) 0.8f else 0f
    // Fades in quickly while scrolling, fades out after a delay once scrolling stops
    val alphaAnimationSpec = tween<Float>(
        durationMillis = if (state.isScrollInProgress) 150 else 500,
        delayMillis = if (state.isScrollInProgress) 0 else 1500,
    )
    val padding = scrollbarConfig.padding
    // The draw modifier is placed before verticalScroll, so size.height is the viewport height and
    // the thumb stays fixed in the viewport instead of scrolling away with the content.
    return this
        .composed {
            val animatedAlpha by animateFloatAsState(
                targetValue = alpha,
                animationSpec = alphaAnimationSpec,
                label = "",
            )
            Modifier.drawWithContent {
                drawContent()
                val viewportHeight = size.height
                val contentHeight = viewportHeight + state.maxValue
                val trackTop = padding.calculateTopPadding().toPx()
                val trackHeight = viewportHeight - trackTop - padding.calculateBottomPadding().toPx()
                // This is the same guard as in simpleVerticalScrollbar, applied against an empty
                // track or no content.
                if (contentHeight <= 0f || trackHeight <= 0f) return@drawWithContent
                val thumbHeight = trackHeight * viewportHeight / contentHeight
                val thumbTop = if (state.maxValue > 0) {
                    trackTop + (trackHeight - thumbHeight) * state.value.toFloat() / state.maxValue.toFloat()
                } else {
                    trackTop
                }
                val thickness = indicatorThickness.toPx()
                // The right padding is resolved against layoutDirection, so in right-to-left
                // layouts the thumb still keeps to the physical right edge.
                val x = size.width - padding.calculateRightPadding(layoutDirection).toPx() - thickness
                drawRect(
                    color = indicatorColor,
                    topLeft = Offset(x, thumbTop),
                    size = Size(thickness, thumbHeight),
                    alpha = animatedAlpha,
                )
            }
        }
        .verticalScroll(state)
}
