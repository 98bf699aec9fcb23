/*
 * Holds four compile-time boolean switches behind static getters, with no instances and no
 * run-time state. The extra names delegate to isFacilityMode or isMemberDetailsRequired, so
 * changing one constant changes every name that reads it. Because the values are constants, a
 * screen's choice is fixed for the whole build.
 */
package com.lorsato.club.config;

/**
 * The features this club app is built with. The screens ask these switches before they show the
 * posting button, the feedback entries, the facility wording and the member fields. Some switches
 * are asked under more than one name; each name gives the same value.
 */
public final class AppConfig {

	// Members write posts, events and articles: the home screen shows the floating button.
	private static final boolean POSTING = true;
	// The club takes feedback and complaints (in the floating menu, or in the options menu when
	// posting is off).
	private static final boolean FEEDBACK = true;
	// The third tab lists the club's facilities rather than its programmes.
	private static final boolean FACILITIES = true;
	// Registration and the profile carry the member id and the birth date.
	private static final boolean MEMBER_DETAILS = true;

	private AppConfig() {
	}

	public static boolean isPostingEnabled() {
		return POSTING;
	}

	public static boolean isFeedbackEnabled() {
		return FEEDBACK;
	}

	public static boolean isFacilityMode() {
		return FACILITIES;
	}

	/**
	 * Same as isFacilityMode.
	 */
	public static boolean usesFacilities() {
		return isFacilityMode();
	}

	/**
	 * Same as isFacilityMode.
	 */
	public static boolean isFacilities() {
		return isFacilityMode();
	}

	/**
	 * Whether the member id and birth date fields are shown, required and sent.
	 */
	public static boolean isMemberDetailsRequired() {
		return MEMBER_DETAILS;
	}

	/**
	 * Same as isMemberDetailsRequired.
	 */
	public static boolean isMemberInfoEnabled() {
		return isMemberDetailsRequired();
	}

	/**
	 * Same as isMemberDetailsRequired.
	 */
	public static boolean hasMemberFields() {
		return isMemberDetailsRequired();
	}
}
