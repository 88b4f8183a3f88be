package com.tordanor.android.launcher

import android.app.Activity
import android.app.AppComponentFactory
import android.app.Application
import android.app.Instrumentation
import android.app.Notification
import android.app.NotificationManager
import android.app.SearchManager
import android.app.Service
import android.app.UiModeManager
import android.content.Context
import android.content.ComponentName
import android.content.IntentFilter
import android.content.ContentProvider
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.Intent
import android.content.ServiceConnection
import android.drm.DrmManagerClient
import android.drm.DrmSupportInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.input.InputManager
import android.media.AudioTrack
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.telephony.TelephonyManager
import android.view.Display
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.Surface
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.InputDeviceBuilder
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowActivityThread
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTelephonyManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

/**
 * The host's part of a start: launches the activity that the manifest names for the launcher, starts each activity
 * that the app starts (and finishes), keeps the main looper running in step with the clock, and carries out the
 * lines typed on standard input:
 *   key up|down|left|right|center|enter|back|0..9|<KEYCODE name>   press and release a key (home leaves the app for the
 *                     home screen, app_switch brings it back, as the system does)
 *   rotate land|port  turn the phone (the screen follows it unless the activity asks for a fixed orientation)
 *   click TEXT        click the node that shows TEXT (or its clickable parent)
 *   tap X Y           touch the screen at pixel X, Y (as a `shot` shows it)
 *   swipe X1 Y1 X2 Y2 drag a finger from X1, Y1 to X2, Y2 (scrolls)
 *   type TEXT         type TEXT into the focused field
 *   wait MS           let MS milliseconds pass
 *   shot FILE.png     save a screenshot
 *   texts             print the texts on screen (* marks the focused node)
 *   message KEY=VALUE...  a push message arrives (Play services hand it to the app's messaging service); a value
 *                     runs to the next KEY=, so it may hold spaces (`gcm.n.e=1 gcm.n.title=...` is its notification)
 *   search QUERY      the system's search hands QUERY to the app (a SEARCH intent to the activity that takes it)
 *   quit
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [NoDrmEngines::class, RecreateWithFramesAsTheClockMoves::class, DataBeforeApplication::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class, NoPlayServicesPushToken::class, AudioPlaysInTime::class, RecogniserWithNoMicrophone::class])
abstract class LaunchSession {
    private val stack = ArrayList<ActivityController<out Activity>>()

    /** The launcher intent a user's tap (phone) or the TV home screen (TV box) sends. */
    abstract fun launchIntent(): Intent?

    /** Whether the windows start in touch mode (a TV box's start in key mode). */
    open val touchMode = true

    /** The sources of the input device that sends the keys (none: they come from no device, as injected keys do). */
    open val keySources = 0

    @Test
    fun run() {
        // As on a device, activities get activity contexts and the display lists its mode.
        System.setProperty("robolectric.createActivityContexts", "true")
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        ShadowDisplayManager.setSupportedModes(
            Display.DEFAULT_DISPLAY, Display.Mode(1, metrics.widthPixels, metrics.heightPixels, 60f),
        )
        InstrumentationRegistry.getInstrumentation().setInTouchMode(touchMode)
        // Frames come as the clock moves, as a display's vsync does; a frame doesn't move the clock itself (else an
        // endless animation, such as a loading shimmer, would never let the looper go idle).
        ShadowChoreographer.setPaused(true)
        if (keySources != 0) shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager::class.java)).addInputDevice(
            InputDeviceBuilder.newBuilder().setId(KEY_DEVICE).setName("remote").setSources(keySources)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC).build(),
        )
        addDecoders()
        RecogniserWithNoMicrophone.install()
        start(startIntent())
        val lines = LinkedBlockingQueue<String>()
        Thread {
            System.`in`.bufferedReader().forEachLine { lines.put(it) }
            lines.put("quit")
        }.apply { isDaemon = true }.start()
        while (stack.isNotEmpty()) {
            val line = lines.poll(STEP_MS, TimeUnit.MILLISECONDS)
            advance(STEP_MS)
            if (line == null || line.isBlank()) continue
            val command = line.trim().substringBefore(' ')
            val arg = line.trim().substringAfter(' ', "")
            try {
                when (command) {
                    "key" -> key(arg)
                    "click" -> println(if (click(arg)) "clicked '$arg'" else "no node shows '$arg'")
                    "tap", "swipe" -> arg.split(' ').filter { it.isNotBlank() }.map { it.toFloat() }.let { xy ->
                        require(xy.size == if (command == "tap") 2 else 4) { "usage: tap X Y, swipe X1 Y1 X2 Y2" }
                        println(if (!touch(xy)) "no window at ${xy[0]}, ${xy[1]}" else if (command == "tap") "tapped" else "swiped")
                    }
                    "type" -> println(if (type(arg)) "typed" else "no focused field")
                    "wait" -> pump(arg.toLong())
                    "rotate" -> held = arg.also { require(it == "land" || it == "port") { "usage: rotate land|port" } }
                    "shot" -> println("saved ${shot(File(arg))}")
                    "texts" -> texts().forEach { println(it) }
                    "message" -> message(arg)
                    "search" -> Intent(Intent.ACTION_SEARCH).setPackage(RuntimeEnvironment.getApplication().packageName)
                        .putExtra(SearchManager.QUERY, arg).let { it.component = it.resolveActivity(RuntimeEnvironment.getApplication().packageManager); start(it) }
                    "quit" -> break
                    else -> println("unknown command: $command")
                }
            } catch (e: Exception) {
                println("$command failed: $e")
            }
            System.out.flush()
        }
        stack.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    /**
     * A link's VIEW intent goes to the activity whose filter takes it, as a device resolves it; a push notification's
     * tap opens the launcher activity with the push's data as extras; else the launcher intent.
     */
    private fun startIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = System.getProperty("launcher.link")?.let { link ->
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).apply {
                component = resolveActivity(app.packageManager) ?: error("no activity of the app takes $link")
            }
        } ?: launchIntent() ?: error("the manifest names no launcher activity")
        System.getProperty("launcher.push")?.lines()?.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        return intent
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val existing = stack.indexOfFirst { it.get().javaClass == cls }
        if (existing >= 0) {
            // singleTask: the activities above it finish, and it gets the new intent
            while (stack.size > existing + 1) stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack[existing].newIntent(intent).resume()
            return
        }
        val previous = stack.lastOrNull()
        previous?.pause()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        previous?.stop()
    }

    private var answered: ShadowActivity.PermissionsRequest? = null
    private var serviceStarts = 0

    /**
     * Starts what the app asked to start and removes the activities that finished; a permission the app asks for is
     * given, as a user who allows it in the system's dialog; a service the app starts gets its start command (made
     * first if it doesn't run), and one that stopped itself and is not bound ends.
     */
    private fun follow() {
        val app = RuntimeEnvironment.getApplication()
        stack.lastOrNull()?.get()?.let { activity ->
            val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: return@let
            answered = request
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            println("permission allowed: ${request.requestedPermissions.joinToString()}")
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS") continue // the system's dialog, answered above
            if (next.component == null) next.component = next.resolveActivity(app.packageManager)
            if (next.component == null) println("no activity for $next") else start(next)
        }
        while (true) {
            val next = shadowOf(app).nextStartedService ?: break
            val component = next.component?.takeIf { it.packageName == app.packageName } ?: continue
            val service = running(component, next)
            service.onStartCommand(next, 0, ++serviceStarts)
            if (shadowOf(service).isStoppedBySelf && component !in boundServices) services.remove(component)?.onDestroy()
        }
        while (stack.isNotEmpty() && stack.last().get().isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.lastOrNull()?.restart()?.resume()
        }
    }

    private fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // A display draws the frame, and a Compose view lays out what changed as it draws; the host draws nothing.
        if (stack.isNotEmpty()) roots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        follow()
        if (stack.isNotEmpty()) orient()
    }

    /** How the user holds the phone (`rotate`). */
    private var held = "port"

    /**
     * The screen turns as the phone does, unless the top activity asks for landscape or portrait; a TV box stands in
     * landscape.
     */
    private fun orient() {
        val config = RuntimeEnvironment.getApplication().resources.configuration
        if (config.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION) return
        val screen = when (stack.last().get().requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> "land"
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> "port"
            else -> held
        }
        if ((screen == "land") == (config.orientation == Configuration.ORIENTATION_LANDSCAPE)) return
        RuntimeEnvironment.setQualifiers("+$screen")
        val turned = RuntimeEnvironment.getApplication().resources.configuration
        // only what turning changes (an activity's own configuration keeps the language the app gave it)
        stack.forEach {
            it.configurationChange(Configuration(it.get().resources.configuration).apply {
                orientation = turned.orientation
                screenWidthDp = turned.screenWidthDp
                screenHeightDp = turned.screenHeightDp
                screenLayout = turned.screenLayout
            })
        }
    }

    private fun pump(ms: Long) {
        var left = ms
        while (left > 0 && stack.isNotEmpty()) {
            val step = minOf(STEP_MS, left)
            Thread.sleep(step)
            advance(step)
            left -= step
        }
    }

    private fun key(name: String) {
        val code = when (name.lowercase()) {
            "up", "down", "left", "right", "center" -> KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + name.uppercase())
            "ok" -> KeyEvent.KEYCODE_DPAD_CENTER
            else -> if (name.length == 1 && name[0].isDigit()) KeyEvent.KEYCODE_0 + (name[0] - '0')
            else KeyEvent.keyCodeFromString("KEYCODE_" + name.uppercase())
        }
        require(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $name" }
        // The system takes these keys: home sends the app to the background, the recent apps' entry brings it back.
        if (code == KeyEvent.KEYCODE_HOME || code == KeyEvent.KEYCODE_APP_SWITCH) {
            stack.last().run { if (code == KeyEvent.KEYCODE_HOME) userLeaving().pause().stop() else restart().resume() }
            pump(100)
            return
        }
        // to the window that has the focus, as the input dispatcher does (a not-focusable one, such as a hint, never has it)
        val windows = roots().filter { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }
        val window = windows.lastOrNull { it.hasWindowFocus() } ?: windows.last()
        val down = SystemClock.uptimeMillis()
        // from the device and source that name the keys (Robolectric's event reads its device from its shadow)
        val device = if (keySources != 0) KEY_DEVICE else KeyCharacterMap.VIRTUAL_KEYBOARD
        fun event(action: Int) = KeyEvent(down, SystemClock.uptimeMillis(), action, code, 0, 0, device, 0, 0, keySources)
            .also { shadowOf(it).setDevice(InputDevice.getDevice(device)) }
        window.dispatchKeyEvent(event(KeyEvent.ACTION_DOWN))
        pump(50)
        window.dispatchKeyEvent(event(KeyEvent.ACTION_UP))
        pump(50)
    }

    /**
     * A finger on the touch screen: down at the first point, moving in steps to the second one (a swipe), up there;
     * to the topmost window under the finger, as the input dispatcher does.
     */
    private fun touch(xy: List<Float>): Boolean {
        val at = IntArray(2)
        val window = roots().lastOrNull { root ->
            root.getLocationOnScreen(at)
            xy[0] >= at[0] && xy[0] < at[0] + root.width && xy[1] >= at[1] && xy[1] < at[1] + root.height
        } ?: return false
        window.getLocationOnScreen(at)
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0)
            event.source = InputDevice.SOURCE_TOUCHSCREEN
            window.dispatchTouchEvent(event)
            event.recycle()
            pump(STEP_MS)
        }
        send(MotionEvent.ACTION_DOWN, xy[0], xy[1])
        val (toX, toY) = if (xy.size == 4) xy[2] to xy[3] else xy[0] to xy[1]
        val steps = if (xy.size == 4) 20 else 3
        for (i in 1..steps) send(MotionEvent.ACTION_MOVE, xy[0] + (toX - xy[0]) * i / steps, xy[1] + (toY - xy[1]) * i / steps)
        send(MotionEvent.ACTION_UP, toX, toY)
        pump(100)
        return true
    }

    /** The windows of the top activity and those above it (dialogs, popups), the top one last. */
    private fun roots(): List<View> = WindowManagerGlobal.getInstance().let { wm ->
        val all = wm.viewRootNames.mapNotNull { wm.getRootView(it) }
        all.drop(maxOf(0, all.indexOf(stack.last().get().window.decorView))).filter { it.isShown }
    }

    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(node)
        node.children.forEach { yieldAll(nodes(it)) }
    }

    private fun composeNodes(): List<SemanticsNode> = roots().flatMap { root ->
        views(root).filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }.toList()
    }

    /** Texts, descriptions, and a field's text in brackets. */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)).map { "[${it.text}]" } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun click(text: String): Boolean {
        val node = composeNodes().filter { n -> n.texts().any { it == text || it == "[$text]" } }
            .ifEmpty { composeNodes().filter { n -> n.texts().any { it.contains(text) } } }
            .firstNotNullOfOrNull { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.contains(SemanticsActions.OnClick) } }
        if (node != null) {
            if (!node.config.contains(SemanticsProperties.Disabled)) node.config[SemanticsActions.OnClick].action?.invoke()
            pump(100)
            return true
        }
        val view = roots().flatMap { views(it) }.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?.let { v -> generateSequence<View>(v) { it.parent as? View }.firstOrNull { it.isClickable } } ?: return false
        if (view.isEnabled) view.performClick()
        pump(100)
        return true
    }

    private fun type(text: String): Boolean {
        val node = composeNodes().lastOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true && it.config.contains(SemanticsActions.SetText) }
        if (node != null) {
            if (node.config.contains(SemanticsActions.InsertTextAtCursor)) {
                node.config[SemanticsActions.InsertTextAtCursor].action?.invoke(AnnotatedString(text))
            } else {
                val current = node.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
                node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(current + text))
            }
            pump(100)
            return true
        }
        val field = roots().lastOrNull()?.findFocus() as? EditText ?: return false
        field.append(text)
        pump(100)
        return true
    }

    private fun texts(): List<String> {
        val compose = composeNodes().filter { it.texts().isNotEmpty() }.map { n ->
            (if (n.config.getOrNull(SemanticsProperties.Focused) == true) "* " else "  ") + n.texts().joinToString(" | ")
        }
        val plain = roots().flatMap { views(it) }.filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }
            .map { (if (it.isFocused) "* " else "  ") + it.text }
        return compose + plain
    }

    /**
     * A push message as the device's Play services deliver it: the service whose filter takes MESSAGING_EVENT gets it
     * (the data pairs; with `gcm.n.e=1`, `gcm.n.title` and `gcm.n.body` are its notification); then the toast or
     * notification it shows.
     */
    private fun message(arg: String) {
        val app = RuntimeEnvironment.getApplication()
        val name = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .firstOrNull()?.serviceInfo?.name ?: return println("no service of the app takes push messages")
        val data = Bundle().apply { arg.split(Regex(" (?=[^ =]+=)")).filter { '=' in it }.forEach { putString(it.substringBefore('='), it.substringAfter('=')) } }
        @Suppress("UNCHECKED_CAST")
        (Robolectric.setupService(Class.forName(name) as Class<Service>) as FirebaseMessagingService).onMessageReceived(RemoteMessage(data))
        pump(200)
        val toast = ShadowToast.getLatestToast()?.view?.let { view -> views(view).filterIsInstance<TextView>().joinToString(" | ") { it.text } }
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()
        println(toast?.let { "toast: $it" } ?: notification?.let { "notification: " + it.extras.getCharSequence(Notification.EXTRA_TITLE) } ?: "nothing shown")
    }

    private fun shot(file: File): File {
        val roots = roots()
        val first = roots.first()
        val bitmap = Bitmap.createBitmap(first.width, first.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val at = IntArray(2)
        roots.forEach { root ->
            root.getLocationOnScreen(at)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * A device's H.264 and AAC decoders (the host has none): a video sample is handed on as its frame, an audio one
     * as the 1024 silent PCM frames it decodes to, at the sample's time, so the player's renderers take the stand-in's
     * stream and a chosen track plays.
     */
    private fun addDecoders() {
        fun levels(level: Int, vararg profiles: Int) = profiles.map { CodecProfileLevel().apply { this.profile = it; this.level = level } }.toTypedArray()
        val video = ShadowMediaCodec.CodecConfig(1 shl 18, 1 shl 18) { input, output -> output.put(input) }
        val audio = ShadowMediaCodec.CodecConfig(1 shl 14, 1 shl 16, object : ShadowMediaCodec.CodecConfig.Codec {
            var frameBytes = 4

            override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
                frameBytes = 2 * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            }

            override fun process(input: ByteBuffer, output: ByteBuffer) {
                if (input.hasRemaining()) output.put(ByteArray(1024 * frameBytes))
            }
        })
        listOf(
            Triple(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080), video, levels(
                CodecProfileLevel.AVCLevel51, CodecProfileLevel.AVCProfileConstrainedBaseline, CodecProfileLevel.AVCProfileBaseline,
                CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCProfileHigh,
            )),
            Triple(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2), audio,
                levels(0, CodecProfileLevel.AACObjectLC, CodecProfileLevel.AACObjectHE)),
        ).forEach { (format, config, levels) ->
            val mime = format.getString(MediaFormat.KEY_MIME)!!
            val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setProfileLevels(levels)
                .apply { if (mime.startsWith("video/")) setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)) }
            val name = "device.$mime.decoder"
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(capabilities.build()).build())
            ShadowMediaCodec.addDecoder(name, config)
        }
    }

    companion object {
        const val STEP_MS = 16L
        const val KEY_DEVICE = 1
    }
}

/** A 1080p TV box: television UI mode, D-pad navigation, no touch screen and no phone radio. */
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad", shadows = [NoRadioTelephony::class])
class TvBoxSession : LaunchSession() {
    override val touchMode = false

    /** Its remote: a D-pad with keys (a real device, not a virtual one), as a remote's key events name it. */
    override val keySources = InputDevice.SOURCE_KEYBOARD or InputDevice.SOURCE_DPAD

    override fun launchIntent(): Intent? = RuntimeEnvironment.getApplication().let {
        it.packageManager.getLeanbackLaunchIntentForPackage(it.packageName)
    }
}

/** A phone: touch screen, no navigation keys, a GSM radio (Robolectric's default). */
@Config(qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav")
class PhoneSession : LaunchSession() {
    override fun launchIntent(): Intent? = RuntimeEnvironment.getApplication().let {
        it.packageManager.getLaunchIntentForPackage(it.packageName)
    }
}

/**
 * The device's speech recogniser: its recognition service is installed, so the app offers voice input; the host has no
 * microphone to record from, so each listening ends in the recogniser's audio error.
 */
@Implements(SpeechRecognizer::class)
class RecogniserWithNoMicrophone : ShadowSpeechRecognizer() {
    @Implementation
    override fun startListening(recognizerIntent: Intent) {
        super.startListening(recognizerIntent)
        // Once the service is connected and has the listener (both posted by the start).
        val main = Handler(Looper.getMainLooper())
        main.post { main.post { triggerOnError(SpeechRecognizer.ERROR_AUDIO) } }
    }

    companion object {
        fun install() {
            val service = ComponentName("host.speech", "host.speech.RecognitionService")
            shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
                addServiceIfNotPresent(service)
                addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
            }
        }
    }
}

/** A TV box has no phone radio. */
@Implements(TelephonyManager::class)
class NoRadioTelephony : ShadowTelephonyManager() {
    @Implementation
    override fun getPhoneType(): Int = TelephonyManager.PHONE_TYPE_NONE
}

/**
 * A device's audio track plays its frames at its sample rate: its head moves with the clock, up to what was written
 * (the host's moves to the last frame written at once, so the player's audio clock ran as fast as its data came).
 */
@Implements(AudioTrack::class)
class AudioPlaysInTime : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var head = 0L
    private var at = 0L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) head += (now - at) * track.sampleRate / 1000
        at = now
        head = minOf(head, super.getPlaybackHeadPosition().toLong())
        return head.toInt()
    }
}

/** The host has no DRM framework service: the device reports no DRM engines (the JVM has none to list). */
@Implements(DrmManagerClient::class)
class NoDrmEngines {
    @Implementation
    protected fun _getAllSupportInfo(uniqueId: Int): Array<DrmSupportInfo> = emptyArray()
}

/**
 * The host has no Play services, whose service gives a device's advertising id: this stand-in for it answers as a
 * device whose user limits ad tracking, with no id.
 */
@Implements(AdvertisingIdClient::class)
class NoPlayServicesAdId {
    companion object {
        @JvmStatic
        @Implementation
        fun getAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info = AdvertisingIdClient.Info(null, true)
    }
}

/**
 * The host has no Play services, whose service registers the app for push messages: this stand-in for it answers the
 * token request as a device does, with the install's registration token (the same at each start).
 */
@Implements(FirebaseMessaging::class)
class NoPlayServicesPushToken {
    @Implementation
    fun getToken(): Task<String> = RuntimeEnvironment.getApplication().let { app ->
        Tasks.forResult("host-" + UUID.nameUUIDFromBytes((app.packageName + Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)).toByteArray()))
    }
}

/**
 * A process's threads end with it. Here Firebase's thread pools are the host's, shared with the tests that follow, and
 * after each test Robolectric removes the app's package, which Firebase work the app queued still reads (Firebase
 * sessions build their start event from it): the app terminates once that work is done and the pools are idle.
 */
@Implements(Application::class)
class FirebaseWorkEndsWithTheApp : ShadowApplication() {
    @Implementation
    protected fun onTerminate() {
        val registrar = Class.forName("com.google.firebase.concurrent.ExecutorsRegistrar")
        val pools = listOf("BG_EXECUTOR", "LITE_EXECUTOR", "BLOCKING_EXECUTOR").map {
            val service = (registrar.getDeclaredField(it).apply { isAccessible = true }.get(null) as com.google.firebase.components.Lazy<*>).get()!!
            service.javaClass.getDeclaredField("delegate").apply { isAccessible = true }.get(service) as ThreadPoolExecutor
        }
        while (pools.any { it.activeCount > 0 || it.queue.isNotEmpty() }) Thread.sleep(10)
    }
}

/**
 * Each app start is a new process on a device: the device has its ANDROID_ID from its first boot (the host's settings
 * start without one), and the app's process-wide device utils, which keep the first that is set, start empty, as does its translation engine.
 */
class NewProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        MagicDevicesUtilsProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        I18nEngineProvider.isInitialized = false
        // A crash ends only its own app's process on a device. Here the app shares the host's JVM with the tests that
        // follow, so unless the host set one (the launcher's ends the session), the last handler reports the crash
        // instead of the JVM exit that the crash reporter falls back to. An earlier app's own handler (its crash
        // reporter's, which holds each crash for seconds on its upload) ended with that app's process.
        if (Thread.getDefaultUncaughtExceptionHandler()?.javaClass?.classLoader != ClassLoader.getSystemClassLoader()) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("app crash in ${thread.name}"); e.printStackTrace() }
        }
    }
}

/**
 * As a device's process start does, the content providers the manifest declares (Firebase's, androidx startup's) are
 * created, highest initOrder first, before the application's onCreate, and the UI mode manager reports the mode type
 * that the device's configuration has (television on a TV box).
 */
@Implements(Instrumentation::class)
class ProvidersBeforeApplication : ShadowInstrumentation() {
    @RealObject
    private lateinit var instrumentation: Instrumentation

    @Implementation
    protected fun callApplicationOnCreate(app: Application) {
        val modeType = app.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
        if (modeType != Configuration.UI_MODE_TYPE_UNDEFINED) shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(modeType)
        // The graphics runtime looks up its NIO buffer and file descriptor classes on its first use of them, through a
        // JNIEnv that it keeps in one global for all threads: where two threads come first at once, one looks them up
        // through the other's JNIEnv, fails, and aborts the process. The main thread comes first here, before the app
        // starts any other.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        // A new process has no Firebase default app yet: the one an earlier test made (it is static) holds that test's
        // application and its sessions binding.
        FirebaseApp.clearInstancesForTest()
        // A new process runs none of the app's services yet. Firebase sessions bind to their service from a background thread as their provider starts them: its binder
        // answers a binding that no service of its own answers.
        services.clear()
        boundServices.clear()
        val sessions = ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService")
        boundServices.add(sessions)
        shadowOf(app).setComponentNameAndServiceForBindService(sessions, running(sessions, Intent().setComponent(sessions)).onBind(Intent().setComponent(sessions)))
        // Each device has its own Android id (the app's device serial is made from it).
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().take(16))
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        providers?.sortedByDescending { it.initOrder }?.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(app, it)
        }
        reflector(InstrumentationReflector::class.java, instrumentation).callApplicationOnCreate(app)
    }

    private val bound = HashSet<Intent.FilterComparison>()

    // A service the app binds to from its main thread answers with its own binder, as the system's binding does (the
    // TV box's screensaver binds to its time-checking service).
    override fun bindService(intent: Intent, serviceConnection: ServiceConnection, flags: Int): Boolean =
        super.bindService(intent.also(::answerWithItsBinder), serviceConnection, flags)

    override fun bindService(intent: Intent, flags: Int, executor: Executor, serviceConnection: ServiceConnection): Boolean =
        super.bindService(intent.also(::answerWithItsBinder), flags, executor, serviceConnection)

    private fun answerWithItsBinder(intent: Intent) {
        val component = intent.component ?: return
        if (Looper.myLooper() != Looper.getMainLooper() || !bound.add(Intent.FilterComparison(intent))) return
        boundServices.add(component)
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, component, running(component, intent).onBind(intent))
    }

    @ForType(Instrumentation::class)
    interface InstrumentationReflector {
        @Direct
        fun callApplicationOnCreate(app: Application)
    }
}

/** The app's services that run, one instance of each as on a device: made at their first start or binding. */
private val services = HashMap<ComponentName, Service>()
private val boundServices = HashSet<ComponentName>()

@Suppress("UNCHECKED_CAST")
private fun running(component: ComponentName, intent: Intent): Service = services.getOrPut(component) {
    Robolectric.buildService(Class.forName(component.className) as Class<Service>, intent).create().get()
}

/**
 * The app's data (files, preferences, databases) is in the folder that the system property `launcher.data` names, if
 * it is set: as on a device, it is there before the application is made, so the application's attachBaseContext reads
 * the folder's preferences (its language).
 */
@Implements(AppComponentFactory::class)
class DataBeforeApplication {
    @RealObject
    private lateinit var factory: AppComponentFactory

    @Implementation
    protected fun instantiateApplication(classLoader: ClassLoader, className: String): Application {
        System.getProperty("launcher.data")?.let { folder ->
            val dataDir = File(reflector(ActivityThreadShadowReflector::class.java).getApplicationInfo().dataDir)
            if (dataDir.deleteRecursively()) Files.createSymbolicLink(dataDir.toPath(), File(folder).absoluteFile.apply { mkdirs() }.toPath())
        }
        return reflector(FactoryReflector::class.java, factory).instantiateApplication(classLoader, className)
    }

    @ForType(AppComponentFactory::class)
    interface FactoryReflector {
        @Direct
        fun instantiateApplication(classLoader: ClassLoader, className: String): Application
    }

    @ForType(ShadowActivityThread::class)
    interface ActivityThreadShadowReflector {
        @Static
        fun getApplicationInfo(): ApplicationInfo
    }
}

/**
 * An activity that recreates itself (the app's language change) is made again as on a device. Robolectric's recreate
 * gives the new window the focus right after making it visible, which needs the window attached; here it is attached
 * at its first frame, which comes as the clock moves (see [LaunchSession.run]), so the new activity goes without the
 * window focus, as the launcher's started activities do.
 */
@Implements(Activity::class)
class RecreateWithFramesAsTheClockMoves : ShadowActivity() {
    private var controller: ActivityController<*>? = null

    override fun <T : Activity?> attachController(controller: ActivityController<*>?) {
        super.attachController<T>(controller)
        this.controller = controller
    }

    @Implementation
    override fun recreate() {
        val controller = controller ?: return super.recreate()
        Handler(Looper.getMainLooper()).post {
            try {
                controller.recreate()
            } catch (e: NullPointerException) {
                // the focus step found the new window not attached yet
                if (e.stackTrace.getOrNull(1)?.methodName != "windowFocusChanged") throw e
                controller.topActivityResumed(true)
            }
        }
    }
}
