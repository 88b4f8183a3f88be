/*
 * Holds one function object from Any? to Any whose behavior is picked by classId. Most branches
 * cast the argument to SemanticsPropertyReceiver, set a fixed test tag and return Unit. A few
 * branches compute values instead: a full-row grid span, a gradient drawn over content, an integer
 * scaling and a string length check. Each branch casts p0 to the type it expects, so an argument
 * of another type throws ClassCastException.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * classId is fixed at construction, so an instance always runs the same branch. Any id outside 0
 * to 28 falls to the else branch.
 */
class InitPhoneScreenKtExternalSyntheticLambda0(val classId: Int) : (Any?) -> Any {

	override fun invoke(p0: Any?): Any {
		when (classId) {
			0 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "PHONE_NUMBER"
				return Unit
			}

			1 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "EVENT_LIST_SCREEN_ROOT"
				return Unit
			}

			2 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "EVENT_HEADER_CATEGORIES"
				return Unit
			}

			3 -> {
				p0 as LazyGridItemSpanScope
				// Makes the item take maxLineSpan, so it fills a whole line of the lazy grid.
				return GridItemSpan(p0.maxLineSpan)
			}

			4 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "EVENT_SCREEN_ROOT"
				return Unit
			}

			5 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "stb_player_subtitles_button"
				return Unit
			}

			6 -> {
				// Only checks the type and returns Unit; an argument that is not a BaseNameEntity
				// throws.
				p0 as BaseNameEntity
				return Unit
			}

			7 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "sign_in_link"
				return Unit
			}

			8 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "input_email"
				return Unit
			}

			9 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "input_username"
				return Unit
			}

			10 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "input_password"
				return Unit
			}

			11 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "input_confirm_password"
				return Unit
			}

			12 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "submit_button"
				return Unit
			}

			13 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "input_password"
				return Unit
			}

			14 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "input_email"
				return Unit
			}

			15 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "input_username"
				return Unit
			}

			16 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "input_confirm_password"
				return Unit
			}

			17 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "submit_button"
				return Unit
			}

			18 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "SUBMIT_PHONE_NUMBER"
				return Unit
			}

			19 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "USER_LOGIN"
				return Unit
			}

			20 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "SUBMIT_LOGIN"
				return Unit
			}

			21 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "USER_PASSWORD"
				return Unit
			}

			22 -> {
				p0 as CacheDrawScope
				// Vertical fade from black at the bottom to translucent black at the top
				val gradient = Brush.verticalGradient(
					0.0f to Color.Black,
					1.0f to Color.Black.copy(alpha = 0.2f),
					startY = p0.size.height,
					endY = 0.0f,
				)
				// The content is drawn first and the rectangle after it, so the gradient covers
				// the content.
				return p0.onDrawWithContent {
					drawContent()
					drawRect(gradient)
				}
			}

			23 -> {
				p0 as Int
				// Negates and then doubles, so 3 gives -6. Int.MIN_VALUE negates to itself and
				// then wraps to 0 when doubled.
				return p0.unaryMinus() * 2
			}

			24 -> {
				p0 as String
				// Accepts strings of 1 to 60 characters inclusive. An empty string or one of 61
				// characters gives false.
				return p0.length in 1..60
			}

			25 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "USER_PASSWORD"
				return Unit
			}

			26 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "SUBMIT_LOGIN"
				return Unit
			}

			27 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "LOGIN_SCREEN_ROOT"
				return Unit
			}

			28 -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "USER_LOGIN"
				return Unit
			}

			else -> {
				p0 as SemanticsPropertyReceiver
				p0.testTag = "USER_PASSWORD"
				return Unit
			}
		}
	}
}
