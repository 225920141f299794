/*
 * Holds fixed integer ids of string resources, which the license, storage and analytics code
 * passes to getString().
 */
package com.obvezo.utils;

public final class StringIds {
	
	/**
	 * Each value must match the resource table the app is built with, or getString() returns other
	 * text or throws Resources.NotFoundException.
	 */
	public static final int abs__action_bar_home_description = 2131427328;
	public static final int abs__action_bar_up_description = 2131427329;
	public static final int abs__action_menu_overflow_description = 2131427330;
	public static final int abs__action_mode_done = 2131427331;
	public static final int abs__activity_chooser_view_see_all = 2131427332;
	public static final int abs__activitychooserview_choose_application = 2131427333;
	public static final int abs__shareactionprovider_share_with = 2131427334;
	public static final int abs__shareactionprovider_share_with_application = 2131427335;
	public static final int abs__searchview_description_search = 2131427336;
	public static final int abs__searchview_description_query = 2131427337;
	public static final int abs__searchview_description_clear = 2131427338;
	public static final int abs__searchview_description_submit = 2131427339;
	public static final int abs__searchview_description_voice = 2131427340;
	
	public static final int developer_name = 2131427342;
	public static final int developer_site = 2131427343;
	/**
	 * Declaration order does not follow value order, here and for upgrade_link and upgrade_app.
	 */
	public static final int format_about = 2131427341;
	public static final int error_retry_license_check = 2131427344;
	public static final int error_buy_license = 2131427345;
	public static final int error_invalid_package_name = 2131427346;
	public static final int error_non_matching_uid = 2131427347;
	public static final int error_not_market_managed = 2131427348;
	public static final int error_check_in_progress = 2131427349;
	public static final int error_invalid_public_key = 2131427350;
	public static final int error_missing_permission = 2131427351;
	/**
	 * Used as a format string that receives an unknown license error code.
	 */
	public static final int error_check = 2131427352;
	public static final int upgrade_title = 2131427353;
	public static final int upgrade_button = 2131427354;
	public static final int upgrade_link = 2131427356;
	public static final int upgrade_app = 2131427355;
	public static final int storage_internal = 2131427357;
	public static final int storage_sd = 2131427358;
	/**
	 * Formatted with a volume index of 2 or more.
	 */
	public static final int storage_sdn = 2131427359;
	public static final int storage_ro = 2131427360;
	/**
	 * Read at each session start in both Flurry activities.
	 */
	public static final int flurry_key = 2131427361;
}
