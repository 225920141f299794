/*
 * Re-exposes the string resource ids of R.string as int constants with unchanged names, resolved
 * against the R class of this package. The fields hold ids, not text. The text comes from a
 * resource lookup where the id is used, so Context.getString given StringResources.x returns what
 * it would for R.string.x. Each field is set once when the class initializes and is never changed
 * here.
 */
package com.obvezo.filetransfer.shared;

/**
 * Holds only static constants and has no behavior; being final, it cannot be subclassed.
 */
public final class StringResources {

    /**
     * Every field here copies the R.string entry of the same name. Any change to the string names
     * in R must be repeated in this class to keep it compiling.
     */
    public static final int format_about = R.string.format_about;
    public static final int developer_name = R.string.developer_name;
    public static final int developer_site = R.string.developer_site;
    /**
     * The error_ ids are not declared in one run. There is a group here, another starting at
     * error_unknown, and a third starting at error_selecting_file. Declaration order has no effect
     * on any value, which comes only from R.
     */
    public static final int error_retry_license_check = R.string.error_retry_license_check;
    public static final int error_buy_license = R.string.error_buy_license;
    public static final int error_invalid_package_name = R.string.error_invalid_package_name;
    public static final int error_non_matching_uid = R.string.error_non_matching_uid;
    public static final int error_not_market_managed = R.string.error_not_market_managed;
    public static final int error_check_in_progress = R.string.error_check_in_progress;
    public static final int error_invalid_public_key = R.string.error_invalid_public_key;
    public static final int error_missing_permission = R.string.error_missing_permission;
    public static final int error_check = R.string.error_check;
    public static final int upgrade_title = R.string.upgrade_title;
    public static final int upgrade_button = R.string.upgrade_button;
    public static final int upgrade_link = R.string.upgrade_link;
    public static final int upgrade_app = R.string.upgrade_app;
    public static final int storage_internal = R.string.storage_internal;
    public static final int storage_sd = R.string.storage_sd;
    public static final int storage_sdn = R.string.storage_sdn;
    public static final int storage_ro = R.string.storage_ro;
    /**
     * flurry_key holds the id of a string resource, not the key text itself; the text is read from
     * resources wherever the id is used.
     */
    public static final int flurry_key = R.string.flurry_key;
    public static final int error_unknown = R.string.error_unknown;
    public static final int error_network = R.string.error_network;
    public static final int error_address = R.string.error_address;
    public static final int error_wrong_permissions = R.string.error_wrong_permissions;
    public static final int error_connection_interrupted = R.string.error_connection_interrupted;
    public static final int error_file_exists = R.string.error_file_exists;
    public static final int error_item_exists = R.string.error_item_exists;
    public static final int error_unknown_request = R.string.error_unknown_request;
    public static final int error_unknown_encryption = R.string.error_unknown_encryption;
    public static final int error_unknown_compression = R.string.error_unknown_compression;
    public static final int error_unknown_clipboard = R.string.error_unknown_clipboard;
    public static final int error_firewall = R.string.error_firewall;
    public static final int error_device_not_available = R.string.error_device_not_available;
    public static final int terminate = R.string.terminate;
    public static final int empty_directory = R.string.empty_directory;
    public static final int storage_removed = R.string.storage_removed;
    public static final int storage_mounted = R.string.storage_mounted;
    public static final int wifi_tutorial = R.string.wifi_tutorial;
    public static final int alert_error = R.string.alert_error;
    public static final int alert_warning = R.string.alert_warning;
    public static final int label_selection = R.string.label_selection;
    public static final int warn_exit = R.string.warn_exit;
    public static final int received_clipboard = R.string.received_clipboard;
    public static final int content_copied = R.string.content_copied;
    public static final int content_cut = R.string.content_cut;
    public static final int hud_publishing = R.string.hud_publishing;
    public static final int hud_receiving = R.string.hud_receiving;
    public static final int hud_stopping = R.string.hud_stopping;
    /**
     * hud_files_remaining and hud_file_remaining differ only by the letter s and are two distinct
     * ids, each copied from its own R.string entry; the caller chooses which one to use.
     */
    public static final int hud_files_remaining = R.string.hud_files_remaining;
    public static final int hud_file_remaining = R.string.hud_file_remaining;
    public static final int hud_sending_file = R.string.hud_sending_file;
    public static final int error_selecting_file = R.string.error_selecting_file;
    public static final int error_pdf_viewer_not_available = R.string.error_pdf_viewer_not_available;
    public static final int error_bonjour_failed_to_publish = R.string.error_bonjour_failed_to_publish;
    public static final int error_viewer_not_available = R.string.error_viewer_not_available;
    public static final int error_cannot_create_folder = R.string.error_cannot_create_folder;
    public static final int error_cannot_create_folder_same_name = R.string.error_cannot_create_folder_same_name;
    public static final int error_cannot_rename = R.string.error_cannot_rename;
    public static final int error_cannot_rename_same_name = R.string.error_cannot_rename_same_name;
    public static final int warning_not_listed = R.string.warning_not_listed;
    public static final int warning_delete = R.string.warning_delete;
    public static final int warning_delete_single = R.string.warning_delete_single;
    public static final int warning_empty_clipboard = R.string.warning_empty_clipboard;
    /**
     * menu_tutorial, menu_about and menu_settings share names with IdResources fields. These read
     * R.string, so they identify text, while the IdResources ones are R.id identifiers.
     */
    public static final int menu_tutorial = R.string.menu_tutorial;
    public static final int menu_about = R.string.menu_about;
    public static final int menu_send_clipboard = R.string.menu_send_clipboard;
    public static final int menu_receive = R.string.menu_receive;
    public static final int menu_select_all = R.string.menu_select_all;
    public static final int menu_send = R.string.menu_send;
    public static final int menu_delete = R.string.menu_delete;
    public static final int menu_settings = R.string.menu_settings;
    public static final int menu_paste = R.string.menu_paste;
    public static final int menu_copy = R.string.menu_copy;
    public static final int menu_cut = R.string.menu_cut;
    public static final int menu_rename = R.string.menu_rename;
    public static final int menu_new_folder = R.string.menu_new_folder;
    public static final int pref_title = R.string.pref_title;
    public static final int pref_warn_exit = R.string.pref_warn_exit;
    public static final int pref_warn_exit_summ = R.string.pref_warn_exit_summ;
    public static final int pref_builtin_bonjour = R.string.pref_builtin_bonjour;
    /**
     * The name pref_builtin_bojour_summ must stay identical to its R.string entry. Changing it on
     * the right-hand side alone would refer to a field R does not declare.
     */
    public static final int pref_builtin_bojour_summ = R.string.pref_builtin_bojour_summ;
    public static final int pref_service_name = R.string.pref_service_name;
    public static final int upgrade_message_send = R.string.upgrade_message_send;
    public static final int upgrade_message_receive = R.string.upgrade_message_receive;
    /**
     * The abs__ string ids keep the double-underscore prefix from R.string. They run to the end of
     * the class and, like the rest, take their values only from R.
     */
    public static final int abs__action_bar_home_description = R.string.abs__action_bar_home_description;
    public static final int abs__action_bar_up_description = R.string.abs__action_bar_up_description;
    public static final int abs__action_menu_overflow_description = R.string.abs__action_menu_overflow_description;
    public static final int abs__action_mode_done = R.string.abs__action_mode_done;
    public static final int abs__activity_chooser_view_see_all = R.string.abs__activity_chooser_view_see_all;
    public static final int abs__activitychooserview_choose_application = R.string.abs__activitychooserview_choose_application;
    public static final int abs__shareactionprovider_share_with = R.string.abs__shareactionprovider_share_with;
    public static final int abs__shareactionprovider_share_with_application = R.string.abs__shareactionprovider_share_with_application;
    public static final int abs__searchview_description_search = R.string.abs__searchview_description_search;
    public static final int abs__searchview_description_query = R.string.abs__searchview_description_query;
    public static final int abs__searchview_description_clear = R.string.abs__searchview_description_clear;
    public static final int abs__searchview_description_submit = R.string.abs__searchview_description_submit;
    public static final int abs__searchview_description_voice = R.string.abs__searchview_description_voice;

}
