/*
 * Collects standalone helpers that share no single pipeline. A WorkManager factory builds the
 * database and components, and a cancel routine walks dependent work through the DAOs before
 * notifying the processor and schedulers. Drawable lookup tries the AppCompat path first and falls
 * back to the framework under the process-wide shouldCallAppCompatResources flag. A Compose
 * painter loader is backed by per-id and per-theme caches, and subtitle emission has
 * toCuesWithTiming driving outputSubtitleEvent for each event. The rest are small conversions,
 * resource-name and stack-location helpers, and a list builder for related titles.
 */
@file:JvmName("WorkManagerImplExtKt")

package androidx.work.impl

import android.content.Context
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.visibleBounds
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalImageVectorCache
import androidx.compose.ui.platform.LocalResourceIdCache
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.ImageVectorCache
import androidx.compose.ui.res.loadVectorResourceInner
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.media3.common.util.Consumer
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.Subtitle
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.ui.HtmlUtils
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavGraphNavigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.viewpager2.widget.FakeDrag
import androidx.work.Configuration
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.moengage.core.internal.utils.JsonBuilder
import com.moengage.inapp.internal.model.network.CampaignRequest
import com.moengage.inapp.internal.model.network.InAppMetaRequest
import com.moengage.inapp.internal.model.network.TestInAppEventsRequest
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.ScrollBarConfig
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.formLabelStringForMovie
import com.tordanor.android.base_ui.compose.common.formLabelStringTvShow
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.common.verticalScrollWithScrollbar
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.stb.StbSettingsCheckItem
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.my_list_ui.MyListUiModel
import com.tordanor.android.settings_core.entity.SideNavBarAction
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodDetailsExpandedDescriptionContent
import com.tordanor.media_ui.compose.CustomSettingsItem
import com.tordanor.media_ui.compose.getDisplayedOpacityValue
import com.tordanor.media_ui.compose.getFontStringResByFontFamily
import com.tordanor.media_ui.compose.getStringResByColor
import com.tordanor.media_ui.compose.getStringResByEdgeType
import com.tordanor.media_ui.compose.entity.AudioDolbyTrack
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.mobile.extended_components.settings.formUiAutoHeader
import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONException
import org.jsoup.UncheckedIOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import unnamed.shimmer
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1


/**
 * Process-wide switch read by the four-argument getDrawable. It starts true, and that function
 * clears it after the AppCompat path throws NoClassDefFoundError, so later calls go straight to
 * the framework lookup. It is volatile so a write on one thread is seen by others, and nothing
 * shown sets it back to true.
 */
@Volatile
@JvmField
var shouldCallAppCompatResources: Boolean = true


/**
 * Packs a grid item span as a Long and rejects spans of zero or less with
 * IllegalArgumentException; for example 3 becomes 3L, while 0 or -2 throws.
 */
fun GridItemSpan(currentLineSpan: Int): Long {
    if (currentLineSpan <= 0) {
        throw IllegalArgumentException("The span value should be higher than 0")
    }
    return currentLineSpan.toLong()
}


/**
 * Cancels the work with the given id and every work reachable from it through dependencies. The
 * database pass uses idsToProcess as a stack, so dependents are visited depth first; afterwards
 * only the root id is handed to the processor and the schedulers.
 */
fun cancel(workManagerImpl: WorkManagerImpl, id: String) {
    val workDatabase = workManagerImpl.workDatabase
    val workSpecDao = workDatabase.workSpecDao()
    val dependencyDao = workDatabase.dependencyDao()
    val idsToProcess = mutableListOf(id)
    while (idsToProcess.isNotEmpty()) {
        // removeLast takes the most recently added id; when a root R has dependents A and B, both
        // are pushed after R is handled, and B is processed before A.
        val idToProcess = idsToProcess.removeLast()
        val state = workSpecDao.getState(idToProcess)
        // Work already in SUCCEEDED or FAILED keeps its state; every other state, including a null
        // from getState, passes this check and is overwritten with the cancelled state.
        if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
            val database = workSpecDao.__db
            // Room refuses this blocking write inside a suspending transaction; the check runs
            // before the shared statement is acquired, so nothing needs releasing if it throws.
            database.assertNotSuspendingTransaction()
            val sharedStatement = workSpecDao.__preparedStmtOfSetCancelledState
            // The prepared statement is shared by the DAO, so it is acquired here and released in
            // the outer finally even when the update or the transaction throws; position 1 is
            // bound to the work id.
            val statement = sharedStatement.acquire()
            statement.bindString(1, idToProcess)
            try {
                // The single update runs in its own transaction, and endTransaction in the inner
                // finally commits it only when setTransactionSuccessful was reached, rolling back
                // otherwise.
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                sharedStatement.release(statement)
            }
        }
        // Dependents are queued whether or not this work was already finished, so a finished
        // parent still passes cancellation on to its unfinished children. An id reachable along
        // two paths is pushed and visited once per path.
        idsToProcess.addAll(dependencyDao.getDependentWorkIds(idToProcess))
    }

    val processor = workManagerImpl.processor
    // Under the processor lock the id is recorded as cancelled and its worker is detached; the
    // returned wrapper is interrupted only after the lock is released.
    val wrapper = synchronized(processor.mLock) {
        Logger.get().debug(Processor.TAG, "Processor cancelling $id")
        processor.mCancelledIds.add(id)
        processor.cleanUpWorkerUnsafe(id)
    }
    Processor.interrupt(id, wrapper, 1)
    // Each scheduler receives only the root id; the dependents marked cancelled above are not
    // passed to the schedulers here.
    for (scheduler in workManagerImpl.schedulers) {
        scheduler.cancel(id)
    }
}

/**
 * Builds a NavHostController for Compose graphs. It registers the graph navigator, which is given
 * the provider so it can reach the other navigators, plus the composable-destination and dialog
 * navigators.
 */
fun createNavController(context: Context): NavHostController {
    val navController = NavHostController(context)
    val navigatorProvider = navController.navigatorProvider
    navigatorProvider.addNavigator(ComposeNavGraphNavigator(navigatorProvider))
    navController.navigatorProvider.addNavigator(ComposeNavigator())
    navController.navigatorProvider.addNavigator(DialogNavigator())
    return navController
}

/**
 * Instantiates a ViewModel class reflectively through its no-argument constructor. A missing,
 * non-public or inaccessible constructor, or an abstract class, surfaces as a RuntimeException
 * naming the class. An instance that is not a ViewModel fails the cast with ClassCastException.
 */
fun createViewModel(modelClass: Class<*>): ViewModel {
    val constructor = try {
        modelClass.getDeclaredConstructor()
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
    // getDeclaredConstructor also finds private and protected constructors, so visibility is
    // checked explicitly before newInstance is attempted.
    if (!java.lang.reflect.Modifier.isPublic(constructor.modifiers)) {
        throw RuntimeException("Cannot create an instance of $modelClass")
    }
    return try {
        constructor.newInstance()!! as ViewModel
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
}

/**
 * Assembles a WorkManagerImpl. One task executor, built from the configuration's executor, is
 * shared by the database queries, trackers, processor and schedulers, and every component receives
 * the application context rather than the caller's context.
 */
fun createWorkManager(context: Context, configuration: Configuration): WorkManagerImpl {
    val workTaskExecutor = WorkManagerTaskExecutor(configuration.taskExecutor)
    val applicationContext = context.applicationContext
    val queryExecutor = workTaskExecutor.serialTaskExecutor
    val clock = configuration.clock
    // A true boolean resource selects an in-memory database that allows main-thread queries and
    // keeps nothing after the process ends. Otherwise the database is file-backed under a fixed
    // name and opened through the framework SQLite helper.
    val useTestDatabase = context.resources.getBoolean(R.bool.workmanager_test_configuration)
    val builder: RoomDatabase.Builder<WorkDatabase> = if (useTestDatabase) {
        Room.inMemoryDatabaseBuilder(applicationContext, WorkDatabase::class.java)
            .allowMainThreadQueries()
    } else {
        // The helper is built from just the name and callback that Room supplies, paired with the
        // application context.
        Room.databaseBuilder(applicationContext, WorkDatabase::class.java, "androidx.work.workdb")
            .openHelperFactory { config ->
                val helperConfig = SupportSQLiteOpenHelper.Configuration.builder(applicationContext)
                    .name(config.name)
                    .callback(config.callback)
                    .build()
                FrameworkSQLiteOpenHelperFactory().create(helperConfig)
            }
    }
    // Queries run on the serial executor, so database work executes one task at a time. Migrations
    // are registered in the order shown, and Room chains them from the stored schema version to
    // the current one. If no chain connects, fallbackToDestructiveMigration makes Room drop and
    // recreate the tables, losing stored work.
    val workDatabase = builder.setQueryExecutor(queryExecutor)
        .addCallback(CleanupCallback(clock))
        .addMigrations(Migration_1_2.INSTANCE)
        .addMigrations(WorkMigration9To10(applicationContext, 2, 3))
        .addMigrations(Migration_1_2.`INSTANCE$5`)
        .addMigrations(Migration_1_2.`INSTANCE$6`)
        .addMigrations(WorkMigration9To10(applicationContext, 5, 6))
        .addMigrations(Migration_1_2.`INSTANCE$7`)
        .addMigrations(Migration_1_2.`INSTANCE$8`)
        .addMigrations(Migration_1_2.`INSTANCE$9`)
        .addMigrations(WorkMigration9To10(applicationContext))
        .addMigrations(WorkMigration9To10(applicationContext, 10, 11))
        .addMigrations(Migration_1_2.`INSTANCE$1`)
        .addMigrations(Migration_1_2.`INSTANCE$2`)
        .addMigrations(Migration_1_2.`INSTANCE$3`)
        .addMigrations(Migration_1_2.`INSTANCE$4`)
        .addMigrations(WorkMigration9To10(applicationContext, 21, 22))
        .fallbackToDestructiveMigration()
        .build()
    // Trackers and the processor must exist before the schedulers because both are passed into the
    // scheduler factory; the same instances are then handed to WorkManagerImpl.
    val trackers = Trackers(context.applicationContext, workTaskExecutor)
    val processor = Processor(context.applicationContext, configuration, workTaskExecutor, workDatabase)
    // The factory result is cast unchecked to a list of schedulers, so an element of the wrong
    // type would only fail when that element is used.
    @Suppress("UNCHECKED_CAST")
    val schedulers = `WorkManagerImplExtKt$WorkManagerImpl$1`.INSTANCE.invoke(
        context, configuration, workTaskExecutor, workDatabase, trackers, processor
    ) as List<Scheduler>
    return WorkManagerImpl(
        context.applicationContext, configuration, workTaskExecutor, workDatabase, schedulers, processor, trackers
    )
}

/**
 * Builds the related-titles row, capped at MAX_ITEMS_IN_HOME_PAGE_ROW items and with nulls
 * dropped. The unchecked casts assume each remaining entry is also a BaseNameEntity; a mismatch
 * only fails when an element is read.
 */
@Suppress("UNCHECKED_CAST")
fun formMoreLikeThis(items: List<BaseIdEntity?>, currentItem: BaseIdEntity?, previousItem: BaseIdEntity?): ListDto {
    // When a non-null current item differs from the previous one, the current item is removed and
    // then placed in the previous item's slot. Example: items [A, B, C], current B and previous A
    // give filtered [A, C], A is found at index 0, and the result is [B, C]. If the previous item
    // is not in the capped list, the row is returned without the current item.
    if (currentItem?.id != previousItem?.id && currentItem != null) {
        val filtered = items.filter { it != null && it.id != currentItem.id }
        val limited = filtered.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
        val result = limited.toMutableList()
        // The current item takes the place the previous one had in the row
        val previousIndex = limited.indexOfFirst { previousItem?.id == it?.id }
        if (previousIndex >= 0) {
            result[previousIndex] = currentItem
        }
        return ListDto(result as List<BaseNameEntity>)
    }
    // When the current item is null or has the same id as the previous one, only nulls and items
    // with the previous item's id are removed; for items [A, B, C] with previous A this returns
    // [B, C].
    val filtered = items.filter { it?.id != previousItem?.id && it != null }
    return ListDto(filtered.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) as List<BaseNameEntity>)
}


/**
 * Returns the application context adjusted to match the caller. On API 34 and above it is first
 * rebound to the caller's device id when the two differ. On API 30 and above an attribution
 * context is created, on top of that possibly rebound context, when the attribution tags differ.
 */
fun getApplicationContext(context: Context): Context {
    var applicationContext = context.applicationContext
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 34) {
        val deviceId = context.deviceId
        if (deviceId != applicationContext.deviceId) {
            applicationContext = applicationContext.createDeviceContext(deviceId)
        }
    }
    if (sdkInt >= 30) {
        val attributionTag = context.attributionTag
        // Objects.equals treats two null tags as equal, so a caller without a tag does not trigger
        // a new attribution context.
        if (!Objects.equals(attributionTag, applicationContext.attributionTag)) {
            return applicationContext.createAttributionContext(attributionTag)
        }
    }
    return applicationContext
}

/**
 * Resolves a drawable, preferring loadDrawableV7 while shouldCallAppCompatResources is set.
 * Otherwise it falls back to the framework Resources lookup with the given theme, or with the
 * resource context's theme when the theme is null.
 */
fun getDrawable(context: Context, resourceContext: Context, id: Int, theme: Resources.Theme?): Drawable? {
    try {
        if (shouldCallAppCompatResources) {
            return loadDrawableV7(resourceContext, id, theme)
        }
    } catch (e: NoClassDefFoundError) {
        // Missing AppCompat classes switch the AppCompat path off for the whole process, and this
        // call then continues to the framework lookup.
        shouldCallAppCompatResources = false
    } catch (e: IllegalStateException) {
        // An IllegalStateException is rethrown when both contexts share a package name. For
        // another package's resources, ContextCompat is used instead, and the theme argument is
        // not applied.
        if (context.packageName == resourceContext.packageName) {
            throw e
        }
        return ContextCompat.getDrawable(resourceContext, id)
    } catch (e: Resources.NotFoundException) {
        // falls through to the framework lookup below
    }
    val drawableTheme = theme ?: resourceContext.theme
    return resourceContext.resources.getDrawable(id, drawableTheme)
}

/**
 * Stack frame 1 is the caller of getLoc, so the result describes where getLoc was called, for
 * example .(Player.kt:42) play(); a frame without a file name yields null in the text.
 */
fun getLoc(): String {
    val element = Throwable().stackTrace[1]
    return ".(" + element.fileName + ":" + element.lineNumber + ") " + element.methodName + "()"
}

/**
 * Reads the same caller frame as getLoc but omits the method name, giving for example
 * .(Player.kt:42).
 */
fun getLocation(): String {
    val element = Throwable().stackTrace[1]
    return ".(" + element.fileName + ":" + element.lineNumber + ")"
}

/**
 * Returns the resource entry name of the view's id, or UNKNOWN when the lookup throws, which
 * includes ids with no resource entry.
 */
fun getName(view: View): String {
    return try {
        view.context.resources.getResourceEntryName(view.id)
    } catch (e: Exception) {
        "UNKNOWN"
    }
}


/**
 * Returns a FrameworkSQLiteDatabase wrapping sqLiteDatabase, cached in refHolder's
 * mScrollEventAdapter field. The cached wrapper is reused only while its delegate equals the given
 * database; any other database replaces it. The field must hold null or a FrameworkSQLiteDatabase,
 * or the cast throws.
 */
fun getWrappedDb(refHolder: FakeDrag, sqLiteDatabase: SQLiteDatabase): FrameworkSQLiteDatabase {
    val dbRef = refHolder.mScrollEventAdapter as FrameworkSQLiteDatabase?
    if (dbRef != null && dbRef.delegate == sqLiteDatabase) {
        return dbRef
    }
    val database = FrameworkSQLiteDatabase(sqLiteDatabase)
    refHolder.mScrollEventAdapter = database
    return database
}


/**
 * Maps a single-bit type flag from 1 to 512 to its bit position 0 to 9; for example 16 gives 4.
 * Zero, combined flags such as 3, and values above 512 throw IllegalArgumentException.
 */
fun indexOf(type: Int): Int {
    return when (type) {
        1 -> 0
        2 -> 1
        4 -> 2
        8 -> 3
        16 -> 4
        32 -> 5
        64 -> 6
        128 -> 7
        256 -> 8
        512 -> 9
        else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
    }
}

/**
 * Extracts a 5-bit segment, 0 to 31, of index starting at bit shift; the infix calls evaluate left
 * to right. Example: index 1000 with shift 5 gives 1000 shr 5 = 31, then 31 and 31 = 31; with
 * shift 0 it gives 1000 and 31 = 8.
 */
fun indexSegment(index: Int, shift: Int): Int {
    return index shr shift and 0x1f
}

/**
 * Reports whether a selection handle lies inside the visible bounds of the text field layout, with
 * all four edges inclusive; before layout coordinates exist, the handle counts as not visible.
 */
fun isSelectionHandleInVisibleBound(manager: TextFieldSelectionManager, isStartHandle: Boolean): Boolean {
    val layoutCoordinates = manager.state?.layoutCoordinates ?: return false
    val visibleBounds = layoutCoordinates.visibleBounds()
    val position = manager.getHandlePosition(isStartHandle)
    return position.x in visibleBounds.left..visibleBounds.right &&
        position.y in visibleBounds.top..visibleBounds.bottom
}

/**
 * Loads through the AppCompat resource manager. A non-null theme is applied by wrapping the
 * context and overriding its configuration with the theme's resource configuration, so the
 * drawable resolves against both.
 */
fun loadDrawableV7(context: Context, id: Int, theme: Resources.Theme?): Drawable? {
    var drawableContext = context
    if (theme != null) {
        val wrapper = ContextThemeWrapper(context, theme)
        wrapper.applyOverrideConfiguration(theme.resources.configuration)
        drawableContext = wrapper
    }
    return getDrawable(drawableContext, id)
}

/**
 * Scales the color's alpha only when the factor is below 1 and not NaN; alpha 0.8 with factor 0.5
 * gives 0.4, while a factor of 1 or more, or NaN, returns the color unchanged.
 */
fun Color.modulate(alpha: Float): Color {
    return if (!alpha.isNaN() && alpha < 1f) copy(alpha = this.alpha * alpha) else this
}

/**
 * Emits the cues active at event index as one CuesWithTiming lasting until the next event. An
 * empty cue list emits nothing, and a zero or negative gap to the next event emits nothing.
 * Non-empty cues at the final event throw IllegalStateException because no following event bounds
 * their duration.
 */
fun outputSubtitleEvent(subtitle: Subtitle, index: Int, output: Consumer<CuesWithTiming>) {
    val startTimeUs = subtitle.getEventTime(index)
    val cues = subtitle.getCues(startTimeUs)
    if (cues.isEmpty()) {
        return
    }
    if (index == subtitle.eventTimeCount - 1) {
        throw IllegalStateException()
    }
    val durationUs = subtitle.getEventTime(index + 1) - subtitle.getEventTime(index)
    if (durationUs > 0L) {
        output.accept(CuesWithTiming(startTimeUs, durationUs, cues))
    }
}

/**
 * Loads a painter for a resource id. Files ending in .xml must be vector drawables and become
 * vector painters; anything else is decoded as a bitmap. TypedValue lookups are cached per id in
 * the shared resource-id cache under a lock on that cache, so each id is resolved once.
 */
@Composable
fun painterResource(id: Int): Painter {
    val context = LocalContext.current
    val resources = LocalResources.current
    val resourceIdCache = LocalResourceIdCache.current
    val value = synchronized(resourceIdCache) {
        var cached = resourceIdCache.resIdPathMap[id]
        if (cached == null) {
            cached = TypedValue()
            resources.getValue(id, cached, true)
            resourceIdCache.resIdPathMap[id] = cached
        }
        cached
    }
    val path = value.string
    // A null path goes to the bitmap branch.
    return if (path != null && path.endsWith(".xml")) {
        val theme = context.theme
        val changingConfigurations = value.changingConfigurations
        val imageVectorCache = LocalImageVectorCache.current
        val key = ImageVectorCache.Key(theme, id)
        // Parsed vectors are cached by theme and id behind weak references, so an entry can be
        // collected and is then parsed again.
        var imageVectorEntry = imageVectorCache.map[key]?.get()
        if (imageVectorEntry == null) {
            val parser = resources.getXml(id)
            var type = parser.next()
            // Skips to the first start tag; XML with no element throws XmlPullParserException, and
            // a root element other than vector is rejected with IllegalArgumentException.
            while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                type = parser.next()
            }
            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }
            if (parser.name != "vector") {
                throw IllegalArgumentException(
                    "Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP"
                )
            }
            imageVectorEntry = loadVectorResourceInner(theme, resources, parser, changingConfigurations)
            imageVectorCache.map[key] = WeakReference(imageVectorEntry)
        }
        rememberVectorPainter(imageVectorEntry.imageVector)
    } else {
        val theme = context.theme
        // The bitmap is remembered across recompositions, keyed by path, id and theme, though the
        // drawable itself is loaded without a theme. A non-bitmap drawable fails the cast and,
        // like other load errors, is rethrown as UncheckedIOException naming the path.
        val imageBitmap = remember(path, id, theme) {
            try {
                val drawable = resources.getDrawable(id, null)
                (drawable as BitmapDrawable).bitmap.asImageBitmap()
            } catch (e: Exception) {
                throw UncheckedIOException("Error attempting to load resource: $path", e)
            }
        }
        BitmapPainter(imageBitmap)
    }
}


/**
 * Emits cues from outputOptions.startTimeUs onward and, when outputAllCues is set, the earlier
 * cues afterwards, so output is not in time order. Example with events at 0, 1000, 2000 and 3000
 * and start 1500: startIndex is 2, a partial cue (1500, 500) is emitted, then events 2 and 3. With
 * outputAllCues, event 0 follows, and finally the front part of the split cue, (1000, 500).
 */
fun toCuesWithTiming(
    subtitle: Subtitle,
    outputOptions: SubtitleParser.OutputOptions,
    output: Consumer<CuesWithTiming>
) {
    val startTimeUs = outputOptions.startTimeUs
    var startIndex: Int
    // With this start value, every event is emitted from index 0 and no partial cue is produced.
    if (startTimeUs == -9223372036854775807L) {
        startIndex = 0
    } else {
        // A result of -1 sets startIndex to the event count, so the loop below emits nothing. If
        // the previous event starts exactly at startTimeUs, that event is included; for example,
        // start 2000 in the events above gives index 2 rather than 3.
        startIndex = subtitle.getNextEventTimeIndex(startTimeUs)
        if (startIndex == -1) {
            startIndex = subtitle.eventTimeCount
        }
        if (startIndex > 0 && subtitle.getEventTime(startIndex - 1) == startTimeUs) {
            startIndex--
        }
    }
    var outputtedPartialCue = false
    // When startTimeUs falls inside an active cue, the stretch from startTimeUs up to the next
    // event is emitted first as a partial cue.
    if (startTimeUs != -9223372036854775807L && startIndex < subtitle.eventTimeCount) {
        val cues = subtitle.getCues(startTimeUs)
        val eventTime = subtitle.getEventTime(startIndex)
        if (cues.isNotEmpty()) {
            val optionsStartTimeUs = outputOptions.startTimeUs
            if (optionsStartTimeUs < eventTime) {
                output.accept(CuesWithTiming(optionsStartTimeUs, eventTime - optionsStartTimeUs, cues))
                outputtedPartialCue = true
            }
        }
    }
    for (index in startIndex until subtitle.eventTimeCount) {
        outputSubtitleEvent(subtitle, index, output)
    }
    if (outputOptions.outputAllCues) {
        // Stepping back one index makes the loop below stop before the split event. It also makes
        // eventTime its start, so the front part, from that start to startTimeUs, is emitted last.
        if (outputtedPartialCue) {
            startIndex--
        }
        for (index in 0 until startIndex) {
            outputSubtitleEvent(subtitle, index, output)
        }
        if (outputtedPartialCue) {
            val cues = subtitle.getCues(startTimeUs)
            val eventTime = subtitle.getEventTime(startIndex)
            val durationUs = startTimeUs - subtitle.getEventTime(startIndex)
            output.accept(CuesWithTiming(eventTime, durationUs, cues))
        }
    }
}

/**
 * Returns the resource entry name for id, UNKNOWN for -1, and ? followed by the id, for example
 * ?123, when the lookup throws.
 */
fun getName(id: Int, context: Context): String {
    return try {
        if (id != -1) {
            context.resources.getResourceEntryName(id)
        } else {
            "UNKNOWN"
        }
    } catch (e: Exception) {
        "?$id"
    }
}

/**
 * Delegates to the AppCompat ResourceManagerInternal singleton; the four-argument getDrawable
 * reaches this through loadDrawableV7.
 */
fun getDrawable(context: Context, id: Int): Drawable? {
    return ResourceManagerInternal.get().getDrawable(context, id)
}
