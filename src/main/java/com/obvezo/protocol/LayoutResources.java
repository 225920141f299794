/*
 * Maps 24 names to fixed int values. The first 21 literals run from 2130903040 to 2130903060,
 * rising by one per declared field, so abs__action_mode_bar, the seventh, holds 2130903046. Only
 * device_row is a blank final, and the static block gives it 2130903064.
 */
package com.obvezo.protocol;

public final class LayoutResources {
    
    public static final int abs__action_bar_home = 2130903040;
    
    public static final int abs__action_bar_tab = 2130903041;
    
    public static final int abs__action_bar_tab_bar_view = 2130903042;
    
    public static final int abs__action_bar_title_item = 2130903043;
    
    public static final int abs__action_menu_item_layout = 2130903044;
    
    public static final int abs__action_menu_layout = 2130903045;
    
    public static final int abs__action_mode_bar = 2130903046;
    
    public static final int abs__action_mode_close_item = 2130903047;
    
    public static final int abs__activity_chooser_view = 2130903048;
    
    public static final int abs__activity_chooser_view_list_item = 2130903049;
    
    public static final int abs__list_menu_item_checkbox = 2130903050;
    
    public static final int abs__list_menu_item_icon = 2130903051;
    
    public static final int abs__list_menu_item_radio = 2130903052;
    
    public static final int abs__popup_menu_item_layout = 2130903053;
    
    public static final int abs__screen_action_bar = 2130903054;
    
    public static final int abs__screen_action_bar_overlay = 2130903055;
    
    public static final int abs__screen_simple = 2130903056;
    
    public static final int abs__screen_simple_overlay_action_mode = 2130903057;
    
    public static final int abs__search_dropdown_item_icons_2line = 2130903058;
    
    public static final int abs__search_view = 2130903059;
    
    public static final int abs__simple_dropdown_hint = 2130903060;
    
    /**
     * Because it is assigned in the static block, it is read at run time, whereas its neighbours
     * are copied into callers.
     */
    public static final int device_row;
    
    /**
     * The two sherlock_ entries are literals again, holding 2130903066 and 2130903067. This leaves
     * 2130903061 to 2130903063 and 2130903065 unused in this class.
     */
    public static final int sherlock_spinner_dropdown_item = 2130903066;
    
    public static final int sherlock_spinner_item = 2130903067;
    
    static {
        device_row = 2130903064;
    }
}
