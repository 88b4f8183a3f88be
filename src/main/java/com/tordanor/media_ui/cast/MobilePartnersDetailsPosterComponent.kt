/*
 * Renders a partner product's detail poster: a full-size background image faded into the dark
 * background color, with a bottom-aligned column holding an optional paid label, the title, a
 * three-line description and one action button. Tablets and phones get different text sizes and
 * spacing, and on tablets the width of the text block also follows orientation. Tapping the
 * description sets a remembered flag. An effect keyed on that flag passes it to the dismiss
 * extension, which puts the full description into the shared dialog controller or takes it out.
 * The button label depends on purchase info and guest mode, and a click goes straight to
 * buttonClick.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.isNeedProductLabel
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import android.content.Context
import androidx.compose.runtime.State
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.utils.MobileOnDemandFullDescriptionContent
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobilePreviewItemBgImage
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B36Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.partners.mobile.MobilePartnerProductPayed

@Composable
fun MobilePartnersDetailsPosterComponent(
    modifier: Modifier,
    selectedItem: PartnerProductItem,
    buttonClick: () -> Unit
) {
    val isTablet = isTablet()
    // isPortrait returns a State, so readers use .value, and the effect below uses it as its key.
    val isPortrait = isPortrait()

    // Width of the text block depends on the device type and orientation
    var containerModifier by remember {
        // The remember has no key, so this value is computed only on first composition; later
        // orientation changes reach it only through the LaunchedEffect below.
        mutableStateOf(
            if (isTablet) {
                if (isPortrait.value) {
                    // A portrait tablet gets 0.6618 of the width left after the outer column's
                    // padding, for example about 662 px of 1000 px. The argument-free padding()
                    // adds no space.
                    Modifier
                        .fillMaxWidth(0.6618f)
                        .padding()
                } else {
                    // A landscape tablet gets a narrower block, 0.4154 of the width, or about 415
                    // px of 1000 px.
                    Modifier
                        .fillMaxWidth(0.4154f)
                }
            } else {
                Modifier
                    .fillMaxWidth(1f)
            }
        )
    }

    // The button has a fixed dimension-table width on tablets and stretches across the text block
    // on phones.
    val containerButtonMod = if (isTablet) {
        Modifier.width(getAppDimens().value280dp)
    } else {
        Modifier.fillMaxWidth(1f)
    }

    // Re-runs whenever the portrait flag changes and recomputes the same branches as the initial
    // value, so the width follows rotation. Without it the first width would stay. isTablet is not
    // a key, so a change in it alone does not re-run this.
    LaunchedEffect(key1 = isPortrait.value, block = {
        containerModifier = if (isTablet) {
            if (isPortrait.value) {
                Modifier
                    .fillMaxWidth(0.6618f)
                    .padding()
            } else {
                Modifier
                    .fillMaxWidth(0.4154f)
            }
        } else {
            Modifier
                .fillMaxWidth(1f)
        }
    })

    // With purchaseInfo present the label is go_to_app, whatever the guest mode. With purchaseInfo
    // null, guest mode gives sign_in_to_watch and otherwise how_to_watch. Guest mode is read from
    // the config on each composition.
    val buttonTextResId = if (selectedItem.purchaseInfo != null) R.string.go_to_app else {
        if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch
    }

    Box(
        modifier = Modifier
            .fillMaxSize(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // Holds whether the full description overlay should show; remember keeps it across
        // recompositions.
        val showTriesDialog = remember { mutableStateOf(false) }
        // The setter lambda is remembered, so each effect run and the overlay callbacks get the
        // same instance.
        val onTriesDialogClicked = remember { { value: Boolean -> showTriesDialog.value = value } }
        val dialogChecker = LocalCrutchDialogController.current
        // The caller's modifier sizes only the image and gradient layer, not the text column.
        Box(modifier) {
            val backgroundColor = getAppColors().background.constantDark
            // Gradient from transparent to the dark background over the poster image
            val brush = remember {
                // Remembered without a key, so the brush keeps the first background color even if
                // the colors change later.
                Brush.verticalGradient(
                    0f to backgroundColor.copy(alpha = 0f),
                    1f to backgroundColor
                )
            }
            val brushModifier = Modifier
                .fillMaxSize(1f)
                .background(brush)

            // Box draws later children on top, so the gradient box below covers the image.
            MobilePreviewItemBgImage(selectedItem, 0)
            Box(modifier = brushModifier.align(Alignment.BottomCenter))
        }
        // Aligned to the bottom of the outer Box, so the text sits over the faded lower part of
        // the poster. Tablets get a larger start inset.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = if (isTablet) getAppDimens().value56dp else getAppDimens().value16dp,
                    end = getAppDimens().value16dp,
                    bottom = getAppDimens().value56dp
                )
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Applies the width chosen from the device type and orientation.
            Column(
                modifier = containerModifier,
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                if (isTablet) {

                    // The label and the spacer after it appear together, so without a label no gap
                    // is left above the title.
                    if (isNeedProductLabel(selectedItem)) {
                        MobilePartnerProductPayed(modifier = Modifier, item = selectedItem)
                        Spacer(
                            modifier = Modifier
                                .height(getAppDimens().value32dp)
                        )
                    }

                    // A null name is shown as an empty string instead of failing.
                    TextTitle1B36Bold(
                        text = selectedItem.name ?: "",
                        maxLines = 2,
                        color = getAppColors().textAndIcons.primary,
                        textAlign = TextAlign.Left
                    )

                    Spacer(
                        modifier = Modifier
                            .height(getAppDimens().value12dp)
                    )

                    // Capped at three lines; tapping it sets the flag that shows the full text.
                    TextBodyB1Size16(
                        text = selectedItem.description ?: "",
                        maxLines = 3,
                        color = getAppColors().textAndIcons.constantLight,
                        modifier = Modifier
                            .noRippleClickable {
                                onTriesDialogClicked(true)
                            }
                    )

                    Spacer(
                        modifier = Modifier
                            .height(getAppDimens().value24dp)
                    )

                    // The string resource is translated through the composition-local localizator,
                    // not through Android resources directly.
                    val buttonTextVal =
                        LocalAppLocalizator.current.translateStringRes(buttonTextResId)
                    BaseMobileButton(
                        modifier = containerButtonMod,
                        text = buttonTextVal,
                        buttonClick = { buttonClick() }
                    )
                    Spacer(
                        modifier = Modifier
                            .height(getAppDimens().value56dp)
                    )
                } else {
                    if (isNeedProductLabel(selectedItem)) {
                        MobilePartnerProductPayed(modifier = Modifier, item = selectedItem)
                        Spacer(
                            modifier = Modifier
                                .height(getAppDimens().value24dp)
                        )
                    }

                    TextTitle1B22Bold(
                        text = selectedItem.name ?: "",
                        maxLines = 2,
                        color = getAppColors().textAndIcons.primary,
                        textAlign = TextAlign.Left
                    )
                    Spacer(
                        modifier = Modifier
                            .height(getAppDimens().value8dp)
                    )
                    TextBodyB1Size14(
                        text = selectedItem.description ?: "",
                        maxLines = 3,
                        color = getAppColors().textAndIcons.constantLight,
                        modifier = Modifier
                            .noRippleClickable {
                                onTriesDialogClicked(true)
                            }
                    )

                    Spacer(
                        modifier = Modifier
                            .height(getAppDimens().value24dp)
                    )

                    val buttonTextVal =
                        LocalAppLocalizator.current.translateStringRes(buttonTextResId)
                    BaseMobileButton(
                        modifier = containerButtonMod,
                        text = buttonTextVal,
                        buttonClick = { buttonClick() }
                    )

                    Spacer(
                        modifier = Modifier
                            .height(getAppDimens().value26dp)
                    )
                }
            }
        }

        // The context is captured during composition because the effect block cannot read
        // composition locals.
        val context = LocalContext.current
        // Also runs on first composition while the flag is false, so the controller's item is
        // cleared then. Each later change of the flag, including the overlay's own
        // onShowMore(false), runs dismiss again and shows or removes the description.
        LaunchedEffect(key1 = showTriesDialog.value, block = {
            dialogChecker.dismiss(
                selectedItem,
                context,
                showTriesDialog,
                onTriesDialogClicked
            )
        })
    }
}

/**
 * Shows the product's full description over the screen while showMore is set, and clears it
 * otherwise; a tap on it or outside it clears the flag.
 */
fun CrutchDialogController.dismiss(item: PartnerProductItem, context: Context, showMore: State<Boolean>, onShowMore: (Boolean) -> Unit) {
    // A false flag passes null, which removes the item. A true flag passes an entity built from
    // the content lambda, a callback that resets the flag, and true.
    updateCrutchDialogItem(if (!showMore.value) null else CrutchDialogWorkaroundContentEntity({
        // Tapping anywhere on the full-screen content resets the flag. The name and description
        // fall back to empty strings, and the remaining text arguments are passed as empty
        // strings.
        MobileOnDemandFullDescriptionContent(Modifier.fillMaxSize().noRippleClickable { onShowMore(false) }, item.name.orEmpty(), "", item.description.orEmpty(), "", "", "")
    }, { onShowMore(false) }, true))
}
