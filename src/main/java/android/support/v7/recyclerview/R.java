package android.support.v7.recyclerview;

/**
 * Holds only compile-time int constants and int arrays. Nothing here runs code; other files read
 * the values by name.
 */
public final class R {
    /**
     * Plain int constants, one per name. They are not declared in numeric order and the values
     * have gaps, so none can be worked out from a neighbour.
     */
    public static final class dimen {
        public static final int notification_top_pad_large_text = 2131296427;
        public static final int notification_right_icon_size = 2131296422;
        public static final int fastscroll_minimum_range = 2131296402;
        public static final int notification_small_icon_background_padding = 2131296423;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296414;
        public static final int notification_top_pad = 2131296426;
        public static final int fastscroll_default_thickness = 2131296400;
        public static final int notification_big_circle_margin = 2131296419;
        public static final int notification_large_icon_width = 2131296421;
        public static final int fastscroll_margin = 2131296401;
        public static final int compat_button_padding_horizontal_material = 2131296351;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296415;
        public static final int notification_action_icon_size = 2131296417;
        public static final int notification_small_icon_size_as_large = 2131296424;
        public static final int compat_button_inset_horizontal_material = 2131296349;
        public static final int notification_subtext_size = 2131296425;
        public static final int compat_button_inset_vertical_material = 2131296350;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296416;
        public static final int notification_media_narrow_margin = 2131296284;
        public static final int compat_control_corner_material = 2131296353;
        public static final int notification_main_column_padding_top = 2131296283;
        public static final int notification_content_margin_start = 2131296282;
        public static final int notification_large_icon_height = 2131296420;
        public static final int compat_button_padding_vertical_material = 2131296352;
        public static final int notification_action_text_size = 2131296418;
        public static final int notification_right_side_padding_top = 2131296280;
    }
    /**
     * Each int[] here is paired with the index constants below it, and each of those gives a
     * position in that array.
     */
    public static final class styleable {
        /**
         * For example, FontFamilyFont_font = 1 picks the second entry, 2130772240. The three index
         * constants cover positions 0 to 2 once each.
         */
        public static final int[] FontFamilyFont = new int[]{2130772239, 2130772240, 2130772241};
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * The index constants are not declared in position order, so match them by value:
         * fontProviderCerts = 3 is the fourth entry, 2130772236.
         */
        public static final int[] FontFamily = new int[]{2130772233, 2130772234, 2130772235, 2130772236, 2130772237, 2130772238};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        /**
         * Eleven entries, positions 0 to 10. Adding or removing one shifts every later position,
         * so each RecyclerView_ constant after it must change with it.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772270, 2130772271, 2130772272, 2130772273, 2130772274, 2130772275, 2130772276, 2130772277, 2130772278};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
