/*
 * Maps drawable names to fixed int resource ids. Every field is a public static final int. All of
 * them except arrow are compile-time constants, which are copied into any class that reads them,
 * while arrow is a blank final assigned in the static block. The fields are sorted by name, and
 * the ids run without a gap, each one more than the one before.
 */
package com.obvezo.filetransfer.shared;

/**
 * Final and given no instance members, so its values are reached only as DrawableResources.name.
 */
public final class DrawableResources {
	// Drawable resource ids.

	public static final int abs__ab_bottom_solid_dark_holo = 0x7f020000;
	/**
	 * Every id has the same upper half, 0x7f02, and differs only in the lower 16 bits, which count
	 * up from 0x0000 at the first field; this field is 0x0001.
	 */
	public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020001;
	public static final int abs__ab_bottom_solid_light_holo = 0x7f020002;
	public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020003;
	public static final int abs__ab_bottom_transparent_light_holo = 0x7f020004;
	public static final int abs__ab_share_pack_holo_dark = 0x7f020005;
	public static final int abs__ab_share_pack_holo_light = 0x7f020006;
	public static final int abs__ab_solid_dark_holo = 0x7f020007;
	public static final int abs__ab_solid_light_holo = 0x7f020008;
	public static final int abs__ab_solid_shadow_holo = 0x7f020009;
	public static final int abs__ab_stacked_solid_dark_holo = 0x7f02000a;
	public static final int abs__ab_stacked_solid_light_holo = 0x7f02000b;
	public static final int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;
	public static final int abs__ab_stacked_transparent_light_holo = 0x7f02000d;
	public static final int abs__ab_transparent_dark_holo = 0x7f02000e;
	public static final int abs__ab_transparent_light_holo = 0x7f02000f;
	public static final int abs__activated_background_holo_dark = 0x7f020010;
	public static final int abs__activated_background_holo_light = 0x7f020011;
	/**
	 * The abs__btn_cab_done_ ids run from 0x7f020012 to 0x7f020019. Each state has a _dark and a
	 * _light entry on adjacent ids, dark first, e.g. default_holo_dark 0x12 and default_holo_light
	 * 0x13.
	 */
	public static final int abs__btn_cab_done_default_holo_dark = 0x7f020012;
	public static final int abs__btn_cab_done_default_holo_light = 0x7f020013;
	public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020014;
	public static final int abs__btn_cab_done_focused_holo_light = 0x7f020015;
	public static final int abs__btn_cab_done_holo_dark = 0x7f020016;
	public static final int abs__btn_cab_done_holo_light = 0x7f020017;
	public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;
	public static final int abs__btn_cab_done_pressed_holo_light = 0x7f020019;
	public static final int abs__cab_background_bottom_holo_dark = 0x7f02001a;
	public static final int abs__cab_background_bottom_holo_light = 0x7f02001b;
	public static final int abs__cab_background_top_holo_dark = 0x7f02001c;
	public static final int abs__cab_background_top_holo_light = 0x7f02001d;
	public static final int abs__ic_ab_back_holo_dark = 0x7f02001e;
	public static final int abs__ic_ab_back_holo_light = 0x7f02001f;
	public static final int abs__ic_cab_done_holo_dark = 0x7f020020;
	public static final int abs__ic_cab_done_holo_light = 0x7f020021;
	public static final int abs__ic_clear = 0x7f020022;
	public static final int abs__ic_clear_disabled = 0x7f020023;
	public static final int abs__ic_clear_holo_light = 0x7f020024;
	public static final int abs__ic_clear_normal = 0x7f020025;
	public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f020026;
	public static final int abs__ic_clear_search_api_holo_light = 0x7f020027;
	public static final int abs__ic_commit_search_api_holo_dark = 0x7f020028;
	public static final int abs__ic_commit_search_api_holo_light = 0x7f020029;
	public static final int abs__ic_go = 0x7f02002a;
	public static final int abs__ic_go_search_api_holo_light = 0x7f02002b;
	public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;
	public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;
	public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;
	public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;
	public static final int abs__ic_menu_share_holo_dark = 0x7f020030;
	public static final int abs__ic_menu_share_holo_light = 0x7f020031;
	public static final int abs__ic_search = 0x7f020032;
	public static final int abs__ic_search_api_holo_light = 0x7f020033;
	public static final int abs__ic_voice_search = 0x7f020034;
	public static final int abs__ic_voice_search_api_holo_light = 0x7f020035;
	public static final int abs__item_background_holo_dark = 0x7f020036;
	public static final int abs__item_background_holo_light = 0x7f020037;
	public static final int abs__list_activated_holo = 0x7f020038;
	public static final int abs__list_divider_holo_dark = 0x7f020039;
	public static final int abs__list_divider_holo_light = 0x7f02003a;
	public static final int abs__list_focused_holo = 0x7f02003b;
	public static final int abs__list_longpressed_holo = 0x7f02003c;
	public static final int abs__list_pressed_holo_dark = 0x7f02003d;
	public static final int abs__list_pressed_holo_light = 0x7f02003e;
	public static final int abs__list_selector_background_transition_holo_dark = 0x7f02003f;
	public static final int abs__list_selector_background_transition_holo_light = 0x7f020040;
	public static final int abs__list_selector_disabled_holo_dark = 0x7f020041;
	public static final int abs__list_selector_disabled_holo_light = 0x7f020042;
	public static final int abs__list_selector_holo_dark = 0x7f020043;
	public static final int abs__list_selector_holo_light = 0x7f020044;
	public static final int abs__menu_dropdown_panel_holo_dark = 0x7f020045;
	public static final int abs__menu_dropdown_panel_holo_light = 0x7f020046;
	public static final int abs__progress_bg_holo_dark = 0x7f020047;
	public static final int abs__progress_bg_holo_light = 0x7f020048;
	public static final int abs__progress_horizontal_holo_dark = 0x7f020049;
	public static final int abs__progress_horizontal_holo_light = 0x7f02004a;
	public static final int abs__progress_medium_holo = 0x7f02004b;
	public static final int abs__progress_primary_holo_dark = 0x7f02004c;
	public static final int abs__progress_primary_holo_light = 0x7f02004d;
	public static final int abs__progress_secondary_holo_dark = 0x7f02004e;
	public static final int abs__progress_secondary_holo_light = 0x7f02004f;
	public static final int abs__search_dropdown_dark = 0x7f020050;
	public static final int abs__search_dropdown_light = 0x7f020051;
	public static final int abs__spinner_48_inner_holo = 0x7f020052;
	public static final int abs__spinner_48_outer_holo = 0x7f020053;
	public static final int abs__spinner_ab_default_holo_dark = 0x7f020054;
	public static final int abs__spinner_ab_default_holo_light = 0x7f020055;
	public static final int abs__spinner_ab_disabled_holo_dark = 0x7f020056;
	public static final int abs__spinner_ab_disabled_holo_light = 0x7f020057;
	public static final int abs__spinner_ab_focused_holo_dark = 0x7f020058;
	public static final int abs__spinner_ab_focused_holo_light = 0x7f020059;
	public static final int abs__spinner_ab_holo_dark = 0x7f02005a;
	public static final int abs__spinner_ab_holo_light = 0x7f02005b;
	public static final int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;
	public static final int abs__spinner_ab_pressed_holo_light = 0x7f02005d;
	public static final int abs__tab_indicator_ab_holo = 0x7f02005e;
	public static final int abs__tab_selected_focused_holo = 0x7f02005f;
	public static final int abs__tab_selected_holo = 0x7f020060;
	public static final int abs__tab_selected_pressed_holo = 0x7f020061;
	public static final int abs__tab_unselected_pressed_holo = 0x7f020062;
	public static final int abs__textfield_search_default_holo_dark = 0x7f020063;
	public static final int abs__textfield_search_default_holo_light = 0x7f020064;
	public static final int abs__textfield_search_right_default_holo_dark = 0x7f020065;
	public static final int abs__textfield_search_right_default_holo_light = 0x7f020066;
	public static final int abs__textfield_search_right_selected_holo_dark = 0x7f020067;
	public static final int abs__textfield_search_right_selected_holo_light = 0x7f020068;
	public static final int abs__textfield_search_selected_holo_dark = 0x7f020069;
	public static final int abs__textfield_search_selected_holo_light = 0x7f02006a;
	public static final int abs__textfield_searchview_holo_dark = 0x7f02006b;
	public static final int abs__textfield_searchview_holo_light = 0x7f02006c;
	public static final int abs__textfield_searchview_right_holo_dark = 0x7f02006d;
	public static final int abs__textfield_searchview_right_holo_light = 0x7f02006e;
	/**
	 * The last of the abs__ names, at 0x7f02006f. The next id, 0x7f020070, is not written on a
	 * field line; the static block gives it to arrow.
	 */
	public static final int abs__toast_frame = 0x7f02006f;
	/**
	 * A blank final: with no initializer, the static block must assign it exactly once, or
	 * compilation fails. Because it is not a constant expression, it is not copied into callers at
	 * compile time and cannot be used as a switch case label. Reading it also triggers class
	 * initialization.
	 */
	public static final int arrow;
	/**
	 * Ids resume at 0x7f020071, one past arrow's 0x7f020070, so no two fields share an id.
	 */
	public static final int av_download = 0x7f020071;
	public static final int av_upload = 0x7f020072;
	public static final int content_copy = 0x7f020073;
	public static final int content_cut = 0x7f020074;
	public static final int content_discard = 0x7f020075;
	public static final int content_edit = 0x7f020076;
	public static final int content_new = 0x7f020077;
	public static final int content_paste = 0x7f020078;
	public static final int content_select_all = 0x7f020079;
	public static final int device_computer = 0x7f02007a;
	public static final int device_mobile = 0x7f02007b;
	/**
	 * The ic_file entries take the 29 ids from 0x7f02007c to 0x7f020098, one per name, with
	 * ic_folder following at 0x7f020099.
	 */
	public static final int ic_file = 0x7f02007c;
	public static final int ic_file_7z = 0x7f02007d;
	public static final int ic_file_ai = 0x7f02007e;
	public static final int ic_file_avi = 0x7f02007f;
	public static final int ic_file_doc = 0x7f020080;
	public static final int ic_file_docx = 0x7f020081;
	public static final int ic_file_gif = 0x7f020082;
	public static final int ic_file_gpx = 0x7f020083;
	public static final int ic_file_htm = 0x7f020084;
	public static final int ic_file_html = 0x7f020085;
	public static final int ic_file_jpg = 0x7f020086;
	public static final int ic_file_key = 0x7f020087;
	public static final int ic_file_mov = 0x7f020088;
	public static final int ic_file_mp3 = 0x7f020089;
	public static final int ic_file_numbers = 0x7f02008a;
	public static final int ic_file_pages = 0x7f02008b;
	public static final int ic_file_pdf = 0x7f02008c;
	public static final int ic_file_png = 0x7f02008d;
	public static final int ic_file_ppt = 0x7f02008e;
	public static final int ic_file_pptx = 0x7f02008f;
	public static final int ic_file_psd = 0x7f020090;
	public static final int ic_file_rar = 0x7f020091;
	public static final int ic_file_svg = 0x7f020092;
	public static final int ic_file_tiff = 0x7f020093;
	public static final int ic_file_txt = 0x7f020094;
	public static final int ic_file_wav = 0x7f020095;
	public static final int ic_file_xls = 0x7f020096;
	public static final int ic_file_xlsx = 0x7f020097;
	public static final int ic_file_zip = 0x7f020098;
	public static final int ic_folder = 0x7f020099;
	public static final int ic_launcher = 0x7f02009a;
	public static final int selector_list = 0x7f02009b;
	public static final int selector_list_multimode = 0x7f02009c;
	/**
	 * Ends the run at 0x7f02009d. Since 0x9d is 157, the fields cover 158 ids from 0x7f020000 up,
	 * one per field including arrow.
	 */
	public static final int wifi_icon = 0x7f02009d;

	static {
		// Runs once, when the class is initialized. Reads of the constant fields are compiled as
		// literal values and do not initialize the class, so only a read of arrow, or other use of
		// the class itself, does.
		arrow = 0x7f020070;
	}
}
