/*
 * Draws a header above a horizontal row of items. The header has a one-line heading, an optional
 * "see all" link with an arrow, an optional subtitle of up to two lines and a 16dp gap, and the
 * row itself comes last. All inputs are kept as fields and drawn when invoke(modifier) is called
 * from a composable context. Only title, subtitle and onSeeAllClick shape the header; every other
 * field goes unchanged to MobileBaseHorizontalRowWithHeaderContent. Text sizes switch on
 * AppConfigProvider.config.isPhone, and the "see all" label is translated through
 * LocalAppLocalizator.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B24Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS18
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Holds one header-plus-row configuration; most fields are never read here and are only forwarded
 * positionally to the row content call at the end of invoke.
 */
@Suppress("FunctionName")
class MobileBaseHorizontalRowHeaderColumn(
    private val title: String,
    private val subtitle: String,
    private val click: (Any?, Any?) -> Unit,
    private val listState: LazyListState,
    private val rowWidth: Dp,
    private val headerHeight: Dp,
    private val contentItem: @Composable (item: Any?, modifier: Modifier) -> Unit,
    private val dto: ListDto<*>,
    private val spacing: Float,
    private val loadPageIfNeed: (Any?) -> Unit,
    private val entity: BaseNameEntity?,
    private val isVisible: Boolean,
    private val hasHeader: Boolean,
    private val wrapHeight: Boolean,
    private val onSeeAllClick: (() -> Unit)?
) {
    /**
     * Builds a top-aligned, start-aligned Column, so the header, subtitle, gap and row stack in
     * that order with no extra vertical spacing.
     */
    @Composable
    fun invoke(modifier: Modifier) {
        Column(
            modifier = modifier.semantics {
                // Accessibility services read the whole column as the title; the this@ label makes
                // sure the class's title property is read inside the semantics block.
                contentDescription = this@MobileBaseHorizontalRowHeaderColumn.title
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The Box lets the heading and the "see all" row share one line, aligned to
            // CenterStart and CenterEnd, inside a 16dp inset on each side.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = getAppDimens().value16dp)
            ) {

                // Both branches set the same alignment, width share, heading semantics, colour and
                // one-line limit; only the text style differs between phone and non-phone.
                if (AppConfigProvider.config.isPhone) {
                    // With a "see all" callback the title takes 0.69 of the Box width, otherwise
                    // all of it. For example, a 360dp screen minus 2 × 16dp padding leaves 328dp,
                    // so the title gets about 226dp and the remaining share is left for the
                    // end-aligned link.
                    TextTitleS20(
                        text = title,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .fillMaxWidth(if (onSeeAllClick == null) 1f else 0.69f)
                            .semantics {
                                // Marks the title as a heading so screen readers can jump between
                                // row headers.
                                heading()
                            },
                        color = getAppColors().textAndIcons.primary,
                        maxLines = 1
                    );
                } else {
                    TextTitle1B24Bold(
                        text = title,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .fillMaxWidth(if (onSeeAllClick == null) 1f else 0.69f)
                            .semantics {
                                heading()
                            },
                        color = getAppColors().textAndIcons.primary,
                        maxLines = 1
                    );
                }
                // The tappable "see all" row exists only when a callback is supplied, which keeps
                // it in step with the 0.69 width chosen for the title.
                if (onSeeAllClick != null) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .clickable(
                                interactionSource = remember {
                                    // remember keeps one interaction source across recompositions,
                                    // so press state and the indication from LocalIndication are
                                    // not reset each frame.
                                    MutableInteractionSource()
                                },
                                indication = LocalIndication.current,
                                onClick = onSeeAllClick
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {

                        // The label comes from the localizator by resource id and uses a smaller
                        // bold style on phones.
                        if (AppConfigProvider.config.isPhone) {
                            TextLabel1B16Bold(
                                text = LocalAppLocalizator.current.engine.translateById(R.string.see_all),
                                color = getAppColors().textAndIcons.primary,
                                maxLines = 1
                            )
                        } else {
                            TextLabel1B18Bold(
                                text = LocalAppLocalizator.current.engine.translateById(R.string.see_all),
                                color = getAppColors().textAndIcons.primary,
                                maxLines = 1
                            )
                        }

                        // Fixed 8dp gap between the label and the arrow.
                        Spacer(modifier = Modifier.width(getAppDimens().value8dp))

                        // The auto-mirrored arrow flips in right-to-left layouts, so it still
                        // points in reading direction.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
                            tint = getAppColors().textAndIcons.primary,
                            contentDescription = "",
                            modifier = Modifier.width(IntrinsicSize.Max)
                        )
                    }
                }

            }

            // An empty subtitle adds nothing, not even its padding, so the 16dp gap below then
            // follows the header directly.
            if (subtitle.isNotEmpty()) {
                if (AppConfigProvider.config.isPhone) {
                    TextTitleS16(
                        text = subtitle,
                        color = getAppColors().textAndIcons.primary,
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier.padding(horizontal = getAppDimens().value16dp),
                        maxLines = 2
                    )
                } else {
                    TextTitleS18(
                        text = subtitle,
                        color = getAppColors().textAndIcons.primary,
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier.padding(horizontal = getAppDimens().value16dp),
                        maxLines = 2
                    )
                }
            }

            // Always present, so the row keeps the same distance from the header whether or not
            // there is a subtitle.
            Spacer(
                modifier = Modifier.height(getAppDimens().value16dp)
            )

            // Arguments are positional, and headerHeight is passed before rowWidth here, the
            // reverse of the constructor order; any change to this list must be checked against
            // the callee.
            MobileBaseHorizontalRowWithHeaderContent(
                click,
                listState,
                headerHeight,
                rowWidth,
                contentItem,
                dto,
                spacing,
                loadPageIfNeed,
                entity,
                isVisible,
                hasHeader,
                wrapHeight
            )
        };
    }
}
