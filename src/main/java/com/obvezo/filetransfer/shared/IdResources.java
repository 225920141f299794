/*
 * Re-exposes the view and menu-item identifiers of R.id as public int constants, one field per
 * entry, each with the same name as its entry. R is written without an import, so Java resolves it
 * to the R class of this same package, and moving these classes to another package would change
 * which R they read. Each field is assigned once, when IdResources is initialized, and nothing
 * here changes it afterwards. IdResources.x can therefore stand wherever R.id.x would.
 */
package com.obvezo.filetransfer.shared;

/**
 * Has no instance fields or methods and acts only as a holder for static constants; being final,
 * it cannot be subclassed.
 */
public final class IdResources {

    /**
     * Every field from here on copies the R.id field with the identical name. Adding, renaming or
     * removing an id entry in R needs the matching change here, or this class will no longer
     * compile.
     */
    public static final int progress = R.id.progress;
    public static final int textView1 = R.id.textView1;
    public static final int textView2 = R.id.textView2;
    public static final int progressBar1 = R.id.progressBar1;
    public static final int listView1 = R.id.listView1;
    public static final int textView3 = R.id.textView3;
    public static final int textView4 = R.id.textView4;
    public static final int RelativeLayout1 = R.id.RelativeLayout1;
    public static final int discovery = R.id.discovery;
    public static final int explorer_fragment = R.id.explorer_fragment;
    public static final int action_paste = R.id.action_paste;
    public static final int action_download = R.id.action_download;
    public static final int action_send_clipboard = R.id.action_send_clipboard;
    public static final int action_new_folder = R.id.action_new_folder;
    public static final int action_copy = R.id.action_copy;
    public static final int action_cut = R.id.action_cut;
    public static final int action_rename = R.id.action_rename;
    public static final int action_discard = R.id.action_discard;
    public static final int action_upload = R.id.action_upload;
    public static final int action_select_all = R.id.action_select_all;
    /**
     * menu_tutorial, menu_settings and menu_about here read R.id, while StringResources has fields
     * with the same three names that read R.string. The two sets come from different resource
     * tables and should not be swapped for one another.
     */
    public static final int menu_tutorial = R.id.menu_tutorial;
    public static final int menu_settings = R.id.menu_settings;
    public static final int menu_about = R.id.menu_about;
    public static final int imageView1 = R.id.imageView1;
    public static final int allButton = R.id.allButton;
    public static final int device_icon = R.id.device_icon;
    public static final int name = R.id.name;
    public static final int file_icon = R.id.file_icon;
    public static final int file_name = R.id.file_name;
    public static final int file_details = R.id.file_details;
    /**
     * wrap_content takes its value from R.id.wrap_content, an identifier entry, not from any
     * layout-size constant; the same holds for the other mode-like names down to useLogo.
     */
    public static final int wrap_content = R.id.wrap_content;
    public static final int listMode = R.id.listMode;
    public static final int normal = R.id.normal;
    public static final int tabMode = R.id.tabMode;
    public static final int disableHome = R.id.disableHome;
    public static final int homeAsUp = R.id.homeAsUp;
    public static final int showCustom = R.id.showCustom;
    public static final int showHome = R.id.showHome;
    public static final int showTitle = R.id.showTitle;
    public static final int useLogo = R.id.useLogo;
    /**
     * The abs__ fields keep the double underscore of their R.id entries; the prefix is part of
     * each name, so shortening it would break the match with R.
     */
    public static final int abs__action_bar_title = R.id.abs__action_bar_title;
    public static final int abs__action_bar_subtitle = R.id.abs__action_bar_subtitle;
    public static final int abs__imageButton = R.id.abs__imageButton;
    public static final int abs__textButton = R.id.abs__textButton;
    public static final int abs__action_mode_close_button = R.id.abs__action_mode_close_button;
    public static final int abs__activity_chooser_view_content = R.id.abs__activity_chooser_view_content;
    public static final int abs__expand_activities_button = R.id.abs__expand_activities_button;
    public static final int abs__image = R.id.abs__image;
    public static final int abs__default_activity_button = R.id.abs__default_activity_button;
    public static final int abs__list_item = R.id.abs__list_item;
    public static final int abs__icon = R.id.abs__icon;
    public static final int abs__title = R.id.abs__title;
    public static final int abs__checkbox = R.id.abs__checkbox;
    public static final int abs__radio = R.id.abs__radio;
    public static final int abs__shortcut = R.id.abs__shortcut;
    public static final int abs__action_bar_container = R.id.abs__action_bar_container;
    public static final int abs__action_bar = R.id.abs__action_bar;
    public static final int abs__action_context_bar = R.id.abs__action_context_bar;
    public static final int abs__content = R.id.abs__content;
    public static final int abs__split_action_bar = R.id.abs__split_action_bar;
    public static final int abs__action_mode_bar_stub = R.id.abs__action_mode_bar_stub;
    public static final int abs__action_mode_bar = R.id.abs__action_mode_bar;
    public static final int abs__search_bar = R.id.abs__search_bar;
    /**
     * edit_query has no abs__ prefix even though it sits among the abs__ search fields, so a
     * search for abs__ names will not find it.
     */
    public static final int edit_query = R.id.edit_query;
    public static final int abs__search_badge = R.id.abs__search_badge;
    public static final int abs__search_button = R.id.abs__search_button;
    public static final int abs__search_edit_frame = R.id.abs__search_edit_frame;
    public static final int abs__search_mag_icon = R.id.abs__search_mag_icon;
    public static final int abs__search_plate = R.id.abs__search_plate;
    public static final int abs__search_src_text = R.id.abs__search_src_text;
    public static final int abs__search_close_btn = R.id.abs__search_close_btn;
    public static final int abs__submit_area = R.id.abs__submit_area;
    public static final int abs__search_go_btn = R.id.abs__search_go_btn;
    public static final int abs__search_voice_btn = R.id.abs__search_voice_btn;
    public static final int abs__home = R.id.abs__home;
    public static final int abs__up = R.id.abs__up;
    public static final int abs__action_menu_divider = R.id.abs__action_menu_divider;
    public static final int abs__action_menu_presenter = R.id.abs__action_menu_presenter;
    /**
     * abs__progress_circular and abs__progress_horizontal are separate ids from the unprefixed
     * progress and progressBar1 near the top; each copies its own R.id entry.
     */
    public static final int abs__progress_circular = R.id.abs__progress_circular;
    public static final int abs__progress_horizontal = R.id.abs__progress_horizontal;

}
