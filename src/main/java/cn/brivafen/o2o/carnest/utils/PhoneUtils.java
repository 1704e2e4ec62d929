/*
 * Gathers device, network, storage and app facts and wraps a few system actions and input checks
 * as static helpers. Many identity and display getters share one pattern: read a value from
 * PreferencesUtils under a fixed key, and only when it is empty query the platform, then write the
 * result back so later calls skip the platform. getTVIMEI builds on getImei, getWlanMac and
 * getBTMac and hashes their concatenation with StringUtils.str2MD5, and the one-argument version
 * keeps the hash in CarnestApplication.token. Screen getters share one static DisplayMetrics and
 * need an Activity context when nothing is cached. Storage getters turn StatFs block counts into
 * byte totals and format them as text.
 */
package cn.brivafen.o2o.carnest.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import cn.brivafen.o2o.carnest.CarnestApplication;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

/***
 * 手机工具类
 */
public class PhoneUtils {

	/**
	 * Shared buffer that getScreenWidth, getScreenHeight and getDensity each refill through
	 * getMetrics before reading one field from it.
	 */
	private static DisplayMetrics displayMetrics = new DisplayMetrics();

	/**
	 * Tv IMEI : MD5(imei+wlanMac+bluetoothMac+phoneNum)
	 */
	public static String getTVIMEI(Context mContext, String phoneNum) {
		// The hash input is the IMEI, WLAN MAC, Bluetooth MAC and phoneNum joined with no
		// separator; a null from any of them is appended as the four letters "null", so it still
		// takes part in the hash.
		StringBuffer tokenBuffer = new StringBuffer("");
		tokenBuffer.append(getImei(mContext));
		tokenBuffer.append(getWlanMac(mContext));
		tokenBuffer.append(getBTMac(mContext));
		tokenBuffer.append(phoneNum);

		// Unlike the one-argument overload, this result is not stored in CarnestApplication.token,
		// so each call reads the three identifiers again, from the preference cache when they are
		// there.
		return StringUtils.str2MD5(tokenBuffer.toString());
	}
	
	/**
	 * Tv IMEI : MD5(imei+wlanMac+bluetoothMac)，结果缓存在CarnestApplication.token
	 */
	public static String getTVIMEI(Context mContext) {
		// The token is computed once per process: only when StringUtils.isEmpty reports it empty
		// is the hash built, and later calls return the stored value even if the identifiers
		// change.
		if(StringUtils.isEmpty(CarnestApplication.token)){
			StringBuffer tokenBuffer = new StringBuffer("");
			tokenBuffer.append(getImei(mContext));
			tokenBuffer.append(getWlanMac(mContext));
			tokenBuffer.append(getBTMac(mContext));
			CarnestApplication.token=StringUtils.str2MD5(tokenBuffer.toString());
		}
		return CarnestApplication.token;
	}

	/**
	 * 获取手机的IMEI号码
	 */
	public static String getImei(Context mContext) {
		String stringImei = null;
		try {
			if (mContext == null) {
				LogUtils.e(" Context is null ");
				return stringImei;
			}
			// The value stored under "IMEI" wins over the device; TelephonyManager is queried only
			// when that entry is empty.
			stringImei=PreferencesUtils.getString(mContext, "IMEI");
			if(StringUtils.isEmpty(stringImei)){
				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				stringImei = tm.getDeviceId();
				// Whatever getDeviceId returned is written back so the next call skips the
				// service; any exception, such as a SecurityException without phone permission,
				// lands in the catch and the method returns what it had so far.
				PreferencesUtils.putString(mContext, "IMEI", stringImei);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("getImei error!");
		}
		LogUtils.d(" string imei = " + stringImei);
		return stringImei;
	}

	/**
	 * WLAN mac地址
	 */
	public static String getWlanMac(Context mContext) {
		String stringMac = null;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return stringMac;
		}
		// Same cache-then-query scheme as getImei under "WLAN_MAC"; there is no try block here, so
		// exceptions from WifiManager reach the caller.
		stringMac = PreferencesUtils.getString(mContext, "WLAN_MAC");
		if(StringUtils.isEmpty(stringMac)){
			WifiManager wifi_service = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			// Both null checks return null without writing to the cache, so the next call asks
			// WifiManager again.
			if (wifi_service == null) {
				LogUtils.e(" WifiManager is null ");
				return stringMac;
			}
			WifiInfo wifiinfo = wifi_service.getConnectionInfo();
			if (wifiinfo == null) {
				LogUtils.e(" WifiInfo is null ");
				return stringMac;
			}
			stringMac = wifiinfo.getMacAddress();
			PreferencesUtils.putString(mContext, "WLAN_MAC", stringMac);
		}
		LogUtils.d(" string mac = " + stringMac);
		
		return stringMac;
	}

	/**
	 * BT mac地址
	 */
	public static String getBTMac(Context mContext) {
		String stringMac = null;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return stringMac;
		}
		// Cached under "BT_MAC"; getDefaultAdapter returns null on devices without Bluetooth,
		// which ends the method with null and leaves the cache empty.
		stringMac = PreferencesUtils.getString(mContext, "BT_MAC");
		if(StringUtils.isEmpty(stringMac)){
			BluetoothAdapter biadapter = BluetoothAdapter.getDefaultAdapter();
			if (biadapter == null) {
				LogUtils.e(" BluetoothAdapter is null ");
				return stringMac;
			}
			stringMac = biadapter.getAddress();
			PreferencesUtils.putString(mContext, "BT_MAC", stringMac);
		}
		LogUtils.d(" string BTMac = " + stringMac);
		return stringMac;
	}

	/**
	 * 获取手机的SIM卡序列号
	 */
	public static String getSimSerialNumber(Context mContext) {
		// getSimSerialNumber, getSimStatus and getPhoneNum share one shape: no cache, null for a
		// null context or missing TelephonyManager, and any exception from the query caught,
		// leaving the result null.
		String simSerialNumber = null;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return simSerialNumber;
		}

		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				LogUtils.e(" TelephonyManager is null ");
				return simSerialNumber;
			}
			simSerialNumber = tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e.toString());
		}
		LogUtils.d(" string simSerialNumber = " + simSerialNumber);
		return simSerialNumber;
	}

	/**
	 * 获取SIM卡状态
	 */
	public static Integer getSimStatus(Context mContext) {
		Integer simStatus = null;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return simStatus;
		}

		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				LogUtils.e(" TelephonyManager is null ");
				return simStatus;
			}
			// getSimState's int is boxed here, so a successful call never yields null; null only
			// means the lookup did not happen or threw.
			simStatus = tm.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e.toString());
		}
		LogUtils.d("  Integer simStatus = " + simStatus);
		return simStatus;
	}

	/**
	 * 获取电话号码
	 */
	public static String getPhoneNum(Context mContext) {
		String phoneNum = null;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return phoneNum;
		}

		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				LogUtils.e(" TelephonyManager is null ");
				return phoneNum;
			}
			phoneNum = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e.toString());
		}
		LogUtils.d(" string phoneNum = " + phoneNum);
		return phoneNum;
	}

	/**
	 * 获取手机型号
	 */
	public static String getOsModel(Context mContext) {
		String model;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return null;
		}
		// Build.MODEL is stored under "MODEL" on the first call, so later calls return the stored
		// text rather than reading Build again.
		model = PreferencesUtils.getString(mContext, "MODEL");
		if(StringUtils.isEmpty(model)){
			model = android.os.Build.MODEL;
			PreferencesUtils.putString(mContext, "MODEL", model);
		}
		LogUtils.d(" string model = " + model);
		return model;
	}

	/**
	 * 获取手机制造商
	 */
	public static String getPhoneVendor(Context mContext) {
		String vendor;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return null;
		}
		// Same scheme for Build.MANUFACTURER under "VENDOR".
		vendor = PreferencesUtils.getString(mContext, "VENDOR");
		if(StringUtils.isEmpty(vendor)){
			vendor = android.os.Build.MANUFACTURER;
			PreferencesUtils.putString(mContext, "VENDOR", vendor);
		}
		LogUtils.d(" string vendor = " + vendor);
		return vendor;
	}

	/**
	 * 获取手机国际识别码（IMSI号码）
	 */
	public static String getImsi(Context mContext) {
		String imsi = null;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return imsi;
		}

		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				LogUtils.e(" TelephonyManager is null ");
				return imsi;
			}
			// If getSubscriberId returns null, trim throws a NullPointerException that the catch
			// absorbs, so the result stays null; a blank id also becomes null and any other id is
			// returned trimmed.
			if (tm.getSubscriberId().trim().equals("")) {
				imsi = null;
			} else {
				imsi = tm.getSubscriberId().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e.toString());
		}
		LogUtils.d(" string imsi = " + imsi);
		return imsi;
	}

	/**
	 * 判断当前是否有可用网络
	 */
	public static boolean isNetworkOk(Context mContext) {
		// Returns true exactly when getActiveNetworkInfo gives a non-null object; its connection
		// state is not inspected, and a null context yields false.
		boolean isOk = false;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
		} else {
			ConnectivityManager mConnMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnMgr == null) {
				LogUtils.e(" ConnectivityManager is null ");
				return isOk;
			}
			NetworkInfo mActiveNetworkInfo = mConnMgr.getActiveNetworkInfo();
			if (mActiveNetworkInfo != null) {
				isOk = true;
			}
		}
		return isOk;
	}

	/**
	 * app网络类型 2G、3G、4G、WIFI
	 */
	public static String getNetworkType(Context mContext) {

		// "unknown" is returned for a null context, no active network, a missing TelephonyManager
		// on the mobile path, and any mobile subtype outside the listed ones.
		String strNetworkType = "unknown";
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return strNetworkType;
		}
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager connec = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connec.getActiveNetworkInfo();
		if (info == null) {
			LogUtils.e(" NetworkInfo is null ");
			return strNetworkType;
		}

		// Wi-Fi is decided from the active network; TelephonyManager is consulted only for other
		// types, where the radio subtype picks the label, e.g. NETWORK_TYPE_LTE gives "4G" while
		// NETWORK_TYPE_HSPA, not listed, gives "unknown".
		if (info.getType() == ConnectivityManager.TYPE_WIFI) { // wifi
			strNetworkType = "WIFI";
		} else {
			if (tm == null) {
				LogUtils.e(" TelephonyManager is null ");
				return strNetworkType;
			}

			int networkType = tm.getNetworkType();

			if (TelephonyManager.NETWORK_TYPE_CDMA == networkType
					|| TelephonyManager.NETWORK_TYPE_GPRS == networkType
					|| TelephonyManager.NETWORK_TYPE_EDGE == networkType) { // 2G
				strNetworkType = "2G";
			} else if (TelephonyManager.NETWORK_TYPE_UMTS == networkType
					|| TelephonyManager.NETWORK_TYPE_HSDPA == networkType
					|| TelephonyManager.NETWORK_TYPE_EVDO_A == networkType
					|| TelephonyManager.NETWORK_TYPE_EVDO_0 == networkType) { // 3G
				strNetworkType = "3G";
			} else if (TelephonyManager.NETWORK_TYPE_LTE == networkType) { // 4G
				strNetworkType = "4G";
			}
		}
		LogUtils.d(" string networkType = " + strNetworkType);
		return strNetworkType;

	}

	/**
	 * 获取系统Android版本
	 */
	public static String getReleaseVersion() {
		String sdkVersion = null;
		try {
			sdkVersion = android.os.Build.VERSION.RELEASE;
			// Trimmed copy of RELEASE; getDeviceVersion returns the same field without trimming.
			sdkVersion = sdkVersion.trim();
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
		LogUtils.d(" string SDKVersion = " + sdkVersion);
		return sdkVersion;
	}

	/**
	 * 获取系统Android SDK版本 Api
	 */
	public static int getSDKVersion() {
		// Stays 0 only if reading SDK_INT throws.
		int sdkVersion = 0;
		try {
			sdkVersion = android.os.Build.VERSION.SDK_INT;
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
		LogUtils.d(" string SDKVersion = " + sdkVersion);
		return sdkVersion;
	}

	/**
	 * 获取系统版本号信息
	 */
	public static String getDeviceVersion() {
		String info = null;
		try {
			info = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e.toString());
		}
		return info;
	}

	/**
	 * 获取apk的版本号
	 */
	public static String getVersionCode(Context mContext) {
		String versionCode = null;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return versionCode;
		}

		PackageManager pm = mContext.getPackageManager();
		try {
			// Flags 0 ask for the basic PackageInfo of this app's own package; the int versionCode
			// becomes text, e.g. 12 gives "12".
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = String.valueOf(pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtils.e(e.toString());
		}

		return versionCode;
	}

	/**
	 * 获取apk的版本名称
	 */
	public static String getVersionName(Context mContext) {
		String versionCode = null;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return versionCode;
		}

		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtils.e(e.toString());
		}

		return versionCode;
	}

	/**
	 * 根据IMSI获取手机运营商名称
	 */
	public static String getOperator(Context mContext) {
		String stringOperator = null;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return stringOperator;
		}

		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			LogUtils.e(" TelephonyManager is null ");
			return stringOperator;
		}
		// A null IMSI, or one matching none of the prefixes below, gives null; the first matching
		// prefix decides the name.
		String imsi = tm.getSubscriberId();
		if (imsi == null) {
			LogUtils.e(" SubscriberId is null ");
			return stringOperator;
		}
		if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			// 中国移动
			stringOperator = "中国移动";
		} else if (imsi.startsWith("46001")) {
			// 中国联通
			stringOperator = "中国联通";
		} else if (imsi.startsWith("46003")) {
			// 中国电信
			stringOperator = "中国电信";
		}
		LogUtils.d(" string Operator = " + stringOperator);
		return stringOperator;
	}

	/**
	 * 获取屏幕的宽度
	 */
	public static Integer getScreenWidth(Context mContext) {
		Integer screenWidth = -1;
		if (mContext == null) {
			LogUtils.e(" Context is null ");			
			return screenWidth;
		}
		
		// A stored null or -1 counts as not cached; otherwise the stored width is returned without
		// touching the display, so rotating after the first call does not change the result.
		screenWidth = PreferencesUtils.getInt(mContext, "SCREEN_WIDTH");
		// On a cache miss mContext is cast to Activity, so any other Context type throws
		// ClassCastException here.
		if(screenWidth==null || -1==screenWidth){
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			PreferencesUtils.putInt(mContext, "SCREEN_WIDTH", screenWidth);
		}
		LogUtils.d(" Integer screenWidth = " + screenWidth);
		return screenWidth;
	}

	/**
	 * 获取屏幕的高度
	 */
	public static Integer getScreenHeight(Context mContext) {
		Integer screenHeight = -1;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return screenHeight;
		}
		// Height follows the same scheme under "SCREEN_HEIGHT" and reads heightPixels from the
		// shared displayMetrics.
		screenHeight = PreferencesUtils.getInt(mContext, "SCREEN_HEIGHT");
		if(screenHeight==null || -1==screenHeight){
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			screenHeight = displayMetrics.heightPixels;
			PreferencesUtils.putInt(mContext, "SCREEN_HEIGHT", screenHeight);
		}
		LogUtils.d(" Integer screenHeight = " + screenHeight);
		return screenHeight;
	}

	/**
	 * 获取屏幕像素
	 */
	public static String getResolution(Context mContext) {
		// Builds "width*height" from the two getters, e.g. 1080 and 1920 give "1080*1920"; a null
		// context gives "-1*-1".
		StringBuffer sb = new StringBuffer("");
		sb.append(getScreenWidth(mContext) + "*");
		sb.append(getScreenHeight(mContext));
		return sb.toString();
	}

	/**
	 * 获取屏幕密度
	 */
	public static Float getDensity(Context mContext) {
		Float density = -1.0f;
		if (mContext == null) {
			LogUtils.e(" Context is null ");
			return density;
		}
		// -1.0f marks an uncached density; on a miss the Activity cast applies as in
		// getScreenWidth, and the fresh value, such as 3.0 on a 480 dpi screen, is stored under
		// "DENSITY".
		density = PreferencesUtils.getFloat(mContext, "DENSITY");
		if(-1.0f==density){
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			density=displayMetrics.density;
			PreferencesUtils.putFloat(mContext, "DENSITY", density);
		}
		LogUtils.d(" Float density = " + density);
		return density;
	}

	/**
	 * 判断SD卡是否可用
	 */
	public static boolean isSDCardReady() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}


	/**
	 * 卸载应用程序
	 */
	public static void unstallApk(Context context, String pkgName) {
		// The "package:" URI names the app for the system uninstall screen; the user confirms
		// there, so this returns before anything is removed.
		Uri packageURI = Uri.parse("package:" + pkgName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}
	
	/**
	 * 安装指定File
	 */
	public static void installFile(Context context, File file) {
		
		try {
			// The calling thread blocks for 500 ms before the installer starts; an interrupt is
			// printed and the install still proceeds.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent();
		// NEW_TASK lets a non-Activity context start the installer, and the APK MIME type routes
		// the file to the package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 检查应用程序是否正在运行,true 正在运行
	 */
	public static boolean isAppRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am
				.getRunningAppProcesses();

		return checkAppRunning(context, runningAppProcessInfoList, packageName);
	}

	/**
	 * 判断包名是否在运行进程列表中
	 */
	private static boolean checkAppRunning(
			Context context,
			List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList,
			String packageName) {

		// A process matches only when its name equals packageName exactly, so a process named with
		// a ":" suffix after the package is not counted.
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {

			if (runningAppProcessInfo.processName.equals(packageName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 已经安装APk则启动程序
	 */
	public static void startApk(Context context, String appPackageName) {
		try {
			// getLaunchIntentForPackage returns null for a package that is not installed or has no
			// launcher activity; startActivity then throws and the catch logs it instead of
			// passing it on.
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(appPackageName);
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.d(" is not install ");
		}
	}

	/**
	 * 获取存储路径 >> /(SDCardPath|data/local/tmp)+/connectFolder+/localFolderName
	 */
	public static String getLocalSavePath(Context mContext,
			String connectFolder, String localFolderName) {
		StringBuffer sb = new StringBuffer();
		// The base is the external storage root when mounted, else "/data/local/tmp"; each
		// non-empty part follows with a separator, e.g. connectFolder "a" and an empty
		// localFolderName give base plus "/a".
		if (isSDCardReady()) {
			sb.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		} else {
			sb.append("/data/local/tmp");
		}
		if (!StringUtils.isEmpty(connectFolder)) {
			sb.append(File.separator + connectFolder);
		}
		if (!StringUtils.isEmpty(localFolderName)) {
			sb.append(File.separator + localFolderName);
		}
		return sb.toString();
	}

	/*--------------存储空间-----------------*/

	// 判断一个目录可用空间
	public static String getAvaiableAtDirectory(Context context, String path) {
		// An empty string, not null, signals a path that does not exist.
		String size = "";
		File f = new File(path);
		if (f.exists()) {
			StatFs statfs = getStatFs(path);
			long available = getAvailable(statfs);
			// 格式化
			size = formatFileSize(context, available);
		}
		return size;
	}

	// 获得ROM总存储空间
	public static String getROMTotal(Context context) {
		StatFs statFs = getRomStatFs();
		// Measures the filesystem holding Environment.getRootDirectory, the system partition.
		return formatFileSize(context, getTotal(statFs));
	}

	// 获得ROM可用空间
	public static String getROMAvailable(Context context) {
		StatFs statFs = getRomStatFs();
		return formatFileSize(context, getAvailable(statFs));
	}

	// 获得SD总存储空间
	public static String getSDTotal(Context context) {
		// Without a mounted card both SD getters return "" and never build a StatFs.
		if (isSDCardReady()) {
			StatFs statFs = getSDStatFs();
			return formatFileSize(context, getTotal(statFs));
		}
		return "";
	}

	// 获得SD卡可用空间
	public static String getSDAvailable(Context context) {
		if (isSDCardReady()) {
			StatFs statFs = getSDStatFs();
			return formatFileSize(context, getAvailable(statFs));
		}
		return "";
	}

	/*--------------存储空间-----------------*/

	// 格式化单元(把字节数转换为常用的计量单位)
	public static String formatFileSize(Context context, long size) {
		// Formatter picks the unit for the byte count and localises the text through context.
		return Formatter.formatFileSize(context, size);
	}

	// 获得 总存储空间
	public static long getTotal(StatFs statFs) {
		// Both factors are already long, so the product stays exact: 1,000,000 blocks of 4096
		// bytes give 4,096,000,000 bytes, above Integer.MAX_VALUE.
		return getBlockCount(statFs) * getBlockCellSize(statFs);
	}

	// 获得可用空间
	public static long getAvailable(StatFs statFs) {
		// Counts only blocks available to applications, so it can be lower than the filesystem's
		// free blocks.
		return getAvailableBlocksCount(statFs) * getBlockCellSize(statFs);
	}

	// 获得可用存储块的数量
	public static long getAvailableBlocksCount(StatFs statFs) {
		// StatFs returns an int here, widened to long by the return type before any
		// multiplication.
		return statFs.getAvailableBlocks();
	}

	// 数据块单元大小
	public static long getBlockCellSize(StatFs statFs) {
		return statFs.getBlockSize();
	}

	// 获得 存储块的数目
	public static long getBlockCount(StatFs statFs) {
		return statFs.getBlockCount();
	}

	// 获得sd卡的文件路径
	public static StatFs getSDStatFs() {
		File path = Environment.getExternalStorageDirectory();
		return getStatFs(path.getPath());
	}

	// 获得根的文件路径
	public static StatFs getRomStatFs() {
		File path = Environment.getRootDirectory();
		return getStatFs(path.getPath());
	}

	// 从一个路径文档获得StatFs
	public static StatFs getStatFs(String path) {
		// Constructing StatFs queries the filesystem at once and throws IllegalArgumentException
		// when that fails.
		return new StatFs(path);
	}

	/*--------------存储空间-----------------*/

	public static boolean isPhone(String value) {
		// The length check runs first, so null throws NullPointerException; an 11-character value
		// must be 1, then one of 3, 4, 5, 7 or 8, then nine digits, e.g. "15012345678" passes and
		// "12012345678" fails.
		Pattern p = Pattern.compile("^[1][34578][0-9]{9}$");
		return value.length()!=11?false:p.matcher(value).matches();//用定义好的正则表达式进行判断
		}

	public static boolean checkPwd(String value) {
		// Only 6 to 20 ASCII letters or digits: "abc123" passes, "abc12" and "abc_123" fail.
		Pattern p = Pattern.compile("^[A-Za-z0-9]{6,20}$");
		return p.matcher(value).matches();//用定义好的正则表达式进行判断
	}

	public static boolean checkCarVin(String value) {
		// Exactly 17 ASCII letters or digits; no other character rule is applied.
		Pattern p = Pattern.compile("^[A-Za-z0-9]{17}$");
		return p.matcher(value).matches();//用定义好的正则表达式进行判断
	}

	public static boolean isNumber(String value) {
		// The pattern has no quantifier, so exactly one digit matches: "7" passes, "42" and ""
		// fail.
		Pattern p = Pattern.compile("^[0-9]$");
		return p.matcher(value).matches();//用定义好的正则表达式进行判断
	}

	public static boolean checkCarEngine(String value) {
		// Same rule as checkPwd, 6 to 20 ASCII letters or digits.
		Pattern p = Pattern.compile("^[A-Za-z0-9]{6,20}$");
		return p.matcher(value).matches();//用定义好的正则表达式进行判断
	}

	public static boolean checkCarNum(String value) {
		// Exactly six ASCII letters or digits, e.g. "AB1234" passes.
		Pattern p = Pattern.compile("^[A-Za-z0-9]{6}$");
		return p.matcher(value).matches();//用定义好的正则表达式进行判断
	}

	public static boolean isEmoticon(String value) {
		// matches needs the whole value to be one match, so only a string that is a single
		// character from these ranges returns true; any other text around it gives false.
		Pattern p = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]");
		return p.matcher(value).matches();//用定义好的正则表达式进行判断
	}
	
	public static boolean containsEmoji(String source) {
		// Returns true at the first char that isEmojiCharacter rejects; an emoji outside the basic
		// plane is stored as two UTF-16 surrogate units in 0xD800 to 0xDFFF, which are rejected,
		// so it is found. Control characters such as 0x1 also return true, and an empty string
		// returns false.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) {
				
				return true;
			}
		}
		return false;
	}
	 private static boolean isEmojiCharacter(char codePoint) {
	        // Accepts NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD; surrogates, other
	        // controls below 0x20, 0xFFFE and 0xFFFF are rejected.
	        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
	        (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
	        ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
	                && (codePoint <= 0x10FFFF));
	    }
	 /**
		 * 竖屏显示
		 */
		public static boolean isScreenOriatationPortrait(Context context) {
			// Only ORIENTATION_PORTRAIT returns true; landscape and undefined give false.
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		}
		
		/**
		 * 打电话
		 */
		public static void callPhone(Context context,String phoneNumber) {
			Intent intent = new Intent();
			// ACTION_CALL places the call at once without a dialer step and needs the CALL_PHONE
			// permission; phoneNumber goes into the "tel:" URI as given.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+phoneNumber));
			context.startActivity(intent);
		}

		public static boolean isServiceRunning(Context mContext,String className) {
			boolean isRunning = false;
			ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList
					= activityManager.getRunningServices(30);
			if (!(serviceList.size()>0)) {
				return false;
			}
			for (int i=0; i<serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(className) == true) {
					isRunning = true;
					break;
				}
			}
			return isRunning;
		}

	/**
	 * 获取本机局域网IP地址
	 */
	public static String getIP() {
		String IP = null;
		StringBuilder IPStringBuilder = new StringBuilder();
		try {
			Enumeration<NetworkInterface> networkInterfaceEnumeration
					= NetworkInterface.getNetworkInterfaces();
			while (networkInterfaceEnumeration.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
				Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
				while(inetAddressEnumeration.hasMoreElements()){
					InetAddress inetAddress = inetAddressEnumeration.nextElement();
					// Interfaces are scanned in order and only the first site-local address that
					// is neither loopback nor link-local is kept, because the length check blocks
					// later appends; site-local covers private IPv4 ranges such as 192.168.x.x.
					if(!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()
							&& inetAddress.isSiteLocalAddress() && IPStringBuilder.length() == 0){
						IPStringBuilder.append(inetAddress.getHostAddress().toString());
					}
				}
			}
			// With no match the result is "" rather than null; a SocketException mid-scan returns
			// whatever was gathered, possibly "".
			IP = IPStringBuilder.toString();
		}
		catch (SocketException ex){
			IP = IPStringBuilder.toString();
		}
		return IP;
	}
	/**
	 * 获取手机的第一个IP地址
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Unlike getIP, any non-loopback IPv4 address qualifies, public ones included;
					// null comes back when none exists or the interface list cannot be read.
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			System.out.println(ex.toString());
		}
		return null;
	}
}
