package com.zhy.view;

public final class R {

	public static final class style {
		public static final int AppBaseTheme = 2131230724;
		public static final int AppTheme = 2131230844;
	}

	
	public static final class attr {
		public static final int spanCount = 2130772164;
		public static final int stackFromEnd = 2130772166;
		public static final int layoutManager = 2130772163;
		public static final int reverseLayout = 2130772165;
	}

	
	public static final class string {
		public static final int app_name = 2131099695;

		public static final int hello_world = 2131099740;
		
		public static final int action_settings = 2131099689;
	}
	
	public static final class menu {
		public static final int main = 2131623936;
	}
	
	public static final class id {
		public static final int action_settings = 2131559314;
		public static final int item_touch_helper_previous_elevation = 2131558409;
		
		public static final int id_stickynavlayout_indicator = 2131558405;
		public static final int id_stickynavlayout_innerscrollview = 2131558406;
		public static final int id_stickynavlayout_topview = 2131558407;
		public static final int id_stickynavlayout_viewpager = 2131558408;
	}
	
	public static final class drawable {
		public static final int ic_launcher = 0x7f020060;
	}
	
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070016;
		public static final int activity_vertical_margin = 0x7f07004d;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165305;
	}
	
	public static final class styleable {
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_stackFromEnd = 4;
		public static final int[] RecyclerView = { 0x010100c4, 0x7f0100c3,
				0x7f0100c4, 0x7f0100c5, 0x7f0100c6 };
	}
}
