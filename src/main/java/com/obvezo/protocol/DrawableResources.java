/*
 * Maps 114 names to fixed int values and holds no logic or instance state. The first 112 are
 * literal constants that form one unbroken run, 2130837504 up to 2130837615. They are numbered in
 * the same order as the names are declared, which is alphabetical. The last two, device_computer
 * and device_mobile, are blank finals that the static block fills with 2130837626 and 2130837627.
 * Callers only read the fields, and nothing here maps a value back to its name.
 */
package com.obvezo.protocol;

/**
 * Fields initialized with a literal are compile-time constants, so the compiler copies their
 * values into every class that reads them. After a number here changes, those readers must be
 * recompiled or they keep the old value.
 */
public final class DrawableResources {
    
    /**
     * Each value in the run is one more than the one above it, so the field declared at position
     * n, counting from zero, holds 2130837504 + n. For example, abs__ab_solid_dark_holo is eighth
     * and holds 2130837504 + 7 = 2130837511.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 2130837504;
    
    /**
     * No two fields share a value, and nothing in this class checks for clashes, so a new entry
     * needs a number not already used here.
     */
    public static final int abs__ab_bottom_solid_inverse_holo = 2130837505;
    
    public static final int abs__ab_bottom_solid_light_holo = 2130837506;
    
    public static final int abs__ab_bottom_transparent_dark_holo = 2130837507;
    
    public static final int abs__ab_bottom_transparent_light_holo = 2130837508;
    
    public static final int abs__ab_share_pack_holo_dark = 2130837509;
    
    public static final int abs__ab_share_pack_holo_light = 2130837510;
    
    public static final int abs__ab_solid_dark_holo = 2130837511;
    
    public static final int abs__ab_solid_light_holo = 2130837512;
    
    public static final int abs__ab_solid_shadow_holo = 2130837513;
    
    public static final int abs__ab_stacked_solid_dark_holo = 2130837514;
    
    public static final int abs__ab_stacked_solid_light_holo = 2130837515;
    
    public static final int abs__ab_stacked_transparent_dark_holo = 2130837516;
    
    public static final int abs__ab_stacked_transparent_light_holo = 2130837517;
    
    public static final int abs__ab_transparent_dark_holo = 2130837518;
    
    public static final int abs__ab_transparent_light_holo = 2130837519;
    
    /**
     * Dark and light variants sit on neighbouring numbers with dark first, as in 2130837520 and
     * 2130837521 here and in the btn_cab_done pairs below.
     */
    public static final int abs__activated_background_holo_dark = 2130837520;
    
    public static final int abs__activated_background_holo_light = 2130837521;
    
    public static final int abs__btn_cab_done_default_holo_dark = 2130837522;
    
    public static final int abs__btn_cab_done_default_holo_light = 2130837523;
    
    public static final int abs__btn_cab_done_focused_holo_dark = 2130837524;
    
    public static final int abs__btn_cab_done_focused_holo_light = 2130837525;
    
    public static final int abs__btn_cab_done_holo_dark = 2130837526;
    
    public static final int abs__btn_cab_done_holo_light = 2130837527;
    
    public static final int abs__btn_cab_done_pressed_holo_dark = 2130837528;
    
    public static final int abs__btn_cab_done_pressed_holo_light = 2130837529;
    
    public static final int abs__cab_background_bottom_holo_dark = 2130837530;
    
    public static final int abs__cab_background_bottom_holo_light = 2130837531;
    
    public static final int abs__cab_background_top_holo_dark = 2130837532;
    
    public static final int abs__cab_background_top_holo_light = 2130837533;
    
    /**
     * The icon entries run from 2130837534 to 2130837557, which is 24 values in declaration order.
     */
    public static final int abs__ic_ab_back_holo_dark = 2130837534;
    
    public static final int abs__ic_ab_back_holo_light = 2130837535;
    
    public static final int abs__ic_cab_done_holo_dark = 2130837536;
    
    public static final int abs__ic_cab_done_holo_light = 2130837537;
    
    public static final int abs__ic_clear = 2130837538;
    
    public static final int abs__ic_clear_disabled = 2130837539;
    
    public static final int abs__ic_clear_holo_light = 2130837540;
    
    public static final int abs__ic_clear_normal = 2130837541;
    
    public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837542;
    
    public static final int abs__ic_clear_search_api_holo_light = 2130837543;
    
    public static final int abs__ic_commit_search_api_holo_dark = 2130837544;
    
    public static final int abs__ic_commit_search_api_holo_light = 2130837545;
    
    public static final int abs__ic_go = 2130837546;
    
    public static final int abs__ic_go_search_api_holo_light = 2130837547;
    
    public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837548;
    
    public static final int abs__ic_menu_moreoverflow_holo_light = 2130837549;
    
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837550;
    
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837551;
    
    public static final int abs__ic_menu_share_holo_dark = 2130837552;
    
    public static final int abs__ic_menu_share_holo_light = 2130837553;
    
    public static final int abs__ic_search = 2130837554;
    
    public static final int abs__ic_search_api_holo_light = 2130837555;
    
    public static final int abs__ic_voice_search = 2130837556;
    
    public static final int abs__ic_voice_search_api_holo_light = 2130837557;
    
    public static final int abs__item_background_holo_dark = 2130837558;
    
    public static final int abs__item_background_holo_light = 2130837559;
    
    /**
     * The list entries span 2130837560 to 2130837572, thirteen values from
     * abs__list_activated_holo to abs__list_selector_holo_light.
     */
    public static final int abs__list_activated_holo = 2130837560;
    
    public static final int abs__list_divider_holo_dark = 2130837561;
    
    public static final int abs__list_divider_holo_light = 2130837562;
    
    public static final int abs__list_focused_holo = 2130837563;
    
    public static final int abs__list_longpressed_holo = 2130837564;
    
    public static final int abs__list_pressed_holo_dark = 2130837565;
    
    public static final int abs__list_pressed_holo_light = 2130837566;
    
    public static final int abs__list_selector_background_transition_holo_dark = 2130837567;
    
    public static final int abs__list_selector_background_transition_holo_light = 2130837568;
    
    public static final int abs__list_selector_disabled_holo_dark = 2130837569;
    
    public static final int abs__list_selector_disabled_holo_light = 2130837570;
    
    public static final int abs__list_selector_holo_dark = 2130837571;
    
    public static final int abs__list_selector_holo_light = 2130837572;
    
    public static final int abs__menu_dropdown_panel_holo_dark = 2130837573;
    
    public static final int abs__menu_dropdown_panel_holo_light = 2130837574;
    
    public static final int abs__progress_bg_holo_dark = 2130837575;
    
    public static final int abs__progress_bg_holo_light = 2130837576;
    
    public static final int abs__progress_horizontal_holo_dark = 2130837577;
    
    public static final int abs__progress_horizontal_holo_light = 2130837578;
    
    public static final int abs__progress_medium_holo = 2130837579;
    
    public static final int abs__progress_primary_holo_dark = 2130837580;
    
    public static final int abs__progress_primary_holo_light = 2130837581;
    
    public static final int abs__progress_secondary_holo_dark = 2130837582;
    
    public static final int abs__progress_secondary_holo_light = 2130837583;
    
    public static final int abs__search_dropdown_dark = 2130837584;
    
    public static final int abs__search_dropdown_light = 2130837585;
    
    /**
     * The twelve spinner entries hold 2130837586 through 2130837597.
     */
    public static final int abs__spinner_48_inner_holo = 2130837586;
    
    public static final int abs__spinner_48_outer_holo = 2130837587;
    
    public static final int abs__spinner_ab_default_holo_dark = 2130837588;
    
    public static final int abs__spinner_ab_default_holo_light = 2130837589;
    
    public static final int abs__spinner_ab_disabled_holo_dark = 2130837590;
    
    public static final int abs__spinner_ab_disabled_holo_light = 2130837591;
    
    public static final int abs__spinner_ab_focused_holo_dark = 2130837592;
    
    public static final int abs__spinner_ab_focused_holo_light = 2130837593;
    
    public static final int abs__spinner_ab_holo_dark = 2130837594;
    
    public static final int abs__spinner_ab_holo_light = 2130837595;
    
    public static final int abs__spinner_ab_pressed_holo_dark = 2130837596;
    
    public static final int abs__spinner_ab_pressed_holo_light = 2130837597;
    
    public static final int abs__tab_indicator_ab_holo = 2130837598;
    
    public static final int abs__tab_selected_focused_holo = 2130837599;
    
    public static final int abs__tab_selected_holo = 2130837600;
    
    public static final int abs__tab_selected_pressed_holo = 2130837601;
    
    public static final int abs__tab_unselected_pressed_holo = 2130837602;
    
    /**
     * The twelve textfield entries hold 2130837603 through 2130837614.
     */
    public static final int abs__textfield_search_default_holo_dark = 2130837603;
    
    public static final int abs__textfield_search_default_holo_light = 2130837604;
    
    public static final int abs__textfield_search_right_default_holo_dark = 2130837605;
    
    public static final int abs__textfield_search_right_default_holo_light = 2130837606;
    
    public static final int abs__textfield_search_right_selected_holo_dark = 2130837607;
    
    public static final int abs__textfield_search_right_selected_holo_light = 2130837608;
    
    public static final int abs__textfield_search_selected_holo_dark = 2130837609;
    
    public static final int abs__textfield_search_selected_holo_light = 2130837610;
    
    public static final int abs__textfield_searchview_holo_dark = 2130837611;
    
    public static final int abs__textfield_searchview_holo_light = 2130837612;
    
    public static final int abs__textfield_searchview_right_holo_dark = 2130837613;
    
    public static final int abs__textfield_searchview_right_holo_light = 2130837614;
    
    /**
     * Closes the literal run at 2130837615, and the values 2130837616 through 2130837625 appear
     * nowhere in this class.
     */
    public static final int abs__toast_frame = 2130837615;
    
    /**
     * Declared without a value, this is a blank final, so the static block must assign it exactly
     * once or the class will not compile. It is not a constant expression, so readers fetch it at
     * run time, which triggers class initialization. It also cannot serve as a switch case label.
     */
    public static final int device_computer;
    
    /**
     * Follows the same blank-final rules, and its value is set right after device_computer's.
     */
    public static final int device_mobile;
    
    static {
        // Runs once when the class is first initialized. The two values are consecutive and differ
        // from every literal above.
        device_computer = 2130837626;
        device_mobile = 2130837627;
    }
}
