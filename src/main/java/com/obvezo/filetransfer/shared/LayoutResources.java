/*
 * Re-exposes the layout resource ids from R.layout as int constants with unchanged names, resolved
 * against the R class of this package. Each is set once when the class initializes, so any Android
 * call that takes a layout id, such as LayoutInflater.inflate, accepts LayoutResources.x in place
 * of R.layout.x.
 */
package com.obvezo.filetransfer.shared;

public final class LayoutResources {

    /**
     * Each field below reads the R.layout entry of the same name; a layout renamed or removed in R
     * must be renamed or removed here as well.
     */
    public static final int activity_discovery = R.layout.activity_discovery;
    public static final int activity_file_chooser = R.layout.activity_file_chooser;
    public static final int activity_receive_files = R.layout.activity_receive_files;
    public static final int device_row = R.layout.device_row;
    public static final int file = R.layout.file;
    public static final int sherlock_spinner_item = R.layout.sherlock_spinner_item;
    public static final int sherlock_spinner_dropdown_item = R.layout.sherlock_spinner_dropdown_item;
    public static final int abs__action_bar_home = R.layout.abs__action_bar_home;
    public static final int abs__action_bar_tab = R.layout.abs__action_bar_tab;
    public static final int abs__action_bar_tab_bar_view = R.layout.abs__action_bar_tab_bar_view;
    public static final int abs__action_bar_title_item = R.layout.abs__action_bar_title_item;
    public static final int abs__action_menu_item_layout = R.layout.abs__action_menu_item_layout;
    public static final int abs__action_menu_layout = R.layout.abs__action_menu_layout;
    /**
     * abs__action_mode_bar is also a field of IdResources, but there it reads R.id. This one reads
     * R.layout, so one int names a layout and the other a view id, and they are not
     * interchangeable.
     */
    public static final int abs__action_mode_bar = R.layout.abs__action_mode_bar;
    public static final int abs__action_mode_close_item = R.layout.abs__action_mode_close_item;
    public static final int abs__activity_chooser_view = R.layout.abs__activity_chooser_view;
    public static final int abs__activity_chooser_view_list_item = R.layout.abs__activity_chooser_view_list_item;
    public static final int abs__list_menu_item_checkbox = R.layout.abs__list_menu_item_checkbox;
    public static final int abs__list_menu_item_icon = R.layout.abs__list_menu_item_icon;
    public static final int abs__list_menu_item_radio = R.layout.abs__list_menu_item_radio;
    public static final int abs__popup_menu_item_layout = R.layout.abs__popup_menu_item_layout;
    public static final int abs__screen_action_bar = R.layout.abs__screen_action_bar;
    public static final int abs__screen_action_bar_overlay = R.layout.abs__screen_action_bar_overlay;
    public static final int abs__screen_simple = R.layout.abs__screen_simple;
    public static final int abs__screen_simple_overlay_action_mode = R.layout.abs__screen_simple_overlay_action_mode;
    public static final int abs__search_dropdown_item_icons_2line = R.layout.abs__search_dropdown_item_icons_2line;
    public static final int abs__search_view = R.layout.abs__search_view;
    public static final int abs__simple_dropdown_hint = R.layout.abs__simple_dropdown_hint;

}
