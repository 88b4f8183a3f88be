/*
 * Abstract base for set-top-box fragments that wires a view model, a layout and an outside event
 * manager into the fragment lifecycle, then builds theme-dependent colour state lists and
 * drawables. onCreateView, which subclasses cannot override, first asks the subclass for its view
 * model and then inflates the layout id it supplies without attaching it to the container.
 * onViewCreated then calls provideOutSideEventManager, reads the selected AppTheme into
 * currentTheme, resolves a fixed palette of colours and four drawables against the application
 * context, and builds selectors whose colours depend on whether the theme is in the light group or
 * the dark group. The two lateinit fields are set only by these callbacks, so they must not be
 * read before onCreateView and onViewCreated have run.
 */
package com.tordanor.android.base_ui.stb.base_controls

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.transition.ViewGroupUtils

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.presentation.stb.StbMediaViewModel

import okio.Utf8

/**
 * Subclasses supply the layout, the view model, the navigation identity and the outside event
 * manager through the abstract members. The shared lifecycle steps live here.
 */
abstract class StbBaseMvvmFragment<out VM : StbBaseViewModel> : StbBaseFragment() {

    /**
     * Assigned from provideViewModel at the start of each onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: StbBaseViewModel
    /**
     * Captured in onViewCreated from the app config. It reflects the theme selected at view
     * creation and is not refreshed if the config changes while the view is alive.
     */
    lateinit var currentTheme: AppTheme
    /**
     * Returns the NavigationItems value the concrete fragment reports as its own. It is not called
     * by the code here.
     */
    abstract fun getFragmentNavigationItemIdentification(): NavigationItems

    /**
     * Must return a layout resource id. onCreateView inflates it for the fragment's root view.
     */
    @LayoutRes
    abstract fun provideLayoutId(): Int

    /**
     * Hook run from onViewCreated right after super.onViewCreated. It runs before currentTheme is
     * assigned, so an implementation must not read currentTheme.
     */
    abstract fun provideOutSideEventManager()

    /**
     * Called once per onCreateView, not once per fragment. When a fragment's view is destroyed and
     * recreated, for example on returning from the back stack, it runs again and the result
     * replaces viewModel.
     */
    abstract fun provideViewModel(): StbMediaViewModel

    /**
     * Final, so every subclass gets the same order: the view model is obtained before the view
     * exists. Passing false for attachToRoot leaves attaching the view to the fragment manager, as
     * fragments require.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = provideViewModel()
        return inflater.inflate(provideLayoutId(), container, false)
    }

    /**
     * Adds nothing beyond the platform teardown. Subclasses overriding it should still call super.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Final, so subclasses cannot add resume logic here. The log uses javaClass.name, which is the
     * runtime subclass, so each concrete fragment appears under its own name.
     */
    final override fun onResume() {
        super.onResume()
        SPlog.d("app", " onResume " + javaClass.name + " ")
    }

    /**
     * Open for overriding. An override that skips super leaves provideOutSideEventManager uncalled
     * and currentTheme unassigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provideOutSideEventManager()
        context
        // The message concatenates the fragment's toString and a newline before the callback name,
        // so it spans two log lines.
        SPlog.d("StbBaseMvvmFr", "fragment " + this + "\nonViewCreated")

        // Decides which of the two branches below runs, so it must come before the palette is
        // built.
        currentTheme = AppConfigProvider.config.selectedAppTheme

        // apply makes the application context the receiver and with makes the theme the receiver.
        // Inside, applicationContext comes from that context, while the bare this in the when
        // below is the AppTheme.
        view.context.applicationContext.apply {
           with(currentTheme) {
                val appContext = applicationContext
                // Every colour is resolved once per view creation and shared by both theme
                // branches. Each branch uses only a subset of them.
                val mob_text_grey_979ca9_id = ViewGroupUtils.getColorById(R.color.mob_text_grey_979CA9, appContext)
                val mob_text_white_id = ViewGroupUtils.getColorById(R.color.mob_text_white, appContext)
                val mob_bg_black_323d47 = ViewGroupUtils.getColorById(R.color.mob_bg_black_323D47, appContext)
                val mob_bg_black_where_logo_id = ViewGroupUtils.getColorById(R.color.mob_bg_black_465361, appContext)
                val mob_color_accent_dark_id = ViewGroupUtils.getColorById(R.color.mob_color_accent_dark, appContext)
                val mob_color_accent_light_id = ViewGroupUtils.getColorById(R.color.mob_color_accent_light, appContext)
                val mob_text_black_323d47 = ViewGroupUtils.getColorById(R.color.mob_text_black_323d47, appContext)
                val mob_bg_F4F7FA_blue = ViewGroupUtils.getColorById(R.color.mob_bg_F4F7FA, appContext)
                val mob_bg_F4F7FA_with_opacity = ViewGroupUtils.getColorById(R.color.mob_bg_F4F7FA_WITH_OPACITY, appContext)
                val stb_dark_text_grey_9AA1B4 = ViewGroupUtils.getColorById(R.color.stb_dark_text_grey_9AA1B4, appContext)
                val big_stone_with_opacity = ViewGroupUtils.getColorById(R.color.big_stone_with_opacity, appContext)
                val mob_bg_froly_pink = ViewGroupUtils.getColorById(R.color.froly, appContext)
                val mob_white = ViewGroupUtils.getColorById(R.color.white, appContext)
                val mob_black = ViewGroupUtils.getColorById(R.color.black, appContext)
                val link_water = ViewGroupUtils.getColorById(R.color.link_water, appContext)
                val east_bay = ViewGroupUtils.getColorById(R.color.east_bay, appContext)
                val tangaroa = ViewGroupUtils.getColorById(R.color.tangaroa, appContext)
                val waikawa_grey = ViewGroupUtils.getColorById(R.color.waikawa_grey, appContext)
                val east_bay_darker = ViewGroupUtils.getColorById(R.color.east_bay_darker, appContext)
                val royal_blue = ViewGroupUtils.getColorById(R.color.royal_blue, appContext)
                val mob_bg_black_where_logo_with_opacity = ViewGroupUtils.getColorById(R.color.mob_bg_black_465361_with_opacity, appContext)
                val mob_text_white_with_opacity = ViewGroupUtils.getColorById(R.color.mob_text_white_with_opacity, appContext)
                val maya_blue_color = ViewGroupUtils.getColorById(R.color.maya_blue_mob, appContext)
                val solitude_colored = ViewGroupUtils.getColorById(R.color.solitude_colored, appContext)
                val big_stone = ViewGroupUtils.getColorById(R.color.big_stone, appContext)
                val santas_grey = ViewGroupUtils.getColorById(R.color.santas_grey, appContext)
                val heather = ViewGroupUtils.getColorById(R.color.heather, appContext)
                val solitude_darker = ViewGroupUtils.getColorById(R.color.solitude_darker, appContext)
                val white_30_opacity = ViewGroupUtils.getColorById(R.color.white_30_opacity, appContext)
                val white_10_opacity = ViewGroupUtils.getColorById(R.color.white_10_opacity, appContext)
                val epg_light_bg_color = ViewGroupUtils.getColorById(R.color.epg_light_bg_color, appContext)
                val epg_border_line_color = ViewGroupUtils.getColorById(R.color.epg_border_line_color_23000000, appContext)
                val epg_selected_color = ViewGroupUtils.getColorById(R.color.epg_selected_color, appContext)
                // getDrawable is a nullable call, so these four are nullable. All four are loaded
                // whatever the theme, and each branch then keeps one of each pair.
                val progress_bar_bg_theme_light = appContext.getDrawable(R.drawable.stb_item_progress_bar_bg_light)
                val progress_bar_bg_theme_dark = appContext.getDrawable(R.drawable.stb_item_progress_bar_bg_dark)
                val epg_line_color_light = appContext.getDrawable(R.drawable.stb_epg_outline_light)
                val epg_line_color_dark = appContext.getDrawable(R.drawable.stb_epg_outline_dark)
                // Theme-dependent text selectors and drawables
                when (this) {
                    // The light group contains these seven themes. It mostly pairs white or royal
                    // blue with tangaroa, santas grey and big stone.
                    AppTheme.MOBILE_LIGHT_DEFAULT_THEME, AppTheme.MOBILE_RED_SPARK_THEME,
                    AppTheme.ATB_LIGHT_DEFAULT_THEME,
                    AppTheme.ATB_MIDDAY_MOUNTAIN_THEME,
                    AppTheme.ATB_FOREST_LIGHT,
                    AppTheme.ATB_SUNSET_SAPPHIRE_THEME,
                    AppTheme.ATB_TWILIGHT_SERPENTINE -> {
                        // Three-state builder fed white followed by tangaroa twice. The dark
                        // branch instead gives this name a two-state white and royal blue
                        // selector, and moves the white, tangaroa, tangaroa combination to
                        // small_default_text_selector_two.
                        val small_default_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelected(mob_white, tangaroa, tangaroa)
                        val verySmall_blue_default_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelected(royal_blue, santas_grey, santas_grey)
                        val black_grey_default_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(tangaroa, tangaroa)
                        val defaultGreenText_Black_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocused(east_bay, east_bay)
                        val greenText_Black_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocused(east_bay_darker, east_bay_darker)

                        // Two-state selector going from white to solitude_darker. The dark branch
                        // gives the same name east_bay for both states.
                        val blackWhiteSelector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, solitude_darker)
                        // Uses the Leanback variant with the same colour in all three slots, so
                        // the text shows east_bay whatever the state. The dark branch uses white
                        // in all three.
                        val defaultBlueText_Green_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelectedForLeanback(east_bay, east_bay, east_bay)
                        val defaultBlue_white_text_selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelectedForLeanback(big_stone, big_stone, big_stone)


                        val default_white_blue_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, royal_blue)
                        // Two-state focused and unfocused builder, royal blue then white. The dark
                        // branch uses the selected and unselected builder with white and tangaroa
                        // for this name.
                        val defaultBlue_black_Text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(royal_blue, mob_white)
                        val black_grey_default_text_selector_two = ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, tangaroa)
                        val heather_background_drawable = ColorDrawable(heather)

                        // BOTTOM_TOP draws its first colour at the bottom edge. The gradient
                        // therefore fades from opaque blue at the bottom to fully transparent at
                        // the top, and it is identical in both branches.
                        val bottom_gradient_shadow_epg = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(Color.BLUE, Color.TRANSPARENT))
                        // Holds Color.TRANSPARENT, whose alpha is zero, so it draws nothing
                        // visible. The dark branch builds the same drawable.
                        val default_transparent_background_30_opacity_drawable = ColorDrawable(Color.TRANSPARENT)


                        val defaultNewShortDescriptionText_Blue_Black_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelected(
                                mob_white,
                                big_stone,
                                royal_blue
                            )
                        val defaultNewShortDescriptionText_white_black_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelected(mob_white, mob_bg_black_323d47, royal_blue)
                        // Fixed colour resources here: white against tangaroa, and royal blue
                        // against santas grey in the next selector. The dark branch reads the
                        // equivalent colours from theme attributes instead.
                        val header_calendar_icon_rec_list_selector_one =
                            ViewGroupUtils.getTextColorStateListSelectedUnselected(
                                mob_white,
                                tangaroa
                            )
                        val header_calendar_icon_rec_list_selector_two =
                            ViewGroupUtils.getTextColorStateListSelectedUnselected(royal_blue, santas_grey)
                        // The !! throws NullPointerException if getDrawable returned null, so a
                        // missing light drawable fails view creation for every light theme.
                        val progress_bar_bg = progress_bar_bg_theme_light!!
                        val epg_line_color = epg_line_color_light!!

                        val small_epg_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, mob_bg_black_323d47)
                        val small_epg_text_blue_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(big_stone, big_stone)
                        val small_epg_text_selector_two = ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, mob_white)


                        // The five EPG day selectors take the same arguments in both branches. The
                        // fourth uses the hovered builder rather than selected and unselected.
                        val epg_day_selector_one = ViewGroupUtils.getTextColorStateListSelectedUnselected(
                            royal_blue,
                            solitude_darker
                        )
                        val epg_day_selector_two = ViewGroupUtils.getTextColorStateListSelectedUnselected(
                            royal_blue,
                            white_30_opacity
                        )
                        val epg_day_selector_three = ViewGroupUtils.getTextColorStateListSelectedUnselected(
                            mob_black,
                            white_30_opacity
                        )
                        val epg_day_selector_four = ViewGroupUtils.getTextColorStateListHovered(
                            royal_blue,
                            mob_white
                        )
                        val epg_day_selector_five = ViewGroupUtils.getTextColorStateListSelectedUnselected(
                            mob_black,
                            solitude_darker
                        )
                        // Same colour for both states, so the title stays santas grey regardless
                        // of focus. The dark branch matches.
                        val stb_profile_and_setting_title_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(santas_grey, santas_grey)

                        val stb_settings_details_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(east_bay_darker, east_bay_darker)
                        val stb_settings_title_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(east_bay, east_bay)
                        // Both dialog reset selectors use royal blue as the first state and differ
                        // only in the second colour: the grey 979CA9 resource here, the 323d47
                        // text resource in the next one.
                        val stb_dialog_reset_title_text_selector = ViewGroupUtils.getTextColorStateListSelectedUnselected(royal_blue, mob_text_grey_979ca9_id)
                        val stb_dialog_reset_title_text_selector_two = ViewGroupUtils.getTextColorStateListSelectedUnselected(royal_blue, mob_text_black_323d47)

                    }
                    // The dark group contains these five themes.
                    AppTheme.MOBILE_DARK_DEFAULT_THEME, AppTheme.MOBILE_GRAY_MINT_THEME,
                    AppTheme.ATB_DARK_THEME,
                    AppTheme.ATB_MIDNIGHT_MOUNTAIN_THEME,
                    AppTheme.ATB_FOREST_DARK -> {
                        // Two-state builder, so unlike the light branch there is no separate
                        // selected colour: white first, royal blue second.
                        val small_default_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, royal_blue)
                        val verySmall_blue_default_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(royal_blue, mob_white)
                        val black_grey_default_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, tangaroa)
                        val defaultBlue_black_Text_selector = ViewGroupUtils.getTextColorStateListSelectedUnselected(mob_white, tangaroa)
                        // Both states take their colours from Utf8.getColorFromAttr on the accent
                        // and body text attributes, read from the application context, rather than
                        // from fixed resources.
                        val header_calendar_icon_rec_list_selector_one =
                            ViewGroupUtils.getTextColorStateListSelectedUnselected(
                                Utf8.getColorFromAttr(appContext, R.attr.custom_theme_accent_color),
                                Utf8.getColorFromAttr(appContext, R.attr.custom_theme_body_text_color)
                            )
                        val small_default_text_selector_two =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelected(mob_white, tangaroa, tangaroa)
                        // Three-state version of the selector above: the accent attribute goes in
                        // the first slot and the body text attribute fills the other two.
                        val header_calendar_icon_rec_list_selector_two =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelected(
                                Utf8.getColorFromAttr(appContext, R.attr.custom_theme_accent_color),
                                Utf8.getColorFromAttr(appContext, R.attr.custom_theme_body_text_color),
                                Utf8.getColorFromAttr(appContext, R.attr.custom_theme_body_text_color)
                            )
                        val heather_background_drawable = ColorDrawable(heather)


                        // White in both states, so focus does not change this text colour in dark
                        // themes. The light branch switches from white to royal blue.
                        val default_white_blue_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, mob_white)
                        // Both states use the 9AA1B4 grey resource, whereas the light branch uses
                        // east_bay for this name.
                        val defaultGreenText_Black_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocused(stb_dark_text_grey_9AA1B4, stb_dark_text_grey_9AA1B4)


                        val greenText_Black_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocused(east_bay_darker, east_bay_darker)
                        val blackWhiteSelector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(east_bay, east_bay)
                        val defaultBlueText_Green_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelectedForLeanback(mob_white, mob_white, mob_white)
                        val defaultBlue_white_text_selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelectedForLeanback(mob_white, mob_white, mob_white)


                        val bottom_gradient_shadow_epg = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(Color.BLUE, Color.TRANSPARENT))
                        val default_transparent_background_30_opacity_drawable = ColorDrawable(Color.TRANSPARENT)

                        // Both short description selectors take the same three colours as in the
                        // light branch, so this part of the palette does not depend on the theme
                        // group.
                        val defaultNewShortDescriptionText_Blue_Black_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelected(
                                mob_white,
                                big_stone,
                                royal_blue
                            )
                        val defaultNewShortDescriptionText_white_black_Selector =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocusedOrSelected(
                                mob_white,
                                mob_bg_black_323d47,
                                royal_blue
                            )
                        // The !! throws NullPointerException if the dark drawable could not be
                        // loaded, failing view creation for every dark theme.
                        val progress_bar_bg = progress_bar_bg_theme_dark!!
                        val epg_line_color = epg_line_color_dark!!

                        val small_epg_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, mob_bg_black_323d47)
                        val small_epg_text_blue_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(big_stone, big_stone)
                        val small_epg_text_selector_two =
                            ViewGroupUtils.getTextColorStateListFocusedUnfocused(mob_white, mob_white)

                        // These lines repeat the light branch's arguments unchanged, including the
                        // hovered fourth selector.
                        val epg_day_selector_one = ViewGroupUtils.getTextColorStateListSelectedUnselected(royal_blue, solitude_darker)
                        val epg_day_selector_two = ViewGroupUtils.getTextColorStateListSelectedUnselected(royal_blue, white_30_opacity)
                        val epg_day_selector_three = ViewGroupUtils.getTextColorStateListSelectedUnselected(mob_black, white_30_opacity)
                        val epg_day_selector_four = ViewGroupUtils.getTextColorStateListHovered(royal_blue, mob_white)
                        val epg_day_selector_five = ViewGroupUtils.getTextColorStateListSelectedUnselected(mob_black, solitude_darker)

                        val stb_profile_and_setting_title_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(santas_grey, santas_grey)


                        // Settings text selectors, unchanged from the light branch:
                        // east_bay_darker for details and east_bay for titles, each identical
                        // across states.
                        val stb_settings_details_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(east_bay_darker, east_bay_darker)
                        val stb_settings_title_text_selector = ViewGroupUtils.getTextColorStateListFocusedUnfocused(east_bay, east_bay)

                        val stb_dialog_reset_title_text_selector = ViewGroupUtils.getTextColorStateListSelectedUnselected(royal_blue, mob_text_grey_979ca9_id)
                        val stb_dialog_reset_title_text_selector_two = ViewGroupUtils.getTextColorStateListSelectedUnselected(royal_blue, mob_text_black_323d47)
                    }
                }
                // Built after the when, so it is created for every theme in either group, with
                // black as the first state and white as the second.
                val black_white_selected_text_selector = ViewGroupUtils.getTextColorStateListSelectedUnselected(mob_black, mob_white)
            }
        }

    }
}
