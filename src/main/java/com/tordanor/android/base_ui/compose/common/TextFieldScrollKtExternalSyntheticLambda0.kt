/*
 * Builds several unrelated Compose pieces behind one Function3: a scroll modifier for a text
 * field, a top-bar button with an indicator bar under it, that button's label, a card title, and a
 * notification banner row. The constructors store two payload objects, a Boolean and a selector,
 * and invoke casts its three arguments to the shapes the chosen branch expects: a receiver or
 * Modifier, the Composer, and for most branches an Int of change flags. Branch 1 builds a branch-2
 * instance that shares one MutableState<IntSize?> with it, so the label's reported size drives the
 * indicator's offset and width. Remembered values are read from the composer in a fixed order on
 * every composition, so reordering remember calls or groups inside a branch shifts which slot each
 * value is read from.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.text.*

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.gestures.ForEachGestureKt
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda0`
import androidx.compose.runtime.StaticProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.work.impl.WorkManagerImplExtKt
import coil3.decode.DecodeUtils
import coil3.disk.`DiskLruCache$$ExternalSyntheticLambda0`
import coil3.size.DimensionKt
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.moengage.rtt.internal.repository.`RttRepository$$ExternalSyntheticLambda0`
import com.tordanor.android.`StartActivityKt$$ExternalSyntheticLambda5`
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopBarItem
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.ui_mobile.compose.`MobileMainAppScreenKt$MobileNotification$2$2$1$1`
import com.tordanor.android.ui_mobile.compose.`MobileMainAppScreenKt$MobileNotification$2$2$2$1`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda17`

// Several merged composable lambdas; classId selects which body runs.
class `TextFieldScrollKt$$ExternalSyntheticLambda0` : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch of invoke: 0 through 3 have their own bodies, and every other value,
     * including negatives, falls through to the notification banner.
     */
    @JvmField
    val classId: Int
    /**
     * First payload: a TextFieldScrollerPosition for 0, a TopBarItem for 1 and 2, the title String
     * for 3, and the outer Modifier for the banner.
     */
    @JvmField
    val value0: Any?
    @JvmField
    val flag: Boolean
    /**
     * Second payload: a MutableInteractionSource for 0 and 3, a click callback for 1, and a
     * MutableState for 2 and the banner. The Boolean flag also changes meaning per branch: it
     * gates scrolling in 0, feeds the indicator's graphics layer in 1, picks the label color in 2,
     * chooses the title color in 3 and chooses between two banner layouts.
     */
    @JvmField
    val value3: Any?

    constructor(source: MutableInteractionSource, flag: Boolean, s: String) {
        // The only constructor that fixes the selector: it always yields the card-title branch,
        // with the interaction source in value3 and the title in value0.
        classId = 3
        value3 = source
        this.flag = flag
        value0 = s
    }

    /**
     * Generic constructor with both payloads first; classId is stored as given and never checked,
     * so any value other than 0 through 3 selects the banner body.
     */
    constructor(o: Any?, o1: Any?, z: Boolean, i: Int) {
        classId = i
        value0 = o
        value3 = o1
        flag = z
    }

    /**
     * Same fields as the previous constructor, with the Boolean moved to second place so the two
     * signatures differ; branch 1 uses this form to build its branch-2 button content.
     */
    constructor(o: Any?, z: Boolean, o1: Any?, i: Int) {
        classId = i
        value0 = o
        flag = z
        value3 = o1
    }

    /**
     * The casts are unchecked until they run, so a caller that passes the wrong types for its
     * classId fails with a ClassCastException at the first cast of that branch.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (classId) {
            // Scrollable modifier for a text field
            0 -> {
                val position = value0 as TextFieldScrollerPosition
                val state = position.`orientation$delegate`
                val source = value3 as MutableInteractionSource
                val modifier = o as Modifier
                val composer = o1 as Composer
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-2137546592)
                // Reading LocalLayoutDirection through consume makes this modifier recompose when
                // the layout direction changes; i is 1 only for right-to-left.
                val i = if (impl.consume(CompositionLocalsKt.LocalLayoutDirection) == LayoutDirection.Rtl) 1 else 0
                // z is false only for a horizontal scroller in a right-to-left layout; e.g.
                // Horizontal with Rtl gives i = 1 and z = false, while Vertical gives true in
                // either direction.
                val z = (state.value as Orientation) == Orientation.Vertical || i == 0
                // The delta lambda is rebuilt only when position changes, so across recompositions
                // it stays bound to the current scroller position.
                val changed = impl.changed(position)
                var o3 = impl.rememberedValue()
                val policy = Composer.Companion.Empty
                if (changed || o3 == policy) {
                    o3 = `Recomposer$$ExternalSyntheticLambda0`(position, 19)
                    impl.updateRememberedValue(o3)
                }
                // The resulting ScrollableState is kept across recompositions and calls the
                // remembered lambda with each scroll delta.
                val state1: ScrollableState = ForEachGestureKt.rememberScrollableState(impl, o3 as Function1<*, *>)
                // The two checks are joined with or rather than || so both changed() calls run and
                // record their slots every time; short-circuiting would skip a slot and misalign
                // later reads.
                val z1 = impl.changed(state1) or impl.changed(position)
                var o4 = impl.rememberedValue()
                if (z1 || o4 == policy) {
                    // The wrapping state pairs the plain scrollable state with the position, and
                    // it is replaced whenever either of them changes.
                    o4 = `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(state1, position)
                    impl.updateRememberedValue(o4)
                }
                val o5 = o4 as `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
                val value = state.value as Orientation
                // Scrolling is enabled only when flag is true and the position's maximum is
                // non-zero; a maximum of exactly 0.0 disables it even when flag is true.
                val z2 = flag && position.`maximum$delegate`.floatValue != 0.0f
                // The wrapped state, the current orientation, the enabled flag, z and the
                // interaction source are applied to a fresh Modifier and returned as this branch's
                // result.
                val modifier1 = ScrollableKt.`scrollable$default`(Modifier.Companion, o5, value, z2, z, source, 160)
                // Closes the replace group opened at the start of this branch; the return must
                // come after it so the group stays balanced.
                impl.end(false)
                return modifier1
            }
            // Top bar item button with a selection indicator below it
            1 -> {
                val item = value0 as TopBarItem
                val function = value3 as Function1<*, *>
                val impl = o as BoxWithConstraintsScopeImpl
                val composer = o1 as Composer
                var intValue = o2 as Int
                // When the flags carry no information about the scope, its change is checked here
                // and recorded as 4 if it changed or 2 if it did not.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if ((composer as ComposerImpl).changed(impl)) 4 else 2)
                }
                // z is false only when the masked bits equal 18; e.g. 18 and 22 both mask to 18
                // and give z false, while 19 masks to 19 and gives z true.
                val z = (intValue and 0x13) != 18
                val i = intValue and 1
                val impl1 = composer as ComposerImpl
                if (impl1.shouldExecute(i, z)) {
                    // Holds the label's measured size; it is null until the first measurement and,
                    // having no key, lives as long as this call site.
                    var o3 = impl1.rememberedValue()
                    val policy = Composer.Companion.Empty
                    if (o3 == policy) {
                        o3 = Updater.`mutableStateOf$default`(null)
                        impl1.updateRememberedValue(o3)
                    }
                    val state = o3 as MutableState<IntSize?>
                    val changed = impl1.changed(item)
                    var o4 = impl1.rememberedValue()
                    // The semantics lambda is rebuilt only when the item changes.
                    if (changed || o4 == policy) {
                        o4 = `DiskLruCache$$ExternalSyntheticLambda0`(item, 24)
                        impl1.updateRememberedValue(o4)
                    }
                    val function1 = o4 as Function1<*, *>
                    val companion = Modifier.Companion
                    val modifier = SemanticsModifierKt.semantics(companion, false, function1)
                    val value8dp = StbTypeKt.getAppDimens(impl1).value8dp
                    // Gives the button content equal padding of value8dp on all four sides.
                    val impl2 = PaddingValuesImpl(value8dp, value8dp, value8dp, value8dp)
                    // The click lambda captures both the callback and the item, so it is rebuilt
                    // when either of them changes.
                    val z1 = impl1.changed(function) or impl1.changed(item)
                    var o5 = impl1.rememberedValue()
                    if (z1 || o5 == policy) {
                        o5 = `RttRepository$$ExternalSyntheticLambda0`(17, function, item)
                        impl1.updateRememberedValue(o5)
                    }
                    val z2 = flag
                    // The button content is a classId-2 instance of this class that receives the
                    // same state, so the label it draws passes that state to its size-change
                    // callback, and the indicator below reads it.
                    CardKt.TextButton(
                        o5 as () -> Unit, modifier, false, null, null, impl2,
                        Thread_jvmKt.rememberComposableLambda(
                            702704167,
                            `TextFieldScrollKt$$ExternalSyntheticLambda0`(item, z2, state, 2),
                            impl1
                        ),
                        impl1, 805306368, 380
                    )
                    // Density converts the stored pixel size back to dp for the padding and width
                    // below.
                    val local: StaticProvidableCompositionLocal<Density> = CompositionLocalsKt.LocalDensity
                    val density = impl1.consume(local) as Density
                    val appDimens = StbTypeKt.getAppDimens(impl1)
                    val alignment = Alignment.Center
                    val modifier1 = BoxScopeInstance.INSTANCE.align(companion, alignment)
                    val value = state.value
                    // The low 32 bits of IntSize.packedValue hold the height; e.g. a label 120 px
                    // wide and 40 px tall packs as (120 shl 32) or 40, so f = 40 and the top
                    // padding is 40 px in dp plus value10dp. Before measurement f is 0 and only
                    // value10dp remains.
                    val f = if (value != null) (value.packedValue and 0xffffffffL).toInt().toFloat() else 0f
                    val modifier2 = OffsetKt.`padding_qDBjuR0$default`(
                        modifier1, 0.0f,
                        AppDimens.getDpByPxForNavBar_chRvn1I(f, density) + appDimens.value10dp, 0.0f, 0.0f, 13
                    )
                    // The graphics-layer lambda is keyed on flag only, so toggling flag rebuilds
                    // it and nothing else does.
                    val changed1 = impl1.changed(z2)
                    var o6 = impl1.rememberedValue()
                    if (changed1 || o6 == policy) {
                        o6 = `StbLockedComponentKt$$ExternalSyntheticLambda17`(z2, 3)
                        impl1.updateRememberedValue(o6)
                    }
                    val modifier3 = ColorKt.graphicsLayer(modifier2, o6 as Function1<*, *>)
                    // The indicator container is emitted as a Box node by hand: start a reusable
                    // node, create it on first insertion or reuse it otherwise, then set the
                    // measure policy, locals, key hash and modifier before emitting its child.
                    val policy1: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val hashCode = impl1.compositeKeyHashCode.hashCode()
                    val map: PersistentCompositionLocalMap = impl1.currentCompositionLocalScope()
                    val modifier4 = ZIndexModifierKt.materializeModifier(impl1, modifier3)
                    impl1.startReusableNode()
                    if (impl1.inserting) {
                        impl1.createNode(ComposeUiNode.Companion.Constructor)
                    } else {
                        impl1.useNode()
                    }
                    Updater.set_impl(impl1, policy1, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl1, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl1, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl1, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl1, modifier4, ComposeUiNode.Companion.SetModifier)
                    val appDimens1 = StbTypeKt.getAppDimens(impl1)
                    val density1 = impl1.consume(local) as Density
                    val value1 = state.value
                    // The high 32 bits hold the width; with the 120 by 40 example the bar is 120
                    // px in dp wide and value2dp tall, and it has zero width until a size has been
                    // stored.
                    val f1 = if (value1 != null) (value1.packedValue shr 32).toInt().toFloat() else 0f
                    BoxKt.Box(
                        ImageKt.`background$default`(
                            SizeKt.height_3ABfNKs(
                                SizeKt.width_3ABfNKs(companion, AppDimens.getDpByPxForNavBar_chRvn1I(f1, density1)),
                                StbTypeKt.getAppDimens(impl1).value2dp
                            ),
                            StbTypeKt.getAppColors(impl1).accent.tertiary.grad90f,
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(impl1).value2dp),
                            4
                        ),
                        impl1, 0
                    )
                    // end(true) closes the node begun by startReusableNode and must pair with it,
                    // or the composer's node stack is left unbalanced.
                    impl1.end(true)
                } else {
                    // No input changed, so the output recorded for this group is kept as it is.
                    impl1.skipToGroupEnd()
                }
                return Unit
            }
            // Top bar item label that reports its measured size
            2 -> {
                val item = value0 as TopBarItem
                val state = value3 as MutableState<Any?>
                val scope = o as RowScope
                val composer = o1 as Composer
                val intValue = o2 as Int
                // Same skip check as branch 1 with mask 0x11: 16 and 18 both mask to 16 and give z
                // false, while 17 masks to 17 and gives z true.
                val z = (intValue and 0x11) != 16
                val i = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(i, z)) {
                    val name = item.name
                    val primary: Long
                    // flag picks the primary text color, otherwise the secondary one; each read
                    // sits in its own replace group with a distinct key, so switching flag cannot
                    // mix up the slots of the two paths.
                    if (flag) {
                        impl.startReplaceGroup(589419125)
                        primary = StbTypeKt.getAppColors(impl).textAndIcons.primary
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(589494579)
                        primary = StbTypeKt.getAppColors(impl).textAndIcons.secondary
                        impl.end(false)
                    }
                    // The size callback is remembered without a key, so it stays bound to the
                    // first state passed to this call site, even if a later instance brings a
                    // different state.
                    var o3 = impl.rememberedValue()
                    if (o3 == Composer.Companion.Empty) {
                        o3 = `StartActivityKt$$ExternalSyntheticLambda5`(state, 15)
                        impl.updateRememberedValue(o3)
                    }
                    val function = o3 as Function1<*, *>
                    // The label text is item.name, and onSizeChanged reports its measured size to
                    // the remembered callback, which is how branch 1 sizes its indicator.
                    MobileButtonsKt.TextLabel1B18Bold_BpUwfb0(
                        1, 3, 27654, 32, primary, impl,
                        LayoutKt.onSizeChanged(Modifier.Companion, function), null, name
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            // Card title colored by focus and the flag
            3 -> {
                val source = value3 as MutableInteractionSource
                val s = value0 as String
                val scope = o as ColumnScope
                val composer = o1 as Composer
                val intValue = o2 as Int
                val z = (intValue and 0x11) != 16
                val i = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(i, z)) {
                    val primary: Long
                    // Focus wins over flag: a focused card is always primary, and an unfocused one
                    // is secondary when flag is true and tertiary otherwise; collecting the focus
                    // state makes this recompose on each focus change.
                    if ((DimensionKt.collectIsFocusedAsState(source, impl, 0).value as Boolean)) {
                        impl.startReplaceGroup(-236496759)
                        primary = StbTypeKt.getAppColors(impl).textAndIcons.primary
                        impl.end(false)
                    } else if (flag) {
                        impl.startReplaceGroup(-236407417)
                        primary = StbTypeKt.getAppColors(impl).textAndIcons.secondary
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-236330072)
                        primary = StbTypeKt.getAppColors(impl).textAndIcons.tertiary
                        impl.end(false)
                    }
                    // The title takes 55% of the column width and is colored with the value chosen
                    // above.
                    StbTypeKt.StbTextTitle2Bold_8GsrgG4(
                        1, 2, 28032, 0, impl,
                        SizeKt.fillMaxWidth(Modifier.Companion, 0.55f), Color(primary),
                        TextAlign(1), s
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            // Notification banner content
            else -> {
                val modifier = value0 as Modifier
                val state = value3 as MutableState<NotificationDTO?>
                val scope = o as AnimatedVisibilityScope
                val composer = o1 as Composer
                // value is read before the effect so that the LaunchedEffect key is the current
                // notification; a new value cancels the running effect and starts it again, while
                // an equal value leaves it running.
                val value = state.value
                val impl = composer as ComposerImpl
                var o3 = impl.rememberedValue()
                val policy = Composer.Companion.Empty
                // The effect body is created once and receives the state itself rather than a
                // snapshot of its value.
                if (o3 == policy) {
                    o3 = `MobileMainAppScreenKt$MobileNotification$2$2$1$1`(state, null)
                    impl.updateRememberedValue(o3)
                }
                Updater.LaunchedEffect(impl, value, o3 as Function2<*, *, *>)
                // The test tag lets UI tests find the banner.
                val modifier1 = TestTagKt.testTag(modifier, "notification_banner")
                val unit = Unit
                var o4 = impl.rememberedValue()
                // The pointer handler is keyed on Unit, so recomposition never restarts the
                // gesture coroutine; like the effect, it holds the state rather than a value.
                if (o4 == policy) {
                    o4 = `MobileMainAppScreenKt$MobileNotification$2$2$2$1`(state)
                    impl.updateRememberedValue(o4)
                }
                val modifier2 = SuspendingPointerInputFilterKt.pointerInput(modifier1, unit, o4 as PointerInputEventHandler)
                val vertical = Alignment.CenterVertically
                // Children are placed in a row from the start edge and centered vertically.
                val policy1: RowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, impl, 48)
                val hashCode = impl.compositeKeyHashCode.hashCode()
                val map: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
                val modifier3 = ZIndexModifierKt.materializeModifier(impl, modifier2)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(ComposeUiNode.Companion.Constructor)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(impl, policy1, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(impl, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(impl, modifier3, ComposeUiNode.Companion.SetModifier)
                val value1 = state.value
                // With no notification, an empty replace group keeps the slot layout stable and
                // the row gets no children.
                if (value1 == null) {
                    impl.startReplaceGroup(935528754)
                    impl.end(false)
                } else {
                    impl.startReplaceGroup(935528755)
                    val companion = Modifier.Companion
                    // flag chooses the layout: true puts the icon and the title text each in a
                    // wrap-width, 24dp-high Box centered on its content, with a 16dp spacer
                    // between them; false puts the icon and the body text directly in the row.
                    if (flag) {
                        impl.startReplaceGroup(-157148714)
                        val modifier4 = SizeKt.height_3ABfNKs(
                            SizeKt.`wrapContentWidth$default`(companion, 3),
                            StbTypeKt.getAppDimens(impl).value24dp
                        )
                        val alignment = Alignment.Center
                        val policy2: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
                        val hashCode1 = impl.compositeKeyHashCode.hashCode()
                        val map1: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
                        val modifier5 = ZIndexModifierKt.materializeModifier(impl, modifier4)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(ComposeUiNode.Companion.Constructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, policy2, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(impl, map1, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        `Colors$$ExternalSyntheticOutline0`.m(hashCode1, impl, ComposeUiNode.Companion.SetCompositeKeyHash, impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(impl, modifier5, ComposeUiNode.Companion.SetModifier)
                        val icon = value1.icon
                        // The icon is optional; a null icon still opens and closes a group with
                        // its own key, so both cases keep their slots apart.
                        if (icon == null) {
                            impl.startReplaceGroup(568449698)
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(568449699)
                            // The icon number is converted with toInt() and used as the resource
                            // id for painterResource.
                            val intValue = icon.toInt()
                            val modifier6 = SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value18dp)
                            val constantDark = StbTypeKt.getAppColors(impl).textAndIcons.constantDark
                            IconKt.Icon_ww6aTOc_2(
                                WorkManagerImplExtKt.painterResource(intValue, impl, 0), null,
                                modifier6, constantDark, impl, Painter.`$stable` or 0x30, 0
                            )
                            impl.end(false)
                        }
                        // Closes the icon Box node; the spacer and the text Box follow as siblings
                        // in the row.
                        impl.end(true)
                        OffsetKt.Spacer(impl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value16dp))
                        val modifier6 = SizeKt.height_3ABfNKs(
                            SizeKt.`wrapContentWidth$default`(companion, 3),
                            StbTypeKt.getAppDimens(impl).value24dp
                        )
                        val policy3: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
                        val hashCode2 = impl.compositeKeyHashCode.hashCode()
                        val map2: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
                        val modifier7 = ZIndexModifierKt.materializeModifier(impl, modifier6)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(ComposeUiNode.Companion.Constructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, policy3, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(impl, map2, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        `Colors$$ExternalSyntheticOutline0`.m(hashCode2, impl, ComposeUiNode.Companion.SetCompositeKeyHash, impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(impl, modifier7, ComposeUiNode.Companion.SetModifier)
                        // The text comes from translating textResId through the localizator taken
                        // from composition locals, so a change of LocalAppLocalizator recomposes
                        // it.
                        val localizator = impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator
                        val textResId = value1.textResId
                        val s = localizator.engine.translateById(textResId)
                        MobileButtonsKt.TextTitle1B16Bold_BpUwfb0(
                            0, 0, 0, 57,
                            StbTypeKt.getAppColors(impl).textAndIcons.constantDark, impl, null, null, s
                        )
                        // end(true) closes the text Box node, and end(false) closes the flag-true
                        // replace group.
                        impl.end(true)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-155733781)
                        // This layout has no wrapping Boxes: the icon, when present, is emitted
                        // straight into the row.
                        val icon = value1.icon
                        if (icon == null) {
                            impl.startReplaceGroup(-155705014)
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(-155705013)
                            val intValue = icon.toInt()
                            val modifier4 = SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value18dp)
                            val constantDark = StbTypeKt.getAppColors(impl).textAndIcons.constantDark
                            IconKt.Icon_ww6aTOc_2(
                                WorkManagerImplExtKt.painterResource(intValue, impl, 0), null,
                                modifier4, constantDark, impl, Painter.`$stable` or 0x30, 0
                            )
                            `ViewBuilder$$ExternalSyntheticOutline0`.m(companion, StbTypeKt.getAppDimens(impl).value12dp, impl, false)
                        }
                        // The body text uses the same translation of textResId as the flag-true
                        // layout, but is drawn with a body text style.
                        val localizator = impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator
                        val textResId = value1.textResId
                        DecodeUtils.TextBodyB1Size14_VE2p6Qo(
                            null, localizator.engine.translateById(textResId),
                            StbTypeKt.getAppColors(impl).textAndIcons.constantDark, 2, 0, null, null, 0, null,
                            impl, 3072, 497
                        )
                        impl.end(false)
                    }
                    // Closes the replace group opened for a non-null notification.
                    impl.end(false)
                }
                // Closes the Row node opened above; like the other composable branches, this one
                // returns Unit.
                impl.end(true)
                return unit
            }
        }
    }
}
