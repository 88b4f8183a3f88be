/*
 * Emits Compose UI for one of several login-flow screens, chosen by classId, from a text value and
 * a click callback. Most branches just forward both values to an existing composable. Branch 4
 * builds a full-screen row by hand through ComposerImpl: a fixed-width column with a localized
 * title, body and OK button, then a spacer, then a box showing a QR code of the text. The QR
 * bitmap is kept in remembered MutableState, filled synchronously on first composition and
 * refilled by a LaunchedEffect, and the image appears only while encoding has succeeded. The node
 * groups opened for the row, column and box must be closed in reverse order so the composer's
 * groups stay balanced.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileExtrasGridScreenSkeleton
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.ResIdUtilKt
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsSkeletonsKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentDialogsKt
import kotlinx.coroutines.CoroutineScope

/**
 * The first constructor parameter is never stored or read, so only classId, text and onClick shape
 * the output. classId 4 is the layout branch, while 0 to 3 and every other value delegate to
 * another composable.
 */
class StbLoginScreenLambda13(
    ignored: Int,
    val classId: Int,
    val text: String,
    val onClick: () -> Unit,
) : Function2<Composer, Int, Unit> {

    // Content of the link screen: title, text and OK button on the left, QR code of the link on the right
    constructor(text: String, onClick: () -> Unit) : this(0, 4, text, onClick)

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // The flags handed to the callee come from a constant, not from changed, so this
                // call passes the same value whatever the caller reported.
                val updatedFlags = Updater.updateChangedFlags(49)
                StbLoginScreenKt.StbLoginSignUpDialog(text, onClick, composer, updatedFlags)
            }

            1 -> {
                val updatedFlags = Updater.updateChangedFlags(1)
                MobileButtonsKt.MobileExternalBannerContent(text, onClick, composer, updatedFlags)
            }

            2 -> {
                val updatedFlags = Updater.updateChangedFlags(49)
                MobileChannelsSkeletonsKt.MobileChannelsGridScreenSkeleton(
                    text,
                    onClick,
                    composer,
                    updatedFlags,
                )
            }

            3 -> {
                val updatedFlags = Updater.updateChangedFlags(49)
                MobileExtrasGridScreenSkeleton(
                    text,
                    onClick,
                    composer,
                    updatedFlags,
                )
            }

            4 -> {
                // This is true unless the low two bits of changed equal 2. For example, changed =
                // 2 gives 2 and so false, while changed = 0 gives 0 and so true.
                val parametersChanged = (changed and 3) != 2
                val flags = changed and 1
                // Casting to ComposerImpl lets this branch open nodes and groups directly, so it
                // requires the runtime to pass that implementation.
                val impl = composer as ComposerImpl
                // When the composer reports that execution is not needed, the else branch skips
                // the whole group and the previous output stays in place.
                if (impl.shouldExecute(flags, parametersChanged)) {
                    impl.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                    // The first remembered slot holds the QRCodeWriter. Composer.Empty there means
                    // this position is being composed for the first time, so one writer is created
                    // and stored for reuse on later recompositions.
                    var rememberedWriter = impl.rememberedValue()
                    if (rememberedWriter === Composer.Empty) {
                        rememberedWriter = QRCodeWriter()
                        impl.updateRememberedValue(rememberedWriter)
                    }
                    val qrWriter = rememberedWriter as QRCodeWriter
                    // The target QR size is the theme's 450dp dimension converted to pixels for
                    // the current density. At density 2.0 that is 900 px, and toInt later drops
                    // any fraction.
                    val barCodeSize = StbTypeKt.getAppDimens(impl).value450dp
                    val barCodeSizePx = AppDimens.getPxByDpDensity_8Feqmps(barCodeSize, impl)
                    // The second slot holds a MutableState with the bitmap, built synchronously
                    // only on first composition so the state already has an image on the first
                    // pass. Slots are read in order, so the order writer, bitmap, click lambda,
                    // effect must stay the same between compositions.
                    var rememberedBitmap = impl.rememberedValue()
                    if (rememberedBitmap === Composer.Empty) {
                        val bitmap: Bitmap? = try {
                            val sizePx = barCodeSizePx.toInt()
                            val matrix: BitMatrix = qrWriter.encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx)
                            ResIdUtilKt.toBitmap(matrix)
                        } catch (ex: Exception) {
                            SPlog.v("QR CODE", ex.toString())
                            null
                        }
                        rememberedBitmap = mutableStateOf(bitmap)
                        impl.updateRememberedValue(rememberedBitmap)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val bitmapState = rememberedBitmap as MutableState<Bitmap?>

                    // The row fills the screen on a dark background taken from the theme and is
                    // inset by 168dp at start and end, with no vertical padding.
                    val rowModifier = OffsetKt.`padding_qDBjuR0$default`(
                        ImageKt.background_bw27NRU(
                            SizeKt.fillMaxSize(Modifier, 1.0f),
                            StbTypeKt.getAppColors(impl).background.constantDark,
                            ColorKt.RectangleShape,
                        ),
                        StbTypeKt.getAppDimens(impl).value168dp,
                        0.0f,
                        StbTypeKt.getAppDimens(impl).value168dp,
                        0.0f,
                        10,
                    )
                    // SpaceAround shares the free width around the column, spacer and box
                    // children, and each child is centred vertically.
                    val rowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpaceAround,
                        Alignment.CenterVertically,
                        impl,
                        54,
                    )
                    // The key hash, composition locals and materialized modifier are captured
                    // before the node starts so that the Updater calls below can write them onto
                    // it.
                    val rowKeyHash = impl.compositeKeyHashCode.hashCode()
                    val rowLocalMap: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
                    val rowMaterializedModifier = ZIndexModifierKt.materializeModifier(impl, rowModifier)
                    val constructor = ComposeUiNode.Constructor
                    // On first composition inserting is true and a new layout node is created; on
                    // recomposition the existing node at this position is reused. The same
                    // open-node sequence repeats for the column and the box.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // set_impl writes the measure policy, locals and modifier only when they
                    // differ from what the node already holds, while init_impl sets the key hash
                    // only on a newly created node.
                    Updater.set_impl(impl, rowPolicy, setMeasurePolicy)
                    val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(impl, rowLocalMap, setCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.init_impl(impl, rowKeyHash, setCompositeKeyHash)
                    val deactivatedNodeAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(impl, deactivatedNodeAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(impl, rowMaterializedModifier, setModifier)

                    // The text column is fixed at the theme's 646dp width and stacks the title,
                    // body and button centred vertically and aligned to the start edge.
                    val columnModifier = SizeKt.width_3ABfNKs(Modifier, StbTypeKt.getAppDimens(impl).value646dp)
                    val columnPolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.Center,
                        Alignment.Start,
                        impl,
                        54,
                    )
                    val columnKeyHash = impl.compositeKeyHashCode.hashCode()
                    val columnLocalMap: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
                    val columnMaterializedModifier = ZIndexModifierKt.materializeModifier(impl, columnModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(impl, columnLocalMap, setCompositionLocals)
                    Updater.init_impl(impl, columnKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(impl, deactivatedNodeAssertion)
                    Updater.set_impl(impl, columnMaterializedModifier, setModifier)

                    // The title gets 24dp of bottom padding and the body gets 52dp, which spaces
                    // the three column items apart.
                    val titleModifier = OffsetKt.`padding_qDBjuR0$default`(
                        Modifier,
                        0.0f,
                        0.0f,
                        0.0f,
                        StbTypeKt.getAppDimens(impl).value24dp,
                        7,
                    )
                    // The title and body strings come from the app localizator, so they follow the
                    // app language; in this branch text is used only as the QR payload.
                    val title = AppLocalizatorKt.localizator(com.net11tvplayer.android.R.string.redirect_banner_title)
                    StbTypeKt.StbTextTitle0_1Bold_ETMM_hk(
                        0,
                        0,
                        0,
                        44,
                        StbTypeKt.getAppColors(impl).textAndIcons.primary,
                        impl,
                        titleModifier,
                        null,
                        title,
                    )
                    val bodyModifier = OffsetKt.`padding_qDBjuR0$default`(
                        Modifier,
                        0.0f,
                        0.0f,
                        0.0f,
                        StbTypeKt.getAppDimens(impl).value52dp,
                        7,
                    )
                    StbTypeKt.StbTextBody1Bold_LMWNAf0(
                        AppLocalizatorKt.localizator(com.net11tvplayer.android.R.string.redirect_banner_text),
                        StbTypeKt.getAppColors(impl).textAndIcons.primary,
                        0,
                        0,
                        bodyModifier,
                        null,
                        0,
                        null,
                        impl,
                        0,
                        236,
                    )
                    val okTextRes: Int = com.net11tvplayer.android.R.string.ok
                    // The click lambda is remembered in the third slot and rebuilt only when
                    // onClick differs from the last composition. Otherwise the OK button keeps the
                    // same lambda instance across recompositions.
                    val clickChanged = impl.changed(onClick)
                    var rememberedClick = impl.rememberedValue()
                    if (clickChanged || rememberedClick === Composer.Empty) {
                        rememberedClick = { onClick.invoke() }
                        impl.updateRememberedValue(rememberedClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    StbTypeKt.StbCommonButton__UtchM0(
                        null,
                        true,
                        okTextRes,
                        null,
                        0.0f,
                        0.0f,
                        null,
                        false,
                        rememberedClick as () -> Unit,
                        impl,
                        48,
                        505,
                    )
                    // Closes the column node. The row node stays open, so the spacer and box that
                    // follow become its children.
                    impl.end(true)

                    // The spacer is 450dp wide, the same dimension used for the QR image.
                    OffsetKt.Spacer(impl, SizeKt.width_3ABfNKs(Modifier, StbTypeKt.getAppDimens(impl).value450dp))

                    // The box fills the space left in the row and centres its only child, the QR
                    // image.
                    val boxModifier = SizeKt.fillMaxSize(Modifier, 1.0f)
                    val boxPolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxKeyHash = impl.compositeKeyHashCode.hashCode()
                    val boxLocalMap: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
                    val boxMaterializedModifier = ZIndexModifierKt.materializeModifier(impl, boxModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(impl, boxLocalMap, setCompositionLocals)
                    Updater.init_impl(impl, boxKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(impl, deactivatedNodeAssertion)
                    Updater.set_impl(impl, boxMaterializedModifier, setModifier)

                    // The effect lambda is rebuilt when the writer instance, the text or the pixel
                    // size changes, so it encodes with the values of the latest rebuild.
                    val effectChanged = impl.changedInstance(qrWriter) or impl.changed(text) or
                        impl.changed(barCodeSizePx)
                    var rememberedEffect = impl.rememberedValue()
                    if (effectChanged || rememberedEffect === Composer.Empty) {
                        // Runs in the effect's coroutine and replaces bitmapState.value. That
                        // triggers recomposition, so the image branch below reflects the new
                        // bitmap, or no image after a failure.
                        val effect: suspend CoroutineScope.() -> Unit = {
                            bitmapState.value = try {
                                val sizePx = barCodeSizePx.toInt()
                                ResIdUtilKt.toBitmap(qrWriter.encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx))
                            } catch (ex: Exception) {
                                SPlog.v("QR CODE", ex.toString())
                                null
                            }
                        }
                        impl.updateRememberedValue(effect)
                        rememberedEffect = effect
                    }
                    @Suppress("UNCHECKED_CAST")
                    Updater.LaunchedEffect(impl, text, rememberedEffect as suspend CoroutineScope.() -> Unit)
                    // Different replace-group keys keep the image and no-image cases in separate
                    // groups, so switching between them replaces that content as a whole.
                    if (bitmapState.value != null) {
                        impl.startReplaceGroup(-569392550)
                        val bitmap = bitmapState.value!!
                        // The 450dp square gets a white background with 20dp rounded corners, and
                        // the 5dp padding applied after it insets the QR inside that white frame.
                        ImageKt.Image_5h_nEew(
                            AndroidImageBitmap(bitmap),
                            "",
                            OffsetKt.padding_3ABfNKs(
                                ImageKt.background_bw27NRU(
                                    SizeKt.size_3ABfNKs(Modifier, StbTypeKt.getAppDimens(impl).value450dp),
                                    Color.White,
                                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(impl).value20dp),
                                ),
                                StbTypeKt.getAppDimens(impl).value5dp,
                            ),
                            impl,
                            24624,
                            232,
                        )
                    } else {
                        impl.startReplaceGroup(-620424223)
                    }
                    // These calls close, in order, the replace group, the box node and the row
                    // node. Removing or reordering them would leave the groups unbalanced.
                    impl.end(false)
                    impl.end(true)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            else -> {
                // Any classId outside 0 to 4 falls through to StbBaseLinkScreen, with the same
                // constant flags as branches 0, 2 and 3.
                val updatedFlags = Updater.updateChangedFlags(49)
                StbUnAvailableContentDialogsKt.StbBaseLinkScreen(text, onClick, composer, updatedFlags)
            }
        }
    }
}
