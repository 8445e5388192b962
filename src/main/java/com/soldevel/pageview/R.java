package com.soldevel.pageview;

public final class R {

	private R() {
	}

	public static final class styleable {

		private styleable() {
		}

		public static final int[] PageView = { 0x7f04002b, 0x7f04002c, 0x7f04004b, 0x7f040093, 0x7f04009e, 0x7f04009f, 0x7f0400a0, 0x7f0400a3, 0x7f0400a4, 0x7f0400a5, 0x7f0400a6, 0x7f0400a7, 0x7f0400a9, 0x7f0400bd, 0x7f0400cf, 0x7f0400d0, 0x7f0400df, 0x7f0400e1, 0x7f0400e6, 0x7f0400e7, 0x7f0400e8, 0x7f0400e9, 0x7f04010b, 0x7f04010c, 0x7f04010d, 0x7f040186, 0x7f040187, 0x7f040188 };

		public static final int PageView_autoplay = 0;

		public static final int PageView_autosize = 1;

		public static final int PageView_clipToPadding = 2;

		public static final int PageView_hide_indicator = 3;

		public static final int PageView_indicator_container_background = 4;

		public static final int PageView_indicator_container_height = 5;

		public static final int PageView_indicator_container_width = 6;

		public static final int PageView_indicator_group_alignment = 7;

		public static final int PageView_indicator_group_marginBottom = 8;

		public static final int PageView_indicator_group_marginLeft = 9;

		public static final int PageView_indicator_group_marginRight = 10;

		public static final int PageView_indicator_group_marginTop = 11;

		public static final int PageView_indicator_margin = 12;

		public static final int PageView_layout_flag = 13;

		public static final int PageView_loop = 14;

		public static final int PageView_loop_interval = 15;

		public static final int PageView_orientation = 16;

		public static final int PageView_overlap_layout = 17;

		public static final int PageView_pagePadding = 18;

		public static final int PageView_page_background = 19;

		public static final int PageView_page_column = 20;

		public static final int PageView_page_row = 21;

		public static final int PageView_selected_indicator_color = 22;

		public static final int PageView_selected_indicator_diameter = 23;

		public static final int PageView_selected_indicator_drawable = 24;

		public static final int PageView_unselected_indicator_color = 25;

		public static final int PageView_unselected_indicator_diameter = 26;

		public static final int PageView_unselected_indicator_drawable = 27;
	}

	public static final class string {

		private string() {
		}

		public static final int app_name = 0x7f0e002d;
	}

	public static final class layout {

		private layout() {
		}

		public static final int horizontal_page_view = 0x7f0b004e;

		public static final int vertical_page_view = 0x7f0b0084;
	}

	public static final class integer {

		private integer() {
		}

		public static final int align_center = 0x7f0a0002;

		public static final int loop_interval = 0x7f0a0008;
	}

	public static final class id {

		private id() {
		}

		public static final int five = 0x7f09007a;

		public static final int four = 0x7f09007f;

		public static final int grid = 0x7f090080;

		public static final int horizontal = 0x7f090086;

		public static final int indicatorContainer = 0x7f09008d;

		public static final int indicatorGroup = 0x7f09008e;

		public static final int linear = 0x7f0900af;

		public static final int moveIndicator = 0x7f0900cc;

		public static final int one = 0x7f0900d7;

		public static final int recyclerView = 0x7f0900e5;

		public static final int relativeLayout = 0x7f0900e7;

		public static final int three = 0x7f090122;

		public static final int two = 0x7f090155;

		public static final int vertical = 0x7f09015f;
	}

	public static final class drawable {

		private drawable() {
		}

		public static final int shape_point_selected = 0x7f080146;

		public static final int shape_point_unselected = 0x7f080147;
	}

	public static final class dimen {

		private dimen() {
		}

		public static final int diameter_indicator_selected = 0x7f070083;

		public static final int diameter_indicator_unselected = 0x7f070084;

		public static final int height_indicator_container = 0x7f07008f;

		public static final int indicator_gap = 0x7f07009a;

		public static final int page_padding = 0x7f0700c7;

		public static final int viewpager_indicator_container_height = 0x7f0700f7;

		public static final int viewpager_indicator_container_width = 0x7f0700f8;

		public static final int viewpager_indicator_margin = 0x7f0700f9;

		public static final int viewpager_selected_indicator_diameter = 0x7f0700fa;

		public static final int viewpager_unselected_indicator_diameter = 0x7f0700fb;

		public static final int width_indicator_container = 0x7f0700fc;
	}

	public static final class color {

		private color() {
		}

		public static final int color_indicator_selected = 0x7f060039;

		public static final int color_indicator_unselected = 0x7f06003a;

		public static final int viewpager_selected_indicator_color = 0x7f0600b4;

		public static final int viewpager_unselected_indicator_color = 0x7f0600b5;
	}

	public static final class attr {

		private attr() {
		}

		public static final int autoplay = 0x7f04002b;

		public static final int autosize = 0x7f04002c;

		public static final int clipToPadding = 0x7f04004b;

		public static final int hide_indicator = 0x7f040093;

		public static final int indicator_container_background = 0x7f04009e;

		public static final int indicator_container_height = 0x7f04009f;

		public static final int indicator_container_width = 0x7f0400a0;

		public static final int indicator_group_alignment = 0x7f0400a3;

		public static final int indicator_group_marginBottom = 0x7f0400a4;

		public static final int indicator_group_marginLeft = 0x7f0400a5;

		public static final int indicator_group_marginRight = 0x7f0400a6;

		public static final int indicator_group_marginTop = 0x7f0400a7;

		public static final int indicator_margin = 0x7f0400a9;

		public static final int layout_flag = 0x7f0400bd;

		public static final int loop = 0x7f0400cf;

		public static final int loop_interval = 0x7f0400d0;

		public static final int orientation = 0x7f0400df;

		public static final int overlap_layout = 0x7f0400e1;

		public static final int pagePadding = 0x7f0400e6;

		public static final int page_background = 0x7f0400e7;

		public static final int page_column = 0x7f0400e8;

		public static final int page_row = 0x7f0400e9;

		public static final int selected_indicator_color = 0x7f04010b;

		public static final int selected_indicator_diameter = 0x7f04010c;

		public static final int selected_indicator_drawable = 0x7f04010d;

		public static final int unselected_indicator_color = 0x7f040186;

		public static final int unselected_indicator_diameter = 0x7f040187;

		public static final int unselected_indicator_drawable = 0x7f040188;
	}
}
