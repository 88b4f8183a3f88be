/*
 * Renders a full-size Box whose content depends on classId. With 0 it shows StbMainScreenParent,
 * driven by StbMainViewModel and MainScreenUiStateMain.Content. With 1 it shows
 * StbCustomModuleScreenParent, driven by StbCustomModuleViewModel and
 * StbCustomModuleUiStateMain.Content. Each public constructor sets classId and ties it to matching
 * view model and content types, which invoke() later casts back from the general fields. Both
 * branches attach a key handler built from the quick channel switch controller and read the paging
 * rows from rowsPagingSource.dataProvider.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onKeyEvent
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.stb.StbQCSComponentKeyHandler
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleScreenParent
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleUiStateMain
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import kotlin.reflect.KFunction

/**
 * Full-size box that hosts either the main screen (classId 0) or the custom module screen
 * (classId 1), with the quick channel switch overlay on top.
 */
class StbMainScreenBoxContent
        /**
         * Private, so classId is set only through the two typed constructors below; that keeps the
         * casts in invoke() matched to the stored viewModel and content.
         */
        private constructor(
            private val classId: Int,
            private val navBarController: NavBarController,
            private val qcsController: StbQCSController,
            private val function: KFunction<*>,
            private val viewModel: StbBaseViewModel,
            private val onMovieAction: KFunction<*>,
            private val onTvShowAction: KFunction<*>,
            private val contentRequester: FocusRequester,
            private val content: Any,
            private val onExternalKeyEvents: (KeyEvent) -> Boolean,
            private val rowsPagingSource: RowsPagingSource,
            private val requestContentFocus: () -> Unit,
            private val onQcsChannel: (Any?) -> Unit,
        ) {

            // Fixes classId 0, with parameters in the same order as the primary constructor after
            // classId.
            constructor(
                navBarController: NavBarController,
                qcsController: StbQCSController,
                function: KFunction<*>,
                viewModel: StbMainViewModel,
                onMovieAction: KFunction<*>,
                onTvShowAction: KFunction<*>,
                contentRequester: FocusRequester,
                content: MainScreenUiStateMain.Content,
                onExternalKeyEvents: (KeyEvent) -> Boolean,
                rowsPagingSource: RowsPagingSource,
                requestContentFocus: () -> Unit,
                onQcsChannel: (Any?) -> Unit,
            ) : this(0, navBarController, qcsController, function, viewModel, onMovieAction, onTvShowAction, contentRequester, content, onExternalKeyEvents, rowsPagingSource, requestContentFocus, onQcsChannel)

            // Fixes classId 1. Here contentRequester, onExternalKeyEvents, rowsPagingSource and content
            // come before onMovieAction and onTvShowAction.
            constructor(
                navBarController: NavBarController,
                qcsController: StbQCSController,
                function: KFunction<*>,
                viewModel: StbCustomModuleViewModel,
                contentRequester: FocusRequester,
                onExternalKeyEvents: (KeyEvent) -> Boolean,
                rowsPagingSource: RowsPagingSource,
                content: StbCustomModuleUiStateMain.Content,
                onMovieAction: KFunction<*>,
                onTvShowAction: KFunction<*>,
                requestContentFocus: () -> Unit,
                onQcsChannel: (Any?) -> Unit,
            ) : this(1, navBarController, qcsController, function, viewModel, onMovieAction, onTvShowAction, contentRequester, content, onExternalKeyEvents, rowsPagingSource, requestContentFocus, onQcsChannel)

            @Composable
            operator fun invoke() {
                // Only 0 and 1 can be set through the public constructors, so the else branch
                // below serves classId 1.
                if (this.classId == 0) {
                    // These casts hold because the classId 0 constructor only accepts these two
                    // types; a mismatched pair would throw ClassCastException.
                    val mainViewModel = this.viewModel as StbMainViewModel
                    val value = this.content as MainScreenUiStateMain.Content
                    val navBarController = this.navBarController
                    // Key events on the full-size box go to the handler built from qcsController.
                    // That handler is remembered per navBarController instance and rebuilt only
                    // when navBarController changes.
                    Box(
                        modifier = Modifier.fillMaxSize().onKeyEvent(
                            remember(navBarController) { StbQCSComponentKeyHandler(this.qcsController) }
                        )
                    ) {
                        // The method reference is remembered per view model, so recompositions
                        // pass the same onAction instance while mainViewModel stays the same.
                        val onAction = remember(mainViewModel) { mainViewModel.mainScreenUseCase::onAction }
                        val isAutoScrollEnable2 = value.isAutoScrollEnable
                        val autoScrollInterval2 = value.autoScrollInterval
                        val pagingDataFlow5 = this@StbMainScreenBoxContent.rowsPagingSource.dataProvider
                        val selectedType3 = value.selectedType
                        // A missing subItem gives a null id, which is passed on as is.
                        val subItemId3 = value.subItem?.id
                        // The argument order here differs from StbCustomModuleScreenParent: the
                        // movie and TV show actions come right after onAction, and the auto-scroll
                        // settings come before the key handler and rows.
                        StbMainScreenParent(
                            this@StbMainScreenBoxContent.function,
                            onAction,
                            this@StbMainScreenBoxContent.onMovieAction,
                            this@StbMainScreenBoxContent.onTvShowAction,
                            this@StbMainScreenBoxContent.contentRequester,
                            isAutoScrollEnable2,
                            autoScrollInterval2,
                            this@StbMainScreenBoxContent.onExternalKeyEvents,
                            pagingDataFlow5,
                            selectedType3,
                            subItemId3,
                        )
                        // As a later child of the Box it is drawn above the main screen, and it
                        // gets the callbacks to restore content focus and to handle a chosen
                        // channel.
                        StbQCSScreen(this@StbMainScreenBoxContent.requestContentFocus, this@StbMainScreenBoxContent.onQcsChannel)
                    }
                } else {
                    // Same cast rule as the classId 0 branch, tied to the second public
                    // constructor.
                    val customModuleViewModel = this.viewModel as StbCustomModuleViewModel
                    val value = this.content as StbCustomModuleUiStateMain.Content
                    val navBarController = this.navBarController
                    Box(
                        modifier = Modifier.fillMaxSize().onKeyEvent(
                            remember(navBarController) { StbQCSComponentKeyHandler(this.qcsController) }
                        )
                    ) {
                        // Actions go through the custom module's useCase rather than
                        // mainScreenUseCase, remembered per view model instance.
                        val onAction = remember(customModuleViewModel) { customModuleViewModel.useCase::onAction }
                        val items = this@StbMainScreenBoxContent.rowsPagingSource.dataProvider
                        val selectedType2 = value.selectedType
                        val subItemId = value.subItem?.id
                        // currentNavItem is only passed in this branch; StbMainScreenParent takes
                        // no such argument.
                        val currentNavItem = value.currentNavItem
                        val isAutoScrollEnable = value.isAutoScrollEnable
                        val autoScrollInterval = value.autoScrollInterval
                        // Here the focus requester, key handler and rows come before selection
                        // data, and the auto-scroll settings are passed last.
                        StbCustomModuleScreenParent(
                            this@StbMainScreenBoxContent.function,
                            onAction,
                            this@StbMainScreenBoxContent.contentRequester,
                            this@StbMainScreenBoxContent.onExternalKeyEvents,
                            items,
                            selectedType2,
                            subItemId,
                            currentNavItem,
                            this@StbMainScreenBoxContent.onMovieAction,
                            this@StbMainScreenBoxContent.onTvShowAction,
                            isAutoScrollEnable,
                            autoScrollInterval,
                        )
                        // Drawn over the custom module screen in the same way as in the classId 0
                        // branch.
                        StbQCSScreen(this@StbMainScreenBoxContent.requestContentFocus, this@StbMainScreenBoxContent.onQcsChannel)
                    }
                }
            }
        }
