package com.m3839.sdk.login;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int hykb_max_height = 2130771968;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int hkyb_keyboard_delete = 2130903040;
        public static final int hykb_bg_anti_float_pop = 2130903041;
        public static final int hykb_bg_default_dialog = 2130903047;
        public static final int hykb_bg_default_dialog_left_btn = 2130903048;
        public static final int hykb_bg_default_dialog_right_btn = 2130903049;
        public static final int hykb_bg_default_dialog_single_btn = 2130903050;
        public static final int hykb_bg_disable_button = 2130903051;
        public static final int hykb_bg_edit = 2130903052;
        public static final int hykb_bg_enable_button = 2130903053;
        public static final int hykb_bg_network_bad = 2130903059;
        public static final int hykb_icon_anti_close_grey = 2130903068;
        public static final int hykb_icon_anti_switch_account = 2130903069;
        public static final int hykb_keyboard_delete = 2130903089;
        public static final int hykb_keyboard_delete_normal = 2130903090;
        public static final int hykb_keyboard_delete_pressed = 2130903091;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bettermovementmethod_highlight_background_span = 2130968576;
        public static final int bottom_layout = 2130968577;
        public static final int btn_paste = 2130968582;
        public static final int btn_send = 2130968583;
        public static final int cancel_txt = 2130968585;
        public static final int common_dialog_web_webView = 2130968587;
        public static final int confirm_txt = 2130968588;
        public static final int content_txt = 2130968589;
        public static final int dialog_all_layout = 2130968591;
        public static final int dialog_bottom_layout = 2130968592;
        public static final int dialog_content_layout = 2130968594;
        public static final int divider_view = 2130968595;
        public static final int edit_input = 2130968597;
        public static final int iv_close = 2130968623;
        public static final int ll_input = 2130968630;
        public static final int tip_txt = 2130968635;
        public static final int title_txt = 2130968636;
        public static final int tv_detail = 2130968648;
        public static final int tv_public_policy = 2130968666;
        public static final int tv_public_policy_tip = 2130968667;
        public static final int tv_switch_account = 2130968669;
        public static final int tv_tip = 2130968672;
        public static final int tv_warm_tip = 2130968676;
        public static final int webView = 2130968679;

        private id() {
        }
    }

    public static final class layout {
        public static final int hykb_anti_dialog_anti = 2131034123;
        public static final int hykb_anti_dialog_real_name = 2131034124;
        public static final int hykb_anti_float_pop = 2131034125;
        public static final int hykb_common_dialog_abstract_body = 2131034126;
        public static final int hykb_common_dialog_abstract_bottom = 2131034127;
        public static final int hykb_common_dialog_abstract_web = 2131034128;
        public static final int hykb_common_dialog_network_bad = 2131034129;
        public static final int hykb_common_dialog_tip = 2131034130;
        public static final int hykb_digit_keyboard = 2131034131;
        public static final int hykb_login_web_fragment = 2131034134;
        public static final int hykb_widget_float_pop = 2131034140;

        private layout() {
        }
    }

    public static final class string {
        public static final int hykb_common_anti_major = 2131165186;
        public static final int hykb_common_exit = 2131165187;
        public static final int hykb_common_login_exit_game = 2131165188;
        public static final int hykb_common_login_reset = 2131165189;
        public static final int hykb_common_login_switch = 2131165190;
        public static final int hykb_common_network_bad = 2131165191;
        public static final int hykb_common_network_bad_content = 2131165192;
        public static final int hykb_common_network_bad_tips = 2131165193;
        public static final int hykb_common_not_init = 2131165194;
        public static final int hykb_common_not_login = 2131165195;
        public static final int hykb_common_param_error = 2131165196;
        public static final int hykb_common_pay_dialog_close = 2131165197;
        public static final int hykb_common_pay_good = 2131165198;
        public static final int hykb_common_pay_good_long = 2131165199;
        public static final int hykb_common_pay_limit_dialog_close = 2131165200;
        public static final int hykb_common_pay_money = 2131165201;
        public static final int hykb_common_pay_money_long = 2131165202;
        public static final int hykb_common_pay_order_id = 2131165203;
        public static final int hykb_common_pay_order_id_long = 2131165204;
        public static final int hykb_common_pay_retry_dialog_close = 2131165205;
        public static final int hykb_common_server_exception = 2131165206;

        private string() {
        }
    }

    public static final class style {
        public static final int CommonDlgBottomTheme = 2131230721;
        public static final int CommonDlgTheme = 2131230722;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] HykbMaxHeightView = new int[]{2130771968};
        public static final int HykbMaxHeightView_hykb_max_height = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131361792;

        private xml() {
        }
    }
}
