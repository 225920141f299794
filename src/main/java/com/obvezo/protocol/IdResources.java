/*
 * Maps 52 names to fixed int values. The 50 literal constants use every value from 2131361792 to
 * 2131361841 exactly once. Unlike DrawableResources and LayoutResources, the fields are declared
 * alphabetically by name rather than in value order. device_icon and name are blank finals that
 * the static block sets to 2131361854 and 2131361855.
 */
package com.obvezo.protocol;

public final class IdResources {
    
    /**
     * This field is declared first yet holds 2131361824, so search for a number rather than
     * relying on position. The lowest value is abs__home at 2131361792 and the highest is
     * abs__search_voice_btn at 2131361841.
     */
    public static final int abs__action_bar = 2131361824;
    
    public static final int abs__action_bar_container = 2131361823;
    
    public static final int abs__action_bar_subtitle = 2131361809;
    
    public static final int abs__action_bar_title = 2131361808;
    
    public static final int abs__action_context_bar = 2131361825;
    
    public static final int abs__action_menu_divider = 2131361794;
    
    public static final int abs__action_menu_presenter = 2131361795;
    
    public static final int abs__action_mode_bar = 2131361829;
    
    public static final int abs__action_mode_bar_stub = 2131361828;
    
    public static final int abs__action_mode_close_button = 2131361812;
    
    public static final int abs__activity_chooser_view_content = 2131361813;
    
    public static final int abs__checkbox = 2131361820;
    
    public static final int abs__content = 2131361826;
    
    public static final int abs__default_activity_button = 2131361816;
    
    public static final int abs__expand_activities_button = 2131361814;
    
    public static final int abs__home = 2131361792;
    
    public static final int abs__icon = 2131361818;
    
    public static final int abs__image = 2131361815;
    
    public static final int abs__imageButton = 2131361810;
    
    public static final int abs__list_item = 2131361817;
    
    public static final int abs__progress_circular = 2131361796;
    
    public static final int abs__progress_horizontal = 2131361797;
    
    public static final int abs__radio = 2131361821;
    
    public static final int abs__search_badge = 2131361832;
    
    public static final int abs__search_bar = 2131361831;
    
    public static final int abs__search_button = 2131361833;
    
    public static final int abs__search_close_btn = 2131361838;
    
    public static final int abs__search_edit_frame = 2131361834;
    
    public static final int abs__search_go_btn = 2131361840;
    
    public static final int abs__search_mag_icon = 2131361835;
    
    public static final int abs__search_plate = 2131361836;
    
    public static final int abs__search_src_text = 2131361837;
    
    public static final int abs__search_voice_btn = 2131361841;
    
    public static final int abs__shortcut = 2131361822;
    
    public static final int abs__split_action_bar = 2131361827;
    
    public static final int abs__submit_area = 2131361839;
    
    public static final int abs__textButton = 2131361811;
    
    public static final int abs__title = 2131361819;
    
    public static final int abs__up = 2131361793;
    
    /**
     * A blank final like name below: it is assigned once in the static block, is not copied into
     * readers, and cannot be a switch case label.
     */
    public static final int device_icon;
    
    /**
     * The names without the abs__ prefix, other than edit_query, device_icon and name, fill
     * 2131361798 through 2131361807. edit_query sits inside the abs__ block at 2131361830.
     */
    public static final int disableHome = 2131361802;
    
    public static final int edit_query = 2131361830;
    
    public static final int homeAsUp = 2131361803;
    
    public static final int listMode = 2131361799;
    
    public static final int name;
    
    public static final int normal = 2131361800;
    
    public static final int showCustom = 2131361804;
    
    public static final int showHome = 2131361805;
    
    public static final int showTitle = 2131361806;
    
    public static final int tabMode = 2131361801;
    
    public static final int useLogo = 2131361807;
    
    public static final int wrap_content = 2131361798;
    
    static {
        // Leaves 2131361842 through 2131361853 unused in this class.
        device_icon = 2131361854;
        name = 2131361855;
    }
}
