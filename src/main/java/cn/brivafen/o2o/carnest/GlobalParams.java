/*
 * Keeps process-wide values in static fields. Some are fixed: web addresses, string codes for
 * services and pay types, int codes for option and order kinds, and the database name and version.
 * Others are mutable session state, such as hasLogin, car details, score, star level and trip
 * figures. Any class reads and writes these mutable fields directly, so the whole process shares
 * one copy of each. clearAll puts a subset of them back to their starting values.
 */
package cn.brivafen.o2o.carnest;

import android.app.Activity;
import android.view.View;

import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.BrivaFen;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;

import java.util.List;

public class GlobalParams {

	public static final String BRIVAFEN_WEIBO_URL = "http://weibo.com/sample-company";

	public static final String BRIVAFEN_COMPANY_URL = "http://www.company.example/";

	public static final String BRIVAFEN_INTRODUCE_URL = "http://opr.company"
			+ ".example/about.html";

	public static final String BRIVAFEN_RULES = "http://opr.company.example/rules.html";

	public static List<ServiceViolation> serviceList;

	public static final String BRIVAFEN_USER_PROTOCOL = "http://opr.company.example/agreement.html";

	public static final String SERVICE_WASH = "2";

	public static final String BUSINESS_PAY_TYPE_BRIVAFEN = "100";

	public static final String BUSINESS_PAY_TYPE_VIOLATION = "801";

	public static final String BUSINESS_PAY_TYPE_CINEMA_TICKET = "103";

	public static final String BUSINESS_PAY_TYPE_PHONE = "810";

	public static final String BUSINESS_PAY_TYPE_CARSTOP = "811";

	public static final String BUSINESS_PAY_TYPE_QQ = "812";

	public static final String BUSINESS_PAY_TYPE_FILM= "813";

	public static final String SERVICE_BEAUTY = "5";

	public static final String SERVICE_MAINTENANCE = "13";

	public static final int BRIVAFEN_STATE_ACTIVE = 13206;

	public static final int OPTIONS_TYPE_BEAUTY = 1;

	public static final int OPTIONS_TYPE_WASH = 2;

	public static final int OPTIONS_TYPE_FIX = 3;

	public static final int OPTIONS_TYPE_CARE = 4;

	public static final int ORDER_TYPE_ALL = 0;

	public static final int ORDER_TYPE_CARD = 1;

	public static final int ORDER_TYPE_NONPAYMENT = 2;

	public static final int ORDER_TYPE_NONCOMMENT = 3;

	public static final String ORDER_MANAGER_RECEIVER_ACTION = "carnest"
			+ ".ordermanager.receiver";

	public static final int DB_VERSION = 10;

	/**
	 * which starts as null, but clearAll sets it to 0, so code that reads it has to handle both
	 * values.
	 */
	public static Integer which;

	public static int hasLogin = -1;

	public static Integer carOwnerSeq = 0;

	public static int state = 0;

	public static Integer carTypeSeq = null;

	public static String carModels = "";

	public static CarDetail mCarDetail = new CarDetail();

	public static String updateCarInfo = "";

	public static Integer brivafenWorkStatus = -1;

	public static boolean isOpenNet;

	public static String updateVersionCode;

	public static final String FILE_UPDATE_PATH = "/data/local/tmp";

	public static BrivaFen brivafen = new BrivaFen();

	public static String starLv = "0";

	public static Integer score = 0;

	/**
	 * clearAll writes this same text back, so a change to this default must be made in both
	 * places.
	 */
	public static String carTestInfo = "不错，继续保持";

	public static String carDriveInfo = "不错，继续保持";

	public static String tripFuel = "0.00";

	public static String tripMileage = "0.0";

	public static String DB_NAME = "carnest.db";

	public static String locationString = "";

	public static boolean isHintShow;

	public static Activity activityOrder;

	public static String phoneNumber;

	public static boolean isProtectDialogShow = true;

	public static boolean mIsEmpty;

	private View mView;

	/**
	 * Only the fields listed below are reset. hasLogin, carModels, tripFuel, tripMileage,
	 * phoneNumber, serviceList, activityOrder and the hint, dialog and empty flags keep their
	 * current values.
	 */
	public static void clearAll() {
		carOwnerSeq = 0;
		state = 0;
		which = 0;
		carTypeSeq = null;
		// Fresh objects replace the old ones. Anything still holding the previous CarDetail or
		// BrivaFen keeps seeing the old data.
		mCarDetail = new CarDetail();
		updateCarInfo = "";
		brivafenWorkStatus = -1;
		isOpenNet = false;
		brivafen = new BrivaFen();
		starLv = "0";
		score = 0;
		carTestInfo = "不错，继续保持";
		carDriveInfo = "不错，继续保持";
		locationString = "";
	}
}
