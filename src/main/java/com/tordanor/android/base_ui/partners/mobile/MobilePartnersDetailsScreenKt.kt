/*
 * Builds the mobile details screen for a partner product with Jetpack Compose.
 * MobilePartnersDetailsScreen chooses between the poster view with an action button and the
 * pending-activation view, and lays a back header over both. It also builds the button's click
 * handler. That handler turns the item's product list into ids and a media type, picks an operator
 * restriction from the item's carrier flags, and passes all of it to
 * PaymentUiUtils.formOnDemandPaymentRestriction. In the poster view, a showMore flag links the
 * description tap to a LaunchedEffect that installs or clears a full-description dialog in the
 * crutch dialog controller. A counter handed to the UI updater keys the content, so a change in
 * its value rebuilds the screen body.
 */
package com.tordanor.android.base_ui.partners.mobile

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.isNeedProductLabel
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobilePreviewItemBgImage
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B36Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.mobile.components.poster.MobileOnDemandFullDescription
import com.tordanor.android.base_ui.compose.mobile.components.poster.formDescriptionData
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.payments.formRentTimeString

import kotlin.reflect.KFunction1

/**
 * Draws the item's background image with a dark gradient at the bottom, then an optional product
 * label, the title, a tappable description and the action button. Tablets get 36/16 text, a 56dp
 * start inset and a fixed-width button. Phones get 22/14 text, a 16dp inset and a full-width
 * button.
 */
@Composable
fun MobilePartnersDetailsPosterComponent(
    modifier: Modifier,
    selectedItem: PartnerProductItem,
    buttonClick: () -> Unit,
) {
    val isTablet = isTablet()
    var isPortrait = isPortrait()
    // The description column's width is kept in state so the effect below can replace it when
    // orientation changes. On a tablet the fraction depends on orientation. On a phone the column
    // always takes the full width.
    var modifierDescription = remember {
        mutableStateOf(
            if (isTablet) {
                if (isPortrait.value) Modifier.fillMaxWidth(fraction = 0.6618f).padding()
                else Modifier.fillMaxWidth(fraction = 0.4154f)
            } else {
                Modifier.fillMaxWidth(fraction = 1f)
            }
        )
    }

    // Not remembered, so it is rebuilt on each recomposition. Tablets use the fixed 280dp
    // dimension and phones stretch the button across the row.
    var buttonModifier = if (isTablet) Modifier.width(getAppDimens().value280dp) else Modifier.fillMaxWidth(1f)

    // Keyed on the orientation value, so it reruns whenever isPortrait flips. It also runs once on
    // entry, so on a portrait tablet the 0.6618 start value is replaced by 0.59472 right after the
    // first composition. For example, a landscape tablet 1200px wide gets a column of about 498px
    // (0.4154).
    LaunchedEffect(key1 = isPortrait.value, block = {
        modifierDescription.value = if (isTablet) {
            if (isPortrait.value) Modifier.fillMaxWidth(fraction = 0.59472f).padding()
            else Modifier.fillMaxWidth(fraction = 0.4154f)
        } else {
            Modifier.fillMaxWidth(fraction = 1f)
        }
    })

    // With no purchaseInfo, guest mode gives sign_in_to_watch and a signed-in user gives
    // how_to_watch. Any non-null purchaseInfo gives go_to_app. The same resource id is translated
    // in both layout branches.
    val actionTextRes = if (selectedItem.purchaseInfo == null) {
        if (AppConfigProvider.config.isGuestMode()) R.string.sign_in_to_watch
        else R.string.how_to_watch
    } else {
        R.string.go_to_app
    }

    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
    ) {
        // showMore is the only switch for the full-description dialog. updateMoreState is
        // remembered so that the description taps and the dialog callbacks all share the same
        // lambda.
        var showMore = remember { mutableStateOf(false) }
        val updateMoreState: (Boolean) -> Unit = remember {
            { showMore.value = it }
        }

        // Read during composition because a CompositionLocal cannot be read inside the
        // LaunchedEffect coroutine that uses the controller at the end of this function.
        val dialogController = LocalCrutchDialogController.current
        Box(
            modifier = modifier, contentAlignment = Alignment.TopStart
        ) {
            val bottomGradientColor = getAppColors().background.constantDark

            // Remembered without a key, so it keeps the constantDark color read on first
            // composition. It runs from fully transparent at the top to opaque at the bottom,
            // which darkens the image where the text column sits.
            val gradientBg = remember {
                Brush.verticalGradient(
                    0f to bottomGradientColor.copy(alpha = 0f), 1f to bottomGradientColor
                )
            }
            MobilePreviewItemBgImage(item = selectedItem, initCounter = 0)

            // Declared after the image so the gradient is drawn on top of it.
            Box(
                modifier = Modifier.fillMaxSize().background(gradientBg).align(Alignment.BottomCenter)
            )
        }
        // Aligned to the bottom of the full-screen box rather than the poster box, so the text
        // position does not depend on the poster's height. The start inset is 56dp on tablets and
        // 16dp on phones; the bottom inset is 56dp on both.
        Column(
            modifier = Modifier.fillMaxWidth().padding(
                start = if (isTablet) getAppDimens().value56dp else getAppDimens().value16dp, end = getAppDimens().value16dp, bottom = getAppDimens().value56dp
            ).align(Alignment.BottomCenter), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = modifierDescription.value, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // The two branches differ only in text styles and spacing: 32 vs 24 after the
                // label, 12 vs 8 after the title, and 56 vs 26 at the end.
                if (isTablet) {
                    if (selectedItem.isNeedProductLabel()) {
                        MobilePartnerProductPayed(modifier = Modifier, selectedItem)
                        Spacer(modifier = Modifier.height(getAppDimens().value32dp))
                    }
                    // A null name renders as an empty title, which is capped at two lines.
                    TextTitle1B36Bold(text = selectedItem.name ?: "", color = getAppColors().textAndIcons.primary, maxLines = 2, textAlign = TextAlign.Left)

                    Spacer(modifier = Modifier.height(getAppDimens().value12dp))

                    // Clipped at three lines. Tapping it without a ripple sets showMore, and the
                    // effect at the end of the function then opens the full text.
                    TextBodyB1Size16(
                        modifier = Modifier.noRippleClickable(onClick = remember {
                            { updateMoreState(true) }
                        }),
                        text = selectedItem.description ?: "",
                        color = getAppColors().textAndIcons.constantLight,
                        maxLines = 3,
                    )

                    Spacer(modifier = Modifier.height(getAppDimens().value24dp))

                    // onActivate is remembered per selectedItem, so a new item gets a fresh lambda
                    // that sends its own name to analytics.
                    BaseMobileButton(
                        modifier = buttonModifier,
                        text = LocalAppLocalizator.current.engine.translateById(actionTextRes),
                        onActivate = remember(selectedItem) {
                            {
                                // The caller's click runs first and then analytics. If no
                                // analytics engine is available, the safe call skips the event,
                                // and a null name is sent as an empty string.
                                buttonClick()
                                AnalyticsEngineProvider.getAnalyticsEngine()?.onEvent(AnalyticsEvent.MoenAppPartnerActivate(selectedItem.name ?: ""))
                            }
                        },
                    )

                    Spacer(modifier = Modifier.height(getAppDimens().value56dp))
                } else {
                    if (selectedItem.isNeedProductLabel()) {
                        MobilePartnerProductPayed(modifier = Modifier, selectedItem)
                        Spacer(modifier = Modifier.height(getAppDimens().value24dp))
                    }
                    TextTitle1B22Bold(text = selectedItem.name ?: "", color = getAppColors().textAndIcons.primary, maxLines = 2, textAlign = TextAlign.Left)

                    Spacer(modifier = Modifier.height(getAppDimens().value8dp))

                    TextBodyB1Size14(
                        modifier = Modifier.noRippleClickable(onClick = remember {
                            { updateMoreState(true) }
                        }),
                        text = selectedItem.description ?: "",
                        color = getAppColors().textAndIcons.constantLight,
                        maxLines = 3,
                    )

                    Spacer(modifier = Modifier.height(getAppDimens().value24dp))

                    BaseMobileButton(
                        modifier = buttonModifier,
                        text = LocalAppLocalizator.current.engine.translateById(actionTextRes),
                        onActivate = remember(selectedItem) {
                            {
                                buttonClick()
                                AnalyticsEngineProvider.getAnalyticsEngine()?.onEvent(AnalyticsEvent.MoenAppPartnerActivate(selectedItem.name ?: ""))
                            }
                        },
                    )

                    Spacer(modifier = Modifier.height(getAppDimens().value26dp))
                }
            }
        }

        // Captured here so that formDescriptionData can use it inside the coroutine.
        val context = LocalContext.current
        // Shows or hides the full description dialog depending on showMore
        LaunchedEffect(key1 = showMore.value) {
            // When the flag is true, the description data is built once and the dialog content is
            // installed. Both the content's onClick and updateVisible reset showMore to false,
            // which reruns this effect into the branch that clears the dialog.
            if (showMore.value) {
                val data = selectedItem.formDescriptionData(context)
                dialogController.updateCrutchDialogItem(
                    CrutchDialogWorkaroundContentEntity(
                        content = {
                            MobileOnDemandFullDescription(
                                modifier = Modifier.fillMaxSize(),
                                name = data.name,
                                label = data.label,
                                description = data.description,
                                directors = data.directors,
                                stars = data.stars,
                                onClick = remember {
                                    {
                                        updateMoreState(false)
                                    }
                                })
                        },
                        updateVisible = {
                            updateMoreState(false)
                        },
                        false
                    )
                )
            } else {
                // This branch also runs on first composition, while showMore is false, so entering
                // the screen clears any dialog item left in the controller.
                dialogController.updateCrutchDialogItem(null)
            }
        }
    }
}

/**
 * Chooses between the active and inactive content, builds the payment click handler and registers
 * for item updates. The back header is always drawn on top.
 */
@Composable
fun MobilePartnersDetailsScreen(
    onAction: KFunction1<PartnerDetailsScreen.Action, Unit>,
    item: PartnerProductItem,
) {
    val dialogController = LocalDialogManager.current
    val posterSize = getPosterSize()

    // Remembered without a key, so the lambda keeps the item from first composition even if a
    // different item argument arrives later.
    val buttonClick = remember {
        onActivateFunc@{
            Log.e("payment", "click")
            val message = AppLocalizator.translateById(R.string.trusted_devices_option_not_available)

            // Defaults used when no product list is found: the item's own id and type.
            var partnerProductItemIds: List<Long> = listOf(item.id)
            var type: MediaItemType? = item.type

            // Takes the product list from purchaseInfo and falls back to productsInfo only when
            // that list is empty. If purchaseInfo or its product list is null, the result stays
            // null and the defaults above are kept.
            val foundedGroupType = item.purchaseInfo?.product?.ifEmpty { item.productsInfo }
            if (!foundedGroupType.isNullOrEmpty()) {
                // Each entry adds its id to the list, or -1 when the id is null, and overwrites
                // type. The final type therefore comes from the last entry. For example, [SVOD id
                // 5, TVOD id 9] gives ids [5, 9] and type POD. Unknown type values map to OPTION.
                partnerProductItemIds = foundedGroupType.map { it ->
                    type = when (it.type) {

                        DifferentProductType.SVOD.typeValue -> {
                            MediaItemType.SUBSCRIPTION
                        }

                        DifferentProductType.AVOD.typeValue -> {
                            MediaItemType.OPTION
                        }

                        DifferentProductType.TVOD.typeValue -> {
                            MediaItemType.POD
                        }

                        else -> {
                            MediaItemType.OPTION
                        }
                    }

                    it.id ?: -1
                }
            }
            // Both maps are keyed by productOfferId. The purchase option count is always 1.
            val productTypes = mapOf(item.productOfferId to partnerProductItemIds)
            val purchaseOptions = mapOf(item.productOfferId to 1)

            val pairInam = Pair(item.productOfferId, item.productOfferLabelId)
            val carriers = item.carriers
            // These nullable numeric flags count as enabled only when they are positive; null and
            // 0 both mean false.
            val isAllowZain = (item.isAllowZain ?: 0) > 0

            val isAllowZainInam = (item.isAllowZainInam ?: 0) > 0

            // Branches are tried in order. CHARTER_OPERATOR_NAME always gives YES_CUSTOMER. For
            // TELECOM_OPERATOR_NAME, isAllowZain outranks isAllowZainInam. Any other carrier,
            // including null, gives NO_OPERATOR. For example, TELECOM with isAllowZain 0 and
            // isAllowZainInam 2 gives INAM_CUSTOMER.
            val operatorType = when {
                carriers == CHARTER_OPERATOR_NAME -> PaymentRestriction.OperatorType.YES_CUSTOMER
                carriers == TELECOM_OPERATOR_NAME && isAllowZain -> PaymentRestriction.OperatorType.ZAIN_CUSTOMER
                carriers == TELECOM_OPERATOR_NAME && isAllowZainInam && pairInam != null -> PaymentRestriction.OperatorType.INAM_CUSTOMER
                carriers == TELECOM_OPERATOR_NAME && !isAllowZainInam -> PaymentRestriction.OperatorType.NOT_ALLOWED
                carriers == TELECOM_OPERATOR_NAME -> PaymentRestriction.OperatorType.NOT_ZAIN_CUSTOMER
                else -> PaymentRestriction.OperatorType.NO_OPERATOR
            }

            // Hands the dialog manager from LocalDialogManager, the translated not-available
            // message and every value built above to the payment helper.
            PaymentUiUtils.formOnDemandPaymentRestriction(
                dialogController,
                message,
                operatorType,
                productTypes,
                purchaseOptions,
                pairInam, type,
            )
        }
    }

    val updater = LocalUiUpdater.current
    // Passed to the updater in the effect below. The content block is keyed on its value.
    var updateInfoCounter = remember { mutableIntStateOf(0) }

    // True when the item has neither a vertical image nor a cover image.
    val isHorizontalTabletState = item.verticalImageUrl == null && item.coverImageUrl == null
    val isTablet = isTablet()
    // On a portrait tablet, an item with a vertical image or with no image at all gets a
    // full-screen poster. Every other case uses the height from getPosterSize. For example, a
    // portrait tablet item with only coverImageUrl uses the poster height.
    val modifier = if (isTablet) {

        if ((isPortrait().value && item.verticalImageUrl != null) || (isPortrait().value && isHorizontalTabletState)) {
            Modifier.fillMaxWidth(1f).fillMaxHeight(1f)
        } else Modifier.fillMaxWidth(1f).height(posterSize.height)

    } else Modifier.fillMaxWidth(1f).height(posterSize.height)

    // Keyed on item, so registration is repeated whenever a different item object arrives. The
    // class name string and item id are passed to the updater to identify the item.
    LaunchedEffect(key1 = item, block = {
        updater.handleEventForAnySingle(
            updateInfoCounter, PartnerProductItem::class.java.toString(), item.id
        )
    })

    // The content is recreated each time the item is updated
    key(updateInfoCounter.intValue) {
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {

            // The poster is shown when there is no purchaseInfo or isActive is true or null. Only
            // a purchased item with isActive == false shows the pending-activation view.
            if (item.purchaseInfo == null || item.isActive != false) {
                MobilePartnersDetailsPosterComponent(modifier = modifier, selectedItem = item, buttonClick = buttonClick)
            } else {
                MobilePartnersInactiveContent(modifier, selectedItem = item)
            }

            // The header has an empty label. Back sends OnBackPressed through onAction.
            MobileBaseHeaderPart(headerLabel = "", onBackPressed = remember {
                { onAction(PartnerDetailsScreen.Action.OnBackPressed) }
            })
        }
    }
}

/**
 * Uses the same background and gradient layout as the poster component. The text is the fixed,
 * localized pending-activation header and description in the secondary color, with no button,
 * label or tap handling.
 */
@Composable
fun MobilePartnersInactiveContent(
    modifier: Modifier,
    selectedItem: PartnerProductItem,
) {
    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
    ) {

        Box(
            modifier = modifier, contentAlignment = Alignment.TopStart
        ) {
            val bottomGradientColor = getAppColors().background.constantDark

            val gradientBg = remember {
                Brush.verticalGradient(
                    0f to bottomGradientColor.copy(alpha = 0f), 1f to bottomGradientColor
                )
            }
            MobilePreviewItemBgImage(item = selectedItem, initCounter = 0)

            Box(
                modifier = Modifier.fillMaxSize().background(gradientBg).align(Alignment.BottomCenter)
            )
        }
        val isTablet = isTablet()
        val isPortrait = isPortrait()
        Column(
            modifier = Modifier.fillMaxWidth().padding(
                start = if (isTablet) getAppDimens().value56dp else getAppDimens().value16dp, end = getAppDimens().value16dp, bottom = getAppDimens().value56dp
            ).align(Alignment.BottomCenter), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // This local modifier shadows the function's parameter. It is remembered without a key
            // and nothing updates it, so its width fraction stays as it was computed on this
            // column's first composition.
            var modifier = remember {
                if (isTablet) {
                    if (isPortrait.value) Modifier.fillMaxWidth(fraction = 0.59472f).padding()
                    else Modifier.fillMaxWidth(fraction = 0.4154f)
                } else {
                    Modifier.fillMaxWidth(fraction = 1f)
                }
            }
            Column(
                modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                if (isTablet) {
                    TextTitle1B36Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.pending_activation_header), color = getAppColors().textAndIcons.primary, maxLines = 2, textAlign = TextAlign.Left
                    )

                    Spacer(modifier = Modifier.height(getAppDimens().value12dp))

                    // The description may use up to five lines on tablets and up to seven on
                    // phones.
                    TextBodyB1Size16(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.pending_activation_description),
                        color = getAppColors().textAndIcons.secondary,
                        maxLines = 5,
                    )

                    Spacer(modifier = Modifier.height(getAppDimens().value56dp))
                } else {
                    TextTitle1B22Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.pending_activation_header), color = getAppColors().textAndIcons.primary, maxLines = 2, textAlign = TextAlign.Left
                    )

                    Spacer(modifier = Modifier.height(getAppDimens().value8dp))

                    TextBodyB1Size14(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.pending_activation_description),
                        color = getAppColors().textAndIcons.secondary,
                        maxLines = 7,
                    )

                    Spacer(modifier = Modifier.height(getAppDimens().value26dp))
                }
            }
        }
    }
}
