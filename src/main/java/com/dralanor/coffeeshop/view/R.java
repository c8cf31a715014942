package com.dralanor.coffeeshop.view;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int char_representation = 0x7f0100b0;
        public static final int image_disabled_tint = 0x7f010241;
        public static final int image_pressed_tint = 0x7f010242;
        public static final int image_selected_tint = 0x7f010243;
        public static final int image_size = 0x7f010244;
        public static final int image_src = 0x7f010245;
        public static final int image_tint = 0x7f010246;
        public static final int loadingBtnAutoAlphaEnabled = 0x7f0102e7;
        public static final int loadingBtnBackground = 0x7f0102e8;
        public static final int loadingBtnSpinnerTint = 0x7f0102e9;
        public static final int loadingBtnText = 0x7f0102ea;
        public static final int loadingBtnTextAllCaps = 0x7f0102eb;
        public static final int loadingBtnTextColor = 0x7f0102ec;
        public static final int loadingBtnTextSize = 0x7f0102ed;
        public static final int mask = 0x7f0102f6;
        public static final int mask_type = 0x7f0102f7;
        public static final int maxLines = 0x7f01032d;
        public static final int normalAlpha = 0x7f010379;
        public static final int pattern = 0x7f010399;
        public static final int pressedAlpha = 0x7f0103b0;
        public static final int ratio_height = 0x7f0103bf;
        public static final int ratio_width = 0x7f0103c0;
        public static final int selected_id = 0x7f0103df;
        public static final int textChecked = 0x7f01048d;
        public static final int textUnchecked = 0x7f0104a0;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int navigation_bar_height_fallback = 0x7f06030e;
        public static final int status_bar_height_fallback = 0x7f06031e;

        private dimen() {
        }
    }

    public static final class id {
        public static final int loading_button_button = 0x7f08013d;
        public static final int loading_button_spinner = 0x7f08013e;
        public static final int tinted_button_image = 0x7f080268;

        private id() {
        }
    }

    public static final class layout {
        public static final int barista_tinted_state_button = 0x7f0b002b;
        public static final int view_loading_button = 0x7f0b0097;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int AutoAlphaImageView_normalAlpha = 0;
        public static final int AutoAlphaImageView_pressedAlpha = 1;
        public static final int AutoSizeTextView_maxLines = 0;
        public static final int CheckableTextView_textChecked = 0;
        public static final int CheckableTextView_textUnchecked = 1;
        public static final int ImageViewWithRatio_ratio_height = 0;
        public static final int ImageViewWithRatio_ratio_width = 1;
        public static final int LoadingButton_loadingBtnAutoAlphaEnabled = 0;
        public static final int LoadingButton_loadingBtnBackground = 1;
        public static final int LoadingButton_loadingBtnSpinnerTint = 2;
        public static final int LoadingButton_loadingBtnText = 3;
        public static final int LoadingButton_loadingBtnTextAllCaps = 4;
        public static final int LoadingButton_loadingBtnTextColor = 5;
        public static final int LoadingButton_loadingBtnTextSize = 6;
        public static final int MaskedEditText_char_representation = 0;
        public static final int MaskedEditText_mask = 1;
        public static final int MaskedEditText_mask_type = 2;
        public static final int MaskedEditText_pattern = 3;
        public static final int TintedStateButton_image_disabled_tint = 0;
        public static final int TintedStateButton_image_pressed_tint = 1;
        public static final int TintedStateButton_image_selected_tint = 2;
        public static final int TintedStateButton_image_size = 3;
        public static final int TintedStateButton_image_src = 4;
        public static final int TintedStateButton_image_tint = 5;
        public static final int ViewSelector_selected_id = 0;
        public static final int[] AutoAlphaImageView = {0x7f010379, 0x7f0103b0};
        public static final int[] AutoSizeTextView = {0x7f01032d};
        public static final int[] CheckableTextView = {0x7f01048d, 0x7f0104a0};
        public static final int[] ImageViewWithRatio = {0x7f0103bf, 0x7f0103c0};
        public static final int[] LoadingButton = {0x7f0102e7, 0x7f0102e8, 0x7f0102e9, 0x7f0102ea, 0x7f0102eb,
                0x7f0102ec, 0x7f0102ed};
        public static final int[] MaskedEditText = {0x7f0100b0, 0x7f0102f6, 0x7f0102f7, 0x7f010399};
        public static final int[] TintedStateButton = {0x7f010241, 0x7f010242, 0x7f010243, 0x7f010244, 0x7f010245,
                0x7f010246};
        public static final int[] ViewSelector = {0x7f0103df};

        private styleable() {
        }
    }
}
