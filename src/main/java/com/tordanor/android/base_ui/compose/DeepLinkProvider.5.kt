/*
 * Builds two mobile Compose screens as static functions on a companion object: a profile edit
 * screen and a skeleton placeholder for a VOD category. The edit screen keeps its form state in
 * remembered MutableState holders and passes the same holders to the submit handler, the delete
 * dialog and the content composable, so a change made by one is seen by the others on the next
 * recomposition. The loading screen draws grey shapes sized from the screen width under an
 * optional header.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.getBottomBarPadding
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsProfileEditContent
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsProfileEditOnBack
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsProfileEditOnSubmit

// Holds the profile edit screen and the VOD category loading placeholder.
abstract class DeepLinkProvider {

    companion object {

        @JvmStatic
        @Composable
        fun MobileSettingsProfileEdit(
            editProfile: Profile,
            model: SettingsUiModel,
            changeScreen: (Any) -> Unit,
            onAction: (Any) -> Unit,
        ) {
            // Keyed on changeScreen, so the back handler is rebuilt only when a different
            // navigation lambda is passed in.
            val onBack = remember(changeScreen) {
                MobileSettingsProfileEditOnBack(changeScreen)
            }
            // Starts from the profile's current name; the remembered state then keeps the user's
            // edits across recompositions.
            val nameValue = remember {
                mutableStateOf(TextFieldValue(editProfile.name))
            }
            val isError = remember {
                mutableStateOf(false)
            }
            // Null means there is no error message to show; it is a separate holder from the
            // isError flag.
            val errorText: MutableState<String?> = remember {
                mutableStateOf(null)
            }
            val isChooseColor = remember {
                mutableStateOf(false)
            }
            // Resolved on every composition from the current localizator, with "3" and "16" passed
            // as the string's format arguments.
            val errorProfileLength = LocalAppLocalizator.current.translateStringRes(
                R.string.profile_name_length_error,
                arrayOf("3", "16")
            )
            // The submit handler gets the same state objects the content reads, so any error it
            // writes into isError or errorText is shown by MobileSettingsProfileEditContent.
            val onSubmitInput = remember {
                MobileSettingsProfileEditOnSubmit(
                    errorProfileLength,
                    errorText,
                    isError,
                    isChooseColor,
                    onAction,
                    editProfile,
                    nameValue
                )
            }

            // Shared by the delete dialog and the content, so the dialog is composed only while
            // this flag is true.
            val confirmDialogOpen = remember {
                mutableStateOf(false)
            }

            // Composed before the layout and given the flag itself, so the dialog code can read or
            // change it.
            if (confirmDialogOpen.value) {
                this.DeleteProfileDialog(editProfile, onAction, confirmDialogOpen)
            }

            // Read here, outside the layout lambda, and passed down as plain values.
            val bottomBarPadding = getBottomBarPadding()
            val portrait = isPortrait()

            // imePadding comes after verticalScroll, so the scrolling area shrinks while the
            // keyboard is open and the fields stay reachable.
            MobileScreenColumnLayout(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .imePadding(),
                content = {
                    MobileSettingsProfileEditContent(
                        onBack = onBack,
                        model = model,
                        nameValue = nameValue,
                        errorProfileLength = errorProfileLength,
                        isError = isError,
                        errorText = errorText,
                        bottomBarPadding = bottomBarPadding,
                        editProfile = editProfile,
                        isPortrait = portrait,
                        onSubmitInput = onSubmitInput,
                        isChooseColor = isChooseColor,
                        confirmDialogOpen = confirmDialogOpen
                    )
                }
            )
        }

        /**
         * The defaults (empty name, no-op back, header shown) let the placeholder be called with
         * no arguments.
         */
        @JvmStatic
        @Composable
        fun MobileVodCategoryContentLoading(
            name: String = "",
            onBack: () -> Unit = {},
            showHeader: Boolean = true,
        ) {
            // Poster size follows the screen width
            val itemWidth = (LocalConfiguration.current.screenWidthDp * 0.290666f).dp
            // With a 375dp-wide screen, the width is about 109dp and the height is about 163.5dp,
            // the 2:3 poster ratio.
            val itemHeight = itemWidth * 1.5f
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // When showHeader is false, the header is dropped, but the content below keeps its
                // top padding.
                if (showHeader) {
                    MobileBaseHeaderPart(
                        name = name,
                        onBack = onBack
                    )
                }
                // Centred at the top and pushed down by value56dp, so the skeleton rows start
                // below the header area.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = getAppDimens().value56dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    val itemSkeletonColor = colorB3B3B3
                    // shimmer() is applied once to the whole column, so every placeholder inside
                    // shares the same effect.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min)
                            .then(shimmer()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Three sections, each with a title bar above a row of posters.
                        repeat(3) {
                            Spacer(modifier = Modifier.height(height = getAppDimens().value16dp))
                            // Padding is applied before background, so the grey bar is 240dp minus
                            // 16dp on each side, which is 208dp wide, with a 16dp inset from the
                            // start.
                            Box(
                                modifier = Modifier
                                    .height(height = getAppDimens().value26dp)
                                    .width(width = getAppDimens().value240dp)
                                    .padding(horizontal = getAppDimens().value16dp)
                                    .background(
                                        color = itemSkeletonColor,
                                        shape = RoundedCornerShape(getAppDimens().value8dp)
                                    )
                                    .align(Alignment.Start)
                            )
                            Spacer(modifier = Modifier.height(height = getAppDimens().value12dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Leading inset that matches the title bar's start padding.
                                Spacer(modifier = Modifier.width(width = getAppDimens().value16dp))
                                // Four posters rarely fit: at 375dp the row needs 16 + 4×109 + 3×8
                                // = 476dp, so the fourth poster (index 3) reaches the right edge.
                                // For that reason it rounds only its start corners.
                                repeat(4) {
                                    Box(
                                        modifier = Modifier
                                            .height(height = itemHeight)
                                            .width(width = itemWidth)
                                            .background(
                                                color = itemSkeletonColor,
                                                shape = if (3 != it) RoundedCornerShape(
                                                    getAppDimens().value8dp
                                                ) else RoundedCornerShape(
                                                    topStart = getAppDimens().value8dp,
                                                    bottomStart = getAppDimens().value8dp
                                                )
                                            )
                                    ) {
                                    }
                                    // No gap after the last poster, since nothing follows it.
                                    if (3 != it) {
                                        Spacer(modifier = Modifier.width(width = getAppDimens().value8dp))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
