/*
 * Holds the app's shared configuration strings: a charset name, server base addresses, a
 * content-provider authority, lookup-key names and a long list of endpoint addresses. The base
 * strings are compile-time constants. Each endpoint field is a StringBuffer built once, when the
 * interface is first initialized, by joining a base with a path, so editing a base changes every
 * endpoint built on it. Interface fields are implicitly public, static and final, so the
 * references never change, but each buffer is one shared object whose contents any code can alter.
 * Several endpoints hold the same text under different names, yet each is its own buffer.
 */
package cn.brivafen.o2o.carnest;

/**
 * 存储常量的接口
 */
public interface ConstantValues {
	/**
	 * Charset given by name, so it fits APIs that take a name, such as String.getBytes(String) or
	 * URLEncoder.encode; an unknown name there raises UnsupportedEncodingException.
	 */
	public static final String ENCODING="UTF-8";
	/**
	 * Bare API host. REQUEST_URL, CARAPP_URL, UPLOAD_URL and the other API bases repeat this host
	 * as literal text instead of building on this field, so changing it alone leaves them as they
	 * are.
	 */
	public static final String URI="https://api.vendor.example";
	public static final String ADVERT_URL="https://api.vendor.example/brivafen-o2o-carapp-dev";
	/**
	 * Most endpoints below are this base plus a relative path. The base ends in a slash, so paths
	 * are written without a leading one; REQUEST_URL+"security/login" yields the base followed by
	 * security/login with exactly one slash between.
	 */
	public static final String REQUEST_URL="https://api.vendor.example/brivafen-o2o-carapp-dev/carapp/";
	/**
	 * A separate host; only WEIXIN_PAY and Ali_PAY are built on it.
	 */
	public static final String PAY_URL="https://pay.vendor.example/";
	/**
	 * Differs from REQUEST_URL in its path prefix. Some services appear under both bases, e.g.
	 * DRIVE_DRIVEDETAIL here and DRIVE_DETAIL on REQUEST_URL share the trailing path but give
	 * different full addresses.
	 */
	public static final String CARAPP_URL="https://api.vendor.example/carapp/";
	public static final String UPLOAD_URL="https://api.vendor.example/";
	/**
	 * FIND_BRIVAFEN_SERVICE, FIND_BRIVAFEN_SERVICEBY_TYPE and FINDBY_CARIDANDGPS are built on this
	 * base rather than on REQUEST_URL.
	 */
	public static final String BRIVAFEN_SERVICE_URL = "https://api.vendor.example//";
	/**
	 * A complete login page address written as one literal; no field in this interface builds on
	 * it.
	 */
	public static final String PORTAL_URL="http://192.168.1.231:8081/brivafen-o2o-portal/carOwnerMain/login";
	public static final String AUTHORITY = "cn.brivafen.o2o.carnest.provider";
	public static final String CONTENT_URI_BASE = "content://cn.brivafen.o2o.carnest.provider";
	/**
	 * Ends with "?", so the fields that append "action=..." form a query string, and any further
	 * parameters join with "&".
	 */
	public static final String HTML_DOMAIN="https://api.vendor.example/brivafen-o2o-carapp-dev/carapp/index.html?";
	public static final String IMAGE_URL="https://image.vendor.example/";
	/**
	 * Each of these keys holds the same text as its own name; readers and writers that use a key
	 * must agree on this exact text.
	 */
	public static final String IMEI="IMEI";
	public static final String MODEL="MODEL";
	public static final String VENDOR="VENDOR";
	public static final String SCREEN_WIDTH = "SCREEN_WIDTH";
	public static final String SCREEN_HEIGHT = "SCREEN_HEIGHT";
	public static final String DENSITY = "DENSITY";
	public static final String BT_MAC = "BT_MAC";
	public static final String WLAN_MAC = "WLAN_MAC";
	/**
	 * Endpoint buffers start here. toString() returns the current text; appending a segment or
	 * query directly to one of these fields changes it for every later reader, since all of them
	 * share the single buffer.
	 */
	StringBuffer ACTION_REGIST = new StringBuffer(REQUEST_URL+"security");
	StringBuffer ACTION_LOGIN = new StringBuffer(REQUEST_URL+"security/login");
	StringBuffer ACTION_SOS = new StringBuffer(REQUEST_URL+"BrivafenService/findBrivafenServiceByType");
	StringBuffer ACTION_INSURE = new StringBuffer(REQUEST_URL+"BrivafenService/BrivafenService/carInsurance");
	StringBuffer MESSAGE_DETAIL = new StringBuffer(REQUEST_URL+"noticeType");
	StringBuffer ACTION_AREA = new StringBuffer(REQUEST_URL+"sysDictItem");
	StringBuffer ACTION_ISACTIVE = new StringBuffer(REQUEST_URL+"brivafenInfo");
	StringBuffer ACTION_MSG_CODE = new StringBuffer(REQUEST_URL+"registerLoginMessage");
	StringBuffer QUERY_CAR_MODELS = new StringBuffer(REQUEST_URL+"sysDictItem/CARTYPE");
	StringBuffer ACTION_COMMENT = new StringBuffer(REQUEST_URL+"comment");
	StringBuffer FIND_BRIVAFEN_SERVICE = new StringBuffer(BRIVAFEN_SERVICE_URL+"findBrivafenServiceByID");
	StringBuffer MESSAGE_NOTICEINFO = new StringBuffer(REQUEST_URL+"noticeInfo");
	StringBuffer SERVICE_VERSIONCHECK = new StringBuffer(REQUEST_URL+"brivafenService/brivafen/versionCheck");
	StringBuffer WALLET_BILL = new StringBuffer(REQUEST_URL+"account/wallet/bill");
	StringBuffer WALLET = new StringBuffer(REQUEST_URL+"account/wallet");
	StringBuffer CAROWNER_SERVICESETUP_SAVE = new StringBuffer(REQUEST_URL+"carOwner/serviceSetup/save");
	StringBuffer CAROWNER_SERVICESETUP_NAMES = new StringBuffer(REQUEST_URL+"carOwner/serviceSetup/names");
	StringBuffer CAROWNER_OWNERTEL = new StringBuffer(REQUEST_URL+"carOwner/ownerTel");
	StringBuffer CAROWNER_NICKNAME = new StringBuffer(REQUEST_URL+"carOwner/nickName");
	StringBuffer CAROWNER_PASSWORD  = new StringBuffer(REQUEST_URL+"carOwner/password");
	StringBuffer DRIVEINCOME = new StringBuffer(REQUEST_URL+"driveIncome");
	StringBuffer DRIVEINCOME_HISTORY = new StringBuffer(REQUEST_URL+"driveIncome/history");
	StringBuffer FIND_BRIVAFEN_SERVICEBY_TYPE = new StringBuffer(BRIVAFEN_SERVICE_URL+"findBrivafenServiceByType");
	/**
	 * This group, down to DRIVE_DRIVEDETAIL, uses CARAPP_URL instead of REQUEST_URL.
	 */
	StringBuffer SERVICEORG_GETORGBYSERVICEORGSEQ = new StringBuffer(CARAPP_URL+"ServiceOrg/getOrgbyServiceOrgSeq");
	StringBuffer FINDBY_CARIDANDGPS = new StringBuffer(BRIVAFEN_SERVICE_URL+"findByCarIdAndGPS");
	StringBuffer SERVICETYPE_FINDBYTYPE = new StringBuffer(REQUEST_URL+"ServiceType/findByType");
	StringBuffer CARENDORSEMENT = new StringBuffer(CARAPP_URL+"CarEndorsement/findProcessByServiceOrderSeq");
	StringBuffer LOOKCARDS_SERVICE_ORDER= new StringBuffer(CARAPP_URL+"ServiceOrder/lookCardsServiceOrderByID");
	StringBuffer CLIPBYTYPE = new StringBuffer(CARAPP_URL+"ServiceOrder/clipByType");
	StringBuffer CARINSURANCE = new StringBuffer(CARAPP_URL+"BrivafenService/carInsurance");
	StringBuffer FIND_CAREGGSERVICEBYID = new StringBuffer(CARAPP_URL+"BrivafenService/findBrivafenServiceByID");
	StringBuffer FAULTNOTICE_CHECK = new StringBuffer(CARAPP_URL+"faultNotice/check");
	StringBuffer DRIVE_DRIVEDETAIL = new StringBuffer(CARAPP_URL+"drive/driveDetail");
	
	
	StringBuffer ACTION_APPOINT = new StringBuffer(REQUEST_URL+"brivafenBooking");
	StringBuffer MESSAGE_QUERY = new StringBuffer(REQUEST_URL+"noticeInfo");
	/**
	 * Same text as ACTION_AREA, and QUERY_CAR_MODELS is that path plus /CARTYPE.
	 */
	StringBuffer QUERY_OIL_TYPE = new StringBuffer(REQUEST_URL+"sysDictItem");
	StringBuffer WALLET_MONEY = new StringBuffer(REQUEST_URL+"account/wallet");
	StringBuffer VIOLATION_LIST_UNCANDEAL = new StringBuffer(REQUEST_URL+"CarEndorsement/unCanDeal");
	StringBuffer VIOLATION_LIST_CANDEAL = new StringBuffer(REQUEST_URL+"CarEndorsement/canDeal");
	StringBuffer QUERY_VIOLATION_LIST = new StringBuffer(REQUEST_URL+"CarEndorsement/history");
	/**
	 * Ends with a slash, so a following path segment such as an id joins directly.
	 * VIOLATION_EDIT_CAR, DELETE_VIOLATION_CARID and CAR_DETAIL_MESSAGE hold this same text as
	 * separate buffers, while VIOLATION_ADD_CAR and UPDATE_CAR_INFO have no trailing slash.
	 */
	StringBuffer CAR_NUMBER_LIST = new StringBuffer(REQUEST_URL+"carInfo/");
	StringBuffer CAR_NEWEST_STATE = new StringBuffer(REQUEST_URL+"carSituation/today");
	StringBuffer UPLOAD_FILE = new StringBuffer(UPLOAD_URL+"common/attachment/upload");
	StringBuffer QUERY_CARNUM = new StringBuffer(REQUEST_URL+"carInfoDetail");
	StringBuffer MODIFY_CAR_INFO = new StringBuffer(REQUEST_URL+"carInfoDetail");
	StringBuffer DRIVE_DETAIL = new StringBuffer(REQUEST_URL+"drive/driveDetail");
	StringBuffer VIOLATION_ADD_CAR = new StringBuffer(REQUEST_URL+"carInfo");
	StringBuffer VIOLATION_EDIT_CAR = new StringBuffer(REQUEST_URL+"carInfo/");
	StringBuffer FORGET_PASSWORD = new StringBuffer(REQUEST_URL+"security/password");
	StringBuffer LAST_BENEFIT = new StringBuffer(REQUEST_URL+"driveIncome");
	StringBuffer ACTION_LOGOUT = new StringBuffer(REQUEST_URL+"security/logout");
	StringBuffer QUERY_CAR_DETAIL = new StringBuffer(REQUEST_URL+"drive/driveDetail");
	StringBuffer CAR_INSURANCE = new StringBuffer(REQUEST_URL+"BrivafenService/carInsurance");
	StringBuffer INSURANCE_PACKAGE_DETAIL = new StringBuffer(REQUEST_URL+"BrivafenService/insurancePackageDetail");
	/**
	 * The qualified name ConstantValues.REQUEST_URL refers to the same constant as the unqualified
	 * REQUEST_URL used elsewhere, so the result is built the same way.
	 */
	StringBuffer GET_AVAILABLE_SELLER = new StringBuffer(ConstantValues.REQUEST_URL+"BrivafenService/getAvailableSellerAmount");
	StringBuffer GET_INSURANCE_AMOUNT= new StringBuffer(REQUEST_URL+"BrivafenService/getInsuranceAmount");
	StringBuffer CONFIRM_ORDER = new StringBuffer(REQUEST_URL+"BrivafenService/confirmOrder");
	StringBuffer ORDER_VIOLATION_DETAIL = new StringBuffer(REQUEST_URL+"CarEndorsement/findProcessByServiceOrderSeq/");
	StringBuffer ORDER_BEAUTY_MAINTAIN_DETAIL = new StringBuffer(REQUEST_URL+"ServiceOrder/lookCardsServiceOrderByID/");
	StringBuffer SERVICE_ORDER_LIST = new StringBuffer(REQUEST_URL+"ServiceOrder/findServiceOrder/");
	StringBuffer SERVICE_ORDER_CARD_STOCK_LIST = new StringBuffer(REQUEST_URL+"ServiceOrder/clipByType/");
	StringBuffer SERVICE_ORDER_CARD_STOCK_DETAIL = new StringBuffer(REQUEST_URL+"ServiceOrder/clipDetailsByID/");
	StringBuffer CAR_MODIFY_PIC = new StringBuffer(REQUEST_URL+"carInfoDetail/carModifyPic");
	StringBuffer CHECK_CAR= new StringBuffer(REQUEST_URL+"faultNotice/check");
	StringBuffer MESSAGENUMBER = new StringBuffer(REQUEST_URL+"noticeInfo/unRead/");
	StringBuffer MESSAGESTATUS = new StringBuffer(REQUEST_URL+"noticeInfo");
	StringBuffer SET_ALL_MESSAGE_STATUS = new StringBuffer(REQUEST_URL+"noticeInfo/all");
	StringBuffer BILL_DETAIL = new StringBuffer(REQUEST_URL+"account/wallet/bill");
	StringBuffer CAROWNER_HEADER = new StringBuffer(REQUEST_URL+"carOwner/carOwnerPic");
	StringBuffer CHOOSE_CAR_TYPE = new StringBuffer(REQUEST_URL+"carType");
	StringBuffer HISTORY_INCOME = new StringBuffer(REQUEST_URL+"driveIncome/history");
	StringBuffer UPDATE_CAR_INFO = new StringBuffer(REQUEST_URL+"carInfo");
	StringBuffer GET_PHONE_DISCOUNT = new StringBuffer(REQUEST_URL+"carRecharge/listCombo/");
	StringBuffer PARK_ORDER = new StringBuffer(REQUEST_URL+"carRecharge/saveOder");
	StringBuffer PHONE_DISCOUNT = new StringBuffer(REQUEST_URL+"phoneRecharge/listCombo");
	StringBuffer PHONE_ORDER = new StringBuffer(REQUEST_URL+"phoneRecharge/saveOder");
	StringBuffer PHONE_SUCCESS_ORDER = new StringBuffer(REQUEST_URL+"phoneRecharge/topUpSuccess");
	StringBuffer QQ_DISCOUNT = new StringBuffer(REQUEST_URL+"QQRecharge/listCombo/");
	StringBuffer QQ_ORDER = new StringBuffer(REQUEST_URL+"QQRecharge/saveOder");
	StringBuffer QQ_SUCCESS_ORDER = new StringBuffer(REQUEST_URL+"QQRecharge/topUpSuccess");
	StringBuffer MESSAGE_SET_PUSH= new StringBuffer(REQUEST_URL+"carOwnerMessageCfg/");
	StringBuffer ACTIVATECAREGG = new StringBuffer(REQUEST_URL+"brivafenInfo");
	StringBuffer ORDER_LIST = new StringBuffer(REQUEST_URL+"ServiceOrder/findServiceOrder");
	StringBuffer UN_BIND = new StringBuffer(REQUEST_URL+"brivafenInfo");
	StringBuffer CAR_CHECK_DETAIL = new StringBuffer(REQUEST_URL+"faultNotice/faultDetail");
	StringBuffer CAR_MESSAGE_SET = new StringBuffer(REQUEST_URL+"carOwnerMessageCfg/");
	StringBuffer CARAPP_FEEDBACK_SAVE = new StringBuffer(REQUEST_URL+"feedback/save");
	StringBuffer DELETE_VIOLATION_CARID = new StringBuffer(REQUEST_URL+"carInfo/");
	StringBuffer PAYMENT_PROMPTLY = new StringBuffer(REQUEST_URL+"CarEndorsement/confirm");
	StringBuffer CAR_DETAIL_MESSAGE = new StringBuffer(REQUEST_URL+"carInfo/");
	StringBuffer SERVICE_PAYMENT_FINISH = new StringBuffer(REQUEST_URL+"CarEndorsement/pay");
	StringBuffer LAST_CARSITUATION= new StringBuffer(REQUEST_URL+"carSituation/last");
	StringBuffer IDENTIFICATION_CODE = new StringBuffer(REQUEST_URL+"carIdentify");
	/**
	 * The two payment endpoints, both built on PAY_URL rather than on an API base.
	 */
	StringBuffer WEIXIN_PAY = new StringBuffer(PAY_URL+"brivafen_weixin_app/payment/app/prePay");
	StringBuffer Ali_PAY = new StringBuffer(PAY_URL+"brivafen_alipay_app/alipay/app/payment");
	StringBuffer ORDER_TYPE_MESSAGE_NUMBER = new StringBuffer(REQUEST_URL+"carOwnerOrder/");
	StringBuffer MESSAGE_TYPE_MESSAGE_NUMBER = new StringBuffer(REQUEST_URL+"noticeInfo/queryOwnerNotice/");
	StringBuffer CREAT_ORDER = new StringBuffer(REQUEST_URL+"CarEndorsement/order");
	StringBuffer APPLY_FOR_REFUND = new StringBuffer(REQUEST_URL+"CarEndorsement/");
	StringBuffer UPDATE_CARTYPE = new StringBuffer(REQUEST_URL+"carType/");
	
	/**
	 * Web-page links built on HTML_DOMAIN; each adds an action parameter to the query string that
	 * HTML_DOMAIN opens.
	 */
	StringBuffer PRODUCTSHOP_URL = new StringBuffer(ConstantValues.HTML_DOMAIN+"action=product-details");
	/**
	 * A plain String key set among the buffers; its value is its own name.
	 */
	String ERROR_INFO = "ERROR_INFO";
	/**
	 * These four links differ only in the status value, 0 through 3. ALL_ORDER leaves out the
	 * status parameter entirely.
	 */
	StringBuffer STAY_PAY_URL = new StringBuffer(ConstantValues.HTML_DOMAIN+"action=order-manage&status=0");
	StringBuffer STAY_DELIVER_GOODS_URL = new StringBuffer(ConstantValues.HTML_DOMAIN+"action=order-manage&status=1");
	StringBuffer USE_DELIVER_GOODS_URL = new StringBuffer(ConstantValues.HTML_DOMAIN+"action=order-manage&status=2");
	StringBuffer HANDLER_ORDER_URL = new StringBuffer(ConstantValues.HTML_DOMAIN+"action=order-manage&status=3");
	StringBuffer ALL_ORDER = new StringBuffer(ConstantValues.HTML_DOMAIN+"action=order-manage");
	/**
	 * Ends with an empty orderId parameter, so text appended afterwards becomes its value;
	 * appending 42 gives ...action=order-info&orderId=42.
	 */
	StringBuffer ORDER_DETAILS = new StringBuffer(ConstantValues.HTML_DOMAIN+"action=order-info&orderId=");
	StringBuffer DELIVERY_ADDRESS = new StringBuffer(ConstantValues.HTML_DOMAIN+"action=address-manage&from=native");
	/**
	 * The batch and all variants of the noticeInfo path. MESSAGE_STATUS_CHANGE_All holds the same
	 * text as SET_ALL_MESSAGE_STATUS.
	 */
	StringBuffer MESSAGE_STATUS_CHANGE_BATCH = new StringBuffer(REQUEST_URL+"noticeInfo/batch");
	StringBuffer MESSAGE_STATUS_CHANGE_All = new StringBuffer(REQUEST_URL+"noticeInfo/all");
	
	/**
	 * An external plain-http host that is not built from any base here. Both weather addresses end
	 * with "?", so their query parameters are appended directly.
	 */
	StringBuffer WEATHER_URL = new StringBuffer("http://apis.baidu.com/showapi_open_bus/weather_showapi/address?");
	StringBuffer WEATHER_AREA_URL = new StringBuffer("http://apis.baidu.com/showapi_open_bus/weather_showapi/areaid?");
	
	StringBuffer CINEMA_TICKET = new StringBuffer(HTML_DOMAIN+"action=film-willbeon-list");
	 /**car服务URL**/
	StringBuffer CAR_SERVICE_LIST = new StringBuffer(HTML_DOMAIN+"action=business-service-list");
	/**
	 * Both of these end with a slash, so a following path segment joins directly.
	 */
	StringBuffer CAR_LIFE_BANNER = new StringBuffer(REQUEST_URL+"advert/");
	StringBuffer SERVICE_ORDER_DETAIL = new StringBuffer(REQUEST_URL+"serviceOrder/");
	
	/**
	 * Keys whose values are the same text as their names, grouped under a shared SCAN_ prefix.
	 */
	String SCAN_MODES = "SCAN_MODES";
	String SCAN_RESULT = "SCAN_RESULT";
	String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
}
