/*
 * Set-top-box screen pieces built in Compose. Three skeleton composables fill the screen, inset
 * from the start edge, with a shimmer modifier, and StbSkeletonBaseListScreen wraps the list one
 * in a row. PagingController hosts a coroutine that calls delayedPagingCall whenever the scroll
 * flag changes. ProfileFakeButton draws a coloured disc with a caption, and
 * ShowContentIsNotAvailable hands a dialog entity to a CrutchDialogController.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.shimmer
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.utils.startPaddingByMenuType
import com.tordanor.android.ui_mobile.compose.showContentIsNotAvailable1
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import com.tordanor.media_ui.cast.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.grids.delayedPagingCall
import androidx.compose.foundation.layout.Row

@Composable
fun StbBaseDetailsScreenSkeleton() {
    // Padding comes before shimmer() in the chain, so the shimmer covers only the area inside the
    // value168dp start inset.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = getAppDimens().value168dp)
            .then(shimmer())
    ) {

    }
}

@Composable
fun StbBaseEpgScreenSkeleton() {
    // The start inset comes from startPaddingByMenuType applied to value62dp. End and bottom are
    // zero, so the shimmer reaches the right and bottom edges.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = startPaddingByMenuType(getAppDimens().value62dp),
                top = getAppDimens().value80dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .then(shimmer())
    ) {

    }
}

@Composable
fun StbBaseListScreenSkeleton() {
    // Uses the same modifier chain as the details skeleton: full size, value168dp start inset,
    // then shimmer.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = getAppDimens().value168dp)
            .then(shimmer())
    ) {

    }
}

@Composable
fun PagingController(
    currentIndex: Int,
    incomeScrolling: () -> Boolean,
    pageCallBack: (pagingPage: Int) -> Unit,
) {
    // The Box draws nothing and only gives the effect a place in the composition.
    Box(contentAlignment = Alignment.TopStart) {
        // Keyed on the current scroll-active value, so each time it flips, the running coroutine
        // is cancelled and a new one starts. pageCallBack and currentIndex are not keys: changing only
        // those does not restart the effect, which keeps the values it captured when it launched.
        LaunchedEffect(incomeScrolling.invoke()) {
            // incomeScrolling is passed as a function, not its current value, so delayedPagingCall
            // can read the scroll state again while it runs. currentIndex is the value captured at
            // launch.
            delayedPagingCall(incomeScrolling, pageCallBack, currentIndex)
        }
    }
}

@Composable
fun ProfileFakeButton(profileName: String, backgroundColor: Color, text: String = "") {
    // The same primary text colour is used for both the disc label and the profile name.
    val secondColorText = getAppColors().textAndIcons.primary
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // size already makes the box square at value251dp, so aspectRatio(1f) keeps it square and
        // CircleShape turns the background into a disc. With the default empty text, the disc has
        // no label.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(getAppDimens().value251dp)
                .aspectRatio(1f)
                .background(color = backgroundColor, shape = CircleShape),
        ) {
            StbTextTitle0_1Bold(text = text, color = secondColorText, align = TextAlign.Center)
        }
        // A long profile name wraps to at most two lines.
        StbTextTitle3Bold(
            text = profileName,
            color = secondColorText,
            maxLines = 2,
            modifier = Modifier.padding(top = 0.dp),
            textAlign = TextAlign.Center
        )

    }
}

@Composable
fun ShowContentIsNotAvailable(dialogCrutchHelper: CrutchDialogController, back: () -> Unit) {
    // Keyed on back, so the same lambda instance is kept across recompositions until back changes.
    val onBoxClick = remember(back) { { back.invoke() } }
    // This runs in the composable body, so every recomposition passes a new entity to the
    // controller. Its content shows the not-available view through the extension on back.
    dialogCrutchHelper.updateCrutchDialogItem(
        CrutchDialogWorkaroundContentEntity(
            content = { back.showContentIsNotAvailable1() },
            onBoxClick,
            false
        )
    )
}

@Composable
fun StbSkeletonBaseListScreen() {
    // The shimmer is applied to this Row and again inside StbBaseListScreenSkeleton, so the list
    // area has two shimmer modifiers.
    Row(
        modifier = Modifier
            .shimmer(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        StbBaseListScreenSkeleton()
    }
}
