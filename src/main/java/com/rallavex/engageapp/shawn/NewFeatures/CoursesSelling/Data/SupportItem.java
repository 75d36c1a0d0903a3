/*
 * Holds the institute's feature flags, display links and welcome slides in one object.
 * DetailsPageAct compares enable_signup with 1 to send a visitor to sign-up before buying, so any
 * other value counts as off there.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data;

import java.util.ArrayList;

/**
 * The institute's profile settings (institute/profile). The int flags are 1 for on; a new item
 * has every flag off.
 */
public class SupportItem {

	public int institutionId, show_courses, enable_signup, enable_otp_signup, enable_selling_flow,
			course_info_buy_blocked, enable_buy_now, enableCreditSystem, promoCodeEnabled,
			enable_fb_login, enable_google_login, enable_gst, enable_id_card, enable_issue_certificate,
			enable_my_payments, enable_student_profile_pic_update, enable_teacher_calling,
			enable_video_download_android, show_feedback_menu, show_messenger_section, show_student_rank;

	/** Comma separated gateway numbers; the first one is used. */
	public String payment_gateway, about_us_url, privacy_policy_url, terms_condition_url, portal_link;

	/**
	 * May be null; check it before reading logo_url.
	 */
	public LogoDetails logo_details;

	/** The html of each welcome slide. */
	public ArrayList<String> app_slides;

	public class LogoDetails {
		public String logo_url;
	}
}
