/*
 * Decides, on each navigation or relogin, whether stored TV, movie and TV-show content is stale
 * enough to refresh, and if so runs the refresh jobs in parallel and reports the outcome to a
 * listener. initData must run first to supply the coroutine scope, the listener and the TV-box
 * flag. maintenanceOperation checks the busy state and the screen pair, then checks each content
 * type's age with isMaintenanceNeeded. If any type is due, it launches the update jobs and passes
 * their results to handleMaintenanceResult. maintenanceState is the shared guard: IN_PROGRESS from
 * launch until handleMaintenanceResult sets it back to DONE, so overlapping runs are refused.
 */
package com.tordanor.android.base_core.domain.maintenance

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.qa.QAUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MaintenanceEngine(
    private val mainFrameRepository: MainFrameRepository,
    private val maintenanceRepository: MaintenanceRepository?,
    private val dispatcherProvider: DispatcherProvider
) {

    /**
     * Stays null until initData runs; every callback goes through a safe call, so without a
     * listener the outcomes are dropped silently.
     */
    private var maintenanceListener: MaintenanceListener? = null
    /**
     * Only handleMaintenanceResult moves this back to DONE, and every branch there does so.
     */
    var maintenanceState = MaintenanceState.DONE
        internal set
    private val maintenanceInterval = ConfigValues.MAINTENANCE_INTERVAL
    /**
     * Defaults to true until initData overrides it; isMaintenancePossibleForScreen reads it.
     */
    private var isTvBox: Boolean = true
    /**
     * The update jobs are launched in this scope, so they share its lifetime; it is supplied by
     * initData.
     */
    private var viewModeScope: CoroutineScope? = null

    /**
     * Returns as soon as the jobs are launched, not when they end; the outcome arrives later
     * through the listener. A null selectedFeatureItem marks a call made after relogin.
     */
    internal suspend fun maintenanceOperation(
        selectedFeatureItem: NavigationItems?,
        currentFeatureItem: NavigationItems,
        switchState: Boolean,
    ) {
        QAUtils.onMaintenanceAction(
            "Maintenance operation -> " + "Maintenance called by ${
                if (selectedFeatureItem == null) {
                    "onReloginFinished"
                } else "moveToNavigationItem"
            }"
        )
        QAUtils.onMaintenanceAction("Maintenance operation -> Check maintenance possibility for current screen $currentFeatureItem and next screen $selectedFeatureItem")
        // Leaving the login screen forces every enabled content type to refresh whatever its age,
        // and also passes the screen check.
        val maintenanceForLogin =
            currentFeatureItem.identifier == NavigationItems.LOGIN.identifier
        // When a run is already in progress, this returns with no callback, so the running job's
        // own onFinished or onFailed is not duplicated. When the state is DONE but the screens are
        // not eligible, the listener gets onFinished with false.
        if (maintenanceState == MaintenanceState.IN_PROGRESS
            || !isMaintenancePossibleForScreen(
                currentFeatureItem,
                selectedFeatureItem,
                maintenanceForLogin
            )
        ) {
            if (maintenanceState == MaintenanceState.DONE) {
                maintenanceListener?.onFinished(switchState, false)
            }
            return
        }
        QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance possibly for current screen $currentFeatureItem and next screen $selectedFeatureItem.Check time possible.")
        // A type is due when its last update is older than the interval, or on login, and only
        // when that feature is enabled. A missing timestamp falls back to 0, so the age equals the
        // whole current epoch time and the type counts as stale.
        val isMaintenanceTvNeeded =
            ((isMaintenanceNeeded(maintenanceRepository?.getLastTVUpdateDbTime() ?: 0) || maintenanceForLogin)
                    && mainFrameRepository.isTvEnable)
        val isMaintenanceVodNeeded =
            ((isMaintenanceNeeded(maintenanceRepository?.getLastMoviesUpdateDbTime() ?: 0) || maintenanceForLogin)
                    && (mainFrameRepository.isMoviesEnable))
        val isMaintenanceTvShowNeeded =
            ((isMaintenanceNeeded(maintenanceRepository?.getLastTvshowUpdateDbTime() ?: 0) || maintenanceForLogin)
                    && mainFrameRepository.isTvshowEnable)
        val maintenanceNeed =
            isMaintenanceTvNeeded || isMaintenanceVodNeeded || isMaintenanceTvShowNeeded
        if (!maintenanceNeed) {
            maintenanceListener?.onFinished(switchState, false)
            return
        }

        QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance started. Is maintenance possibly for tv part $isMaintenanceTvNeeded and for VOD $isMaintenanceVodNeeded..")
        // The state is set before the launch so that a second call arriving while the updates run
        // hits the guard above.
        maintenanceState = MaintenanceState.IN_PROGRESS
        maintenanceListener?.onStart()
        viewModeScope?.launch(dispatcherProvider.main) {
            // The TV update also needs at least one channel feature (catch-up, EPG or live TV) to
            // be on.
            val isChannels =
                mainFrameRepository.isCatchupEnable || mainFrameRepository.isEpgEnable || mainFrameRepository.isTvEnable
            // All jobs start at once on the IO dispatcher. A skipped type returns SUCCESS so it
            // cannot block the overall success check.
            val tvJob = async(dispatcherProvider.io) {
                if (!isChannels || !isMaintenanceTvNeeded) {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for TV not needed and set state success.")
                    return@async DataResult(RequestStatus.SUCCESS)
                } else {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for tv started.")
                    maintenanceRepository?.updateTvContent()
                }
            }
            val tvShowJob = async(dispatcherProvider.io) {
                if (!mainFrameRepository.isTvshowEnable || !isMaintenanceTvShowNeeded) {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for TvShow not needed and set state success.")
                    return@async DataResult(RequestStatus.SUCCESS)
                } else {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for TvShow started.")
                    maintenanceRepository?.updateTvshowContent()
                }
            }
            val vodJob = async(dispatcherProvider.io) {
                if (!mainFrameRepository.isMoviesEnable || !isMaintenanceVodNeeded) {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for VOD not needed and set state success.")
                    return@async DataResult(RequestStatus.SUCCESS)
                } else {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for VOD started.")
                    maintenanceRepository?.updateMoviesContent()
                }
            }
            // Carousels refresh on every run while featured content is enabled, with no age check.
            // Their result does not affect the outcome chosen in handleMaintenanceResult.
            val updateFeatureJob = async(dispatcherProvider.io) {
                if (!mainFrameRepository.isFeaturedEnabled) {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for VOD not needed and set state success.")
                    return@async DataResult(RequestStatus.SUCCESS)
                } else {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for VOD started.")
                    maintenanceRepository?.updateFeatureCarousels()
                }
            }

            // DRM license cleanup uses its own timestamp and the same interval, and is checked
            // independently of the content types.
            val isNeedDrmLicenseClear =
                isMaintenanceNeeded(maintenanceRepository?.getLastDrmLicensesClearTime() ?: 0)
            val drmLicenseDataJob = async(dispatcherProvider.io) {
                if (!isNeedDrmLicenseClear) {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for DRM not needed and set state success.")
                    return@async DataResult<Any>(RequestStatus.SUCCESS)
                } else {
                    QAUtils.onMaintenanceAction("Maintenance operation -> Maintenance for DRM started.")
                    maintenanceRepository?.clearOldDrmLicensesKeyId()
                }
            }
            // Every job is already running, so awaiting them in sequence only collects their
            // results; the handler runs after all five have completed.
            val tvResult = tvJob.await()
            val vodResult = vodJob.await()
            val tvShowResult = tvShowJob.await()
            val updateFeatureResult = updateFeatureJob.await()
            val drmLicenseDataResult = drmLicenseDataJob.await()

            handleMaintenanceResult(
                tvResult,
                vodResult,
                tvShowResult,
                updateFeatureResult,
                null,
                drmLicenseDataResult,
                switchState
            )
            QAUtils.onMaintenanceAction("Maintenance operation ->  finish")
        }
    }

    /**
     * True when the user leaves a main screen with no next item, or goes to a main screen, or on
     * login, but never when either screen is ERROR. For example, current LIVE with next null gives
     * true, current LOGIN with next HOME gives true, and current LOGIN with next ERROR gives
     * false.
     */
    internal fun isMaintenancePossibleForScreen(
        currentNavItem: NavigationItems,
        nextFeatureItem: NavigationItems?,
        onlyLogin: Boolean
    ): Boolean {
        val maintenanceBetweenMainScreens =
            (isFeatureMainScreen(currentNavItem) && nextFeatureItem == null)
                    || (isFeatureMainScreen(nextFeatureItem))
                    || (isFeatureMainScreen(nextFeatureItem) && isTvBox)
        return (maintenanceBetweenMainScreens || onlyLogin) && currentNavItem != NavigationItems.ERROR && nextFeatureItem != NavigationItems.ERROR

    }

    /**
     * Matches by identifier against the fixed set of main screens, and any CustomFeature instance
     * counts as a main screen; null gives false.
     */
    internal fun isFeatureMainScreen(navigationItems: NavigationItems?): Boolean {
        return navigationItems?.identifier == NavigationItems.MOVIES.identifier ||
                navigationItems?.identifier == NavigationItems.LIVE.identifier ||
                navigationItems?.identifier == NavigationItems.CATCH_UP.identifier ||
                navigationItems?.identifier == NavigationItems.TV_SHOW.identifier ||
                navigationItems?.identifier == NavigationItems.EPG.identifier ||
                navigationItems?.identifier == NavigationItems.HOME.identifier ||
                navigationItems?.identifier == NavigationItems.SETTINGS.identifier ||
                navigationItems is NavigationItems.CustomFeature
    }

    /**
     * A strict comparison of elapsed milliseconds. With a last update at 1,000 and the time now at
     * 5,000, the age is 4,000, and the method returns true only if 4,000 exceeds the interval; an
     * age equal to the interval gives false.
     */
    internal fun isMaintenanceNeeded(lastUpdateDbTime: Long): Boolean {
        return (System.currentTimeMillis() - lastUpdateDbTime) > maintenanceInterval
    }

    /**
     * Success requires all three of the TV, VOD and TV-show results to be SUCCESS. Otherwise the
     * first ERROR in the order TV show, TV, VOD is reported through onFailed. Any other mix, such
     * as a null result when there is no repository, ends with onFinished false. The featured,
     * radio and DRM results never change the outcome.
     */
    internal suspend fun handleMaintenanceResult(
        tvUpdateResult: DataResult<Any>?,
        vodUpdateResult: DataResult<Any>?,
        tvShowUpdateResult: DataResult<Any>?,
        tvFeaturedUpdateResult: DataResult<Any>?,
        radioUpdateResult: DataResult<Any>?,
        drmLicenseDataResult: Any?,
        switchState: Boolean
    ) {
        QAUtils.onMaintenanceAction("handleMaintenanceResult -> start")
        if (tvUpdateResult?.requestStatus == RequestStatus.SUCCESS
            && vodUpdateResult?.requestStatus == RequestStatus.SUCCESS
            && tvShowUpdateResult?.requestStatus == RequestStatus.SUCCESS
        ) {
            QAUtils.onMaintenanceAction("handleMaintenanceResult -> Maintenance for all success.")
            maintenanceState = MaintenanceState.DONE
            maintenanceListener?.onFinished(switchState, true)
        } else if (tvShowUpdateResult?.requestStatus is RequestStatus.ERROR) {
            val failedMessage = tvShowUpdateResult?.requestStatus as? RequestStatus.ERROR
            QAUtils.onMaintenanceAction("handleMaintenanceResult -> Maintenance for tvShow not success.Reason " + failedMessage?.message)
            maintenanceState = MaintenanceState.DONE
            maintenanceListener?.onFailed(tvShowUpdateResult)
        } else if (tvUpdateResult?.requestStatus is RequestStatus.ERROR) {
            val failedMessage = tvUpdateResult?.requestStatus as? RequestStatus.ERROR
            QAUtils.onMaintenanceAction("handleMaintenanceResult -> Maintenance for tv not success.Reason " + failedMessage?.message)
            maintenanceState = MaintenanceState.DONE
            maintenanceListener?.onFailed(tvUpdateResult)
        } else if (vodUpdateResult?.requestStatus is RequestStatus.ERROR) {
            val failedMessage = vodUpdateResult?.requestStatus as? RequestStatus.ERROR
            QAUtils.onMaintenanceAction("handleMaintenanceResult -> Maintenance for vod not success.Reason " + failedMessage?.message)
            maintenanceState = MaintenanceState.DONE
            maintenanceListener?.onFailed(vodUpdateResult)
        } else {
            QAUtils.onMaintenanceAction("handleMaintenanceResult -> Maintenance ended without a success or error result.")
            maintenanceState = MaintenanceState.DONE
            maintenanceListener?.onFinished(switchState, false)
        }

        QAUtils.onMaintenanceAction("handleMaintenanceResult ->  finish")
    }

    /**
     * Must be called before maintenanceOperation; calling it again replaces the scope, the
     * listener and the flag for later runs.
     */
    fun initData(viewModeScope: CoroutineScope, maintenanceListener: MaintenanceListener?, isTvBox: Boolean) {
        this.viewModeScope = viewModeScope
        this.maintenanceListener = maintenanceListener
        this.isTvBox = isTvBox
    }

    /**
     * Only two states exist, so a finished run and a failed run both end as DONE; the listener
     * callback is what tells them apart.
     */
    enum class MaintenanceState {
        IN_PROGRESS,
        DONE
    }

}
