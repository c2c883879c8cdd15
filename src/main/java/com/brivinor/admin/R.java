package com.brivinor.admin;

public final class R {
    private R(){

    }

    public static final class color {
        private color(){

        }

        public static int bg_info_box = 2131034145;

        public static int bg_primary_box = 2131034146;

        public static int bg_success_box = 2131034147;

        public static int bg_warning_box = 2131034148;

        public static int btn_danger_outline = 2131034155;

        public static int btn_danger_outline_text = 2131034156;

        public static int btn_primary = 2131034157;

        public static int btn_primary_dark = 2131034158;

        public static int dashboard_bg_end = 2131034167;

        public static int dashboard_bg_start = 2131034168;

        public static int gradient_end = 2131034215;

        public static int gradient_start = 2131034216;

        public static int input_bg = 2131034219;

        public static int input_border = 2131034220;

        public static int link_color = 2131034221;

        public static int nav_pill_active = 2131034873;

        public static int nav_pill_inactive = 2131034874;

        public static int nav_pill_text_active = 2131034875;

        public static int nav_pill_text_color = 2131034876;

        public static int nav_pill_text_inactive = 2131034877;

        public static int text_primary = 2131034900;

        public static int transparent = 2131034903;

        public static int white = 2131034904;
    }

    public static final class drawable {
        private drawable(){

        }

        public static int bg_btn_outline_danger = 2131165305;

        public static int bg_card = 2131165306;

        public static int bg_dashboard_gradient = 2131165307;

        public static int bg_gradient = 2131165308;

        public static int bg_id_card_gradient = 2131165309;

        public static int bg_input = 2131165310;

        public static int bg_nav_pill = 2131165311;
    }

    public static final class id {
        private id(){

        }

        public static int btnDoFreeze = 2131230818;

        public static int btnDoUnfreeze = 2131230819;

        public static int btnDownloadCsv = 2131230820;

        public static int btnDownloadExcel = 2131230821;

        public static int btnDownloadTemplate = 2131230822;

        public static int btnGeneratePdf = 2131230823;

        public static int btnGenerateZip = 2131230824;

        public static int btnIdCard = 2131230825;

        public static int btnLoad = 2131230826;

        public static int btnLogin = 2131230827;

        public static int btnLogout = 2131230828;

        public static int btnSearch = 2131230829;

        public static int btnSearchPayments = 2131230830;

        public static int btnSearchRC = 2131230831;

        public static int btnUploadCsv = 2131230832;

        public static int btnUploadExcel = 2131230833;

        public static int cardCards = 2131230838;

        public static int cardFrozen = 2131230839;

        public static int cardPayments = 2131230840;

        public static int cardShops = 2131230841;

        public static int contentCard = 2131230866;

        public static int divider = 2131230898;

        public static int etCardNumber = 2131230921;

        public static int etDialogNewPass = 2131230922;

        public static int etDialogOldPass = 2131230923;

        public static int etDialogUsername = 2131230924;

        public static int etPassword = 2131230925;

        public static int etSearchTerm = 2131230926;

        public static int etShopNoGenerator = 2131230927;

        public static int etShopNumber = 2131230928;

        public static int etShopNumberRC = 2131230929;

        public static int etUsername = 2131230930;

        public static int flTable = 2131230945;

        public static int fragmentContainer = 2131230949;

        public static int headerLayout = 2131230961;

        public static int ivLogo = 2131230983;

        public static int ivQrPreview = 2131230984;

        public static int llCsvFileChooser = 2131230997;

        public static int llDateForm = 2131230998;

        public static int llExcelActions = 2131230999;

        public static int llFileChooser = 2131231000;

        public static int llFilterControls = 2131231001;

        public static int llHeader = 2131231002;

        public static int llQrChooser = 2131231003;

        public static int llSearchInputs = 2131231004;

        public static int llTableContainer = 2131231005;

        public static int llTableContainer2 = 2131231006;

        public static int llTableContainer3 = 2131231007;

        public static int llTableContainerPayments = 2131231008;

        public static int llTableContainerRejected = 2131231009;

        public static int llToolbar = 2131231010;

        public static int llUploadForm = 2131231011;

        public static int scrollTable = 2131231146;

        public static int scrollTablePayments = 2131231147;

        public static int scrollTableRC = 2131231148;

        public static int scrollTableRejected = 2131231149;

        public static int scrollTableShops = 2131231150;

        public static int spinnerShop = 2131231183;

        public static int tabCards = 2131231205;

        public static int tabFreeze = 2131231206;

        public static int tabHome = 2131231207;

        public static int tabPayments = 2131231209;

        public static int tabRejected = 2131231210;

        public static int tabShops = 2131231211;

        public static int tabUpload = 2131231212;

        public static int tabsScrollView = 2131231213;

        public static int tvBulkUploadTitle = 2131231259;

        public static int tvCardCount = 2131231260;

        public static int tvChangePassword = 2131231261;

        public static int tvChosenFileName = 2131231262;

        public static int tvCsvFileName = 2131231263;

        public static int tvEmptyState = 2131231264;

        public static int tvEmptyStatePayments = 2131231265;

        public static int tvEmptyStateRC = 2131231266;

        public static int tvEmptyStateRejected = 2131231267;

        public static int tvError = 2131231268;

        public static int tvFreezeTitle = 2131231269;

        public static int tvFromDate = 2131231270;

        public static int tvFrozenCount = 2131231271;

        public static int tvPaymentTotal = 2131231272;

        public static int tvPaymentsTitle = 2131231273;

        public static int tvQrFileName = 2131231274;

        public static int tvRationCardsTitle = 2131231275;

        public static int tvRejectedTitle = 2131231276;

        public static int tvShopCount = 2131231277;

        public static int tvShopsTitle = 2131231278;

        public static int tvToDate = 2131231279;
    }

    public static final class layout {
        private layout(){

        }

        public static int activity_id_card_generator = 2131427356;

        public static int activity_login = 2131427357;

        public static int activity_staff_dashboard = 2131427358;

        public static int activity_superadmin_dashboard = 2131427359;

        public static int dialog_change_password = 2131427376;

        public static int fragment_bulk_upload_shops = 2131427377;

        public static int fragment_freeze_requests = 2131427378;

        public static int fragment_home_staff = 2131427379;

        public static int fragment_home_superadmin = 2131427380;

        public static int fragment_view_payments = 2131427381;

        public static int fragment_view_ration_cards = 2131427382;

        public static int fragment_view_rejected_cards = 2131427383;

        public static int fragment_view_shops = 2131427384;
    }

    public static final class mipmap {
        private mipmap(){

        }

        public static int ic_launcher = 2131558400;
    }

    public static final class string {
        private string(){

        }

        public static int alert_csv_format_desc = 2131689499;

        public static int alert_csv_format_title = 2131689500;

        public static int alert_select_shop = 2131689501;

        public static int app_name = 2131689503;

        public static int btn_download_csv = 2131689511;

        public static int btn_download_excel = 2131689512;

        public static int btn_download_template = 2131689513;

        public static int btn_freeze = 2131689514;

        public static int btn_id_card = 2131689515;

        public static int btn_load = 2131689516;

        public static int btn_login = 2131689517;

        public static int btn_logout = 2131689518;

        public static int btn_search = 2131689519;

        public static int btn_unfreeze = 2131689520;

        public static int btn_upload = 2131689521;

        public static int btn_upload_excel = 2131689522;

        public static int empty_rejected_table = 2131689534;

        public static int empty_table_text = 2131689535;

        public static int error_invalid_credentials = 2131689538;

        public static int hint_card_input = 2131689543;

        public static int hint_choose_file = 2131689544;

        public static int hint_date = 2131689545;

        public static int hint_no_file = 2131689546;

        public static int hint_password = 2131689547;

        public static int hint_search = 2131689548;

        public static int hint_shop_input = 2131689549;

        public static int hint_shop_select = 2131689550;

        public static int hint_username = 2131689551;

        public static int label_from_date = 2131689554;

        public static int label_select_csv = 2131689555;

        public static int label_to_date = 2131689556;

        public static int link_change_password = 2131689557;

        public static int login_title = 2131689558;

        public static int stat_cards = 2131689670;

        public static int stat_frozen = 2131689671;

        public static int stat_payments = 2131689672;

        public static int stat_shops = 2131689673;

        public static int tab_cards = 2131689675;

        public static int tab_freeze = 2131689676;

        public static int tab_home = 2131689677;

        public static int tab_payments = 2131689678;

        public static int tab_rejected_cards = 2131689679;

        public static int tab_shops = 2131689680;

        public static int tab_upload_shops = 2131689681;

        public static int title_bulk_upload = 2131689682;

        public static int title_download_excel = 2131689683;

        public static int title_freeze_requests = 2131689684;

        public static int title_rejected_cards = 2131689685;

        public static int title_staff_dashboard = 2131689686;

        public static int title_super_admin_dashboard = 2131689687;

        public static int title_upload_excel = 2131689688;

        public static int title_view_payments = 2131689689;

        public static int title_view_ration_cards = 2131689690;

        public static int title_view_shops = 2131689691;
    }

    public static final class style {
        private style(){

        }

        public static int Theme_VitalityAdmin = 2131755633;
    }
}
