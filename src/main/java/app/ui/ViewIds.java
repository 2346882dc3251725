/*
 * Maps UI element names to fixed int identifiers, so other code can refer to each one by name
 * rather than by its raw number. The class has no methods and no mutable state; callers only read
 * its static constants.
 */
package app.ui;

/**
 * Each field is a compile-time constant, so javac copies the number into every class that reads
 * it; after changing a value here, recompile all users or they keep the old number.
 */
public final class ViewIds {
	/**
	 * Values rise in declaration order, starting at 2131230775 and then 2131230776. Keeping that
	 * strict rise makes a duplicated value easy to spot, because a repeat would break the
	 * sequence.
	 */
	public static final int action0 = 2131230775;
	public static final int action_bar = 2131230776;
	public static final int action_bar_activity_content = 2131230777;
	public static final int action_bar_container = 2131230778;
	/**
	 * The numbers are not consecutive: this entry skips 2131230779 after action_bar_container at
	 * 2131230778. Code must therefore never derive one identifier from its neighbour by adding
	 * one.
	 */
	public static final int action_bar_root = 2131230780;
	public static final int action_bar_spinner = 2131230781;
	public static final int action_bar_subtitle = 2131230782;
	public static final int action_bar_title = 2131230783;
	public static final int action_context_bar = 2131230785;
	public static final int action_divider = 2131230786;
	public static final int action_menu_divider = 2131230789;
	public static final int action_menu_presenter = 2131230790;
	public static final int action_mode_bar = 2131230791;
	public static final int action_mode_bar_stub = 2131230792;
	public static final int action_mode_close_button = 2131230793;
	public static final int activity_chooser_view_content = 2131230799;
	public static final int alertTitle = 2131230802;
	/**
	 * Names such as always, never and ifRoom are plain int fields like the rest; this class gives
	 * them no meaning beyond their distinct numbers.
	 */
	public static final int always = 2131230805;
	public static final int beginning = 2131230819;
	public static final int buttonPanel = 2131230831;
	public static final int cancel_action = 2131230835;
	public static final int checkbox = 2131230843;
	public static final int chronometer = 2131230850;
	public static final int collapseActionView = 2131230856;
	public static final int contentPanel = 2131230861;
	public static final int custom = 2131230869;
	public static final int customPanel = 2131230870;
	public static final int decor_content_parent = 2131230878;
	public static final int default_activity_button = 2131230879;
	public static final int disableHome = 2131230890;
	public static final int edit_query = 2131230921;
	public static final int end = 2131230930;
	public static final int end_padder = 2131230932;
	public static final int expand_activities_button = 2131230936;
	public static final int expanded_menu = 2131230937;
	public static final int home = 2131230963;
	public static final int homeAsUp = 2131230964;
	public static final int icon = 2131230967;
	public static final int ifRoom = 2131230969;
	public static final int image = 2131230973;
	public static final int info = 2131230982;
	public static final int line1 = 2131231018;
	public static final int line3 = 2131231019;
	public static final int listMode = 2131231021;
	public static final int list_item = 2131231022;
	public static final int media_actions = 2131231059;
	public static final int middle = 2131231089;
	/**
	 * Because these are constant expressions, they can be used as case labels in an int switch.
	 * All of them are positive and fit well within Java's int maximum of 2147483647.
	 */
	public static final int multiply = 2131231125;
	public static final int never = 2131231127;
	public static final int none = 2131231133;
	public static final int normal = 2131231134;
	public static final int parentPanel = 2131231145;
	public static final int progress_circular = 2131231185;
	public static final int progress_horizontal = 2131231186;
	public static final int radio = 2131231187;
	public static final int screen = 2131231213;
	public static final int scrollView = 2131231218;
	public static final int search_badge = 2131231221;
	public static final int search_bar = 2131231222;
	public static final int search_button = 2131231223;
	public static final int search_close_btn = 2131231224;
	public static final int search_edit_frame = 2131231225;
	public static final int search_go_btn = 2131231226;
	public static final int search_mag_icon = 2131231227;
	public static final int search_plate = 2131231228;
	public static final int search_src_text = 2131231229;
	public static final int search_voice_btn = 2131231230;
	public static final int select_dialog_listview = 2131231232;
	public static final int shortcut = 2131231236;
	public static final int showCustom = 2131231237;
	public static final int showHome = 2131231238;
	public static final int showTitle = 2131231239;
	public static final int split_action_bar = 2131231251;
	public static final int src_atop = 2131231255;
	public static final int src_in = 2131231256;
	public static final int src_over = 2131231257;
	public static final int status_bar_latest_event_content = 2131231268;
	public static final int submit_area = 2131231274;
	public static final int tabMode = 2131231277;
	public static final int tag_image = 2131231282;
	/**
	 * text at 2131231296 and text2 at 2131231297 are separate constants, and a lookup by one never
	 * matches the other.
	 */
	public static final int text = 2131231296;
	public static final int text2 = 2131231297;
	public static final int textSpacerNoButtons = 2131231300;
	public static final int time = 2131231318;
	public static final int title = 2131231319;
	public static final int title_template = 2131231322;
	public static final int topPanel = 2131231327;
	public static final int up = 2131231399;
	public static final int useLogo = 2131231400;
	public static final int withText = 2131231424;
	/**
	 * This is the last entry and the largest value, 2131231427. A new constant placed in order
	 * after it would need a larger number to keep the values rising.
	 */
	public static final int wrap_content = 2131231427;
}
