/*
 * Holds the app's shared constants: protocol method names, server URL paths, error-code strings,
 * length limits, request codes and small string values. Most fields are final, but TERMINAL_TYPE,
 * OS_TYPE, ADMIN_USER, ROUTER_PORT and HTTP_SERVER_PORT are plain statics, so any code can change
 * them for the whole process. getErrorDes turns a server error-code string into a string-resource
 * id, and 0 means "show nothing". showErrowCode calls it and shows the result as a short Toast.
 * The private constructor keeps the class from being instantiated.
 */
package com.obbetia.mesh.common;

import android.content.Context;
import android.widget.Toast;

import com.obbetia.mesh.activity.R;

public final class Constants {
	/**
	 * Not final: any code can reassign this value at run time, and every reader sees the latest
	 * one.
	 */
	public static String TERMINAL_TYPE="PHONE";
	private Constants() {

	}

	// 操作系统类型
	public static String OS_TYPE = "ANDROID";
	/**
	 * Like OS_TYPE, this and the two ports below are not final, so a reassignment anywhere changes
	 * them for all code in the process.
	 */
	public static String ADMIN_USER = "admin";
	public static  int ROUTER_PORT = 1025;
	public static  int HTTP_SERVER_PORT = 0;

	public static final String APK_NAME = "SkyMESHClient.apk";
	/**
	 * 24*60*60*1000 = 86,400,000. It is computed in int, which fits below 2,147,483,647, and then
	 * widened to long.
	 */
	public static final long APK_TIP_MAX_TIME = 24*60*60*1000;//24小时
	/**
	 * Fixed length limits on router and Wi-Fi fields. Code that enforces them must use these
	 * values, so a change here changes validation everywhere they are read.
	 */
	public static final int ROUTER_SN_LENGTH = 32;
	public static final int WIFI_NAME_LENGTH = 31;
	public static final int ROUTER_NAME_LENGTH = 28;
	public static final int PWD_MAXIMUM_LENGTH = 32;
	/**
	 * 60 * 1000 = 60,000.
	 */
	public static final int HTTP_DATA_TIMEO = 60 * 1000;
	public static final int HTTP_TIMEO = 0;
	/**
	 * 3072 * 1024 = 3,145,728.
	 */
	public static final int HTTP_SOBUFSZ = 3072 * 1024;
	public static final String 	SECRETKEY = "SECRET_KEY_PLACEHOLDER";

	public static final String URL_DOWN_LOAD_APP_LIST = "/appmgt/uclient/app_list.do";
	/**
	 * Ends in "logo_uid=", so the caller appends the id directly, e.g. URL_DOWN_LOAD_APP_LOGO +
	 * uid.
	 */
	public static final String URL_DOWN_LOAD_APP_LOGO = "/appmgt/uclient/app_logo_download.do?logo_uid=";



	/**
	 * The request codes 11002–11004 are distinct, so callbacks that get a request code back can
	 * tell a QR scan, a camera permission and a storage permission apart.
	 */
	public static final int REQ_QR_CODE = 11002;
	public static final int REQ_PERM_CAMERA = 11003;
	public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
	public static final int REQ_PERM_EXTERNAL_STORAGE = 11004;


	public static final int NETWORK_SET_DELAY = 1000;
	public static final int NETWORK_SET_SUCCESS_DELAYED = 2 * 1000;

	/**
	 * Method names are exact strings, and their spelling and case must match the receiving side.
	 * The router methods here use snake_case, while the mesh methods below use camelCase, e.g.
	 * "getAllMeshTop".
	 */
	public static final String METHOD_DISCOVERY = "discovery";
	public static final String METHOD_WIFI_CONFIG = "wifi_config";
	public static final String METHOD_LED_CONTROL = "led_control";
	public static final String METHOD_DYNAMICIP_CONFIG = "dynamicip_config";
	public static final String METHOD_STATICIP_CONFIG = "staticip_config";
	public static final String METHOD_DIAL_CONFIG = "dial_config";
	public static final String METHOD_RESTART = "restart";
	public static final String METHOD_RESTORE = "restore";
	public static final String METHOD_LOGIN = "login";
	public static final String METHOD_LOGOUT = "logout";
	public static final String METHOD_REGISTER = "register";
	public static final String METHOD_FIND_PASSWORD = "find_password";
	public static final String METHOD_ADMIN_PASSWORD_CHANGE = "admin_passwd_change";
	public static final String METHOD_GETCODE = "getcode";
	/**
	 * The value sent is "updateuserinfo", the same segment used in the nickname-update URL path
	 * below.
	 */
	public static final String METHOD_UPDATE_NICK_NAME = "updateuserinfo";



	public static final String METHOD_UPDATE_USER_TOKEN = "update_access_token";


	public static final String METHOD_GET_USERINFO = "get_userinfo";
	public static final String METHOD_GET_MESSAGE_CODE = "get_message_code";
	public static final String METHOD_GET_FIRMWARE_INFO = "get_firmware_info";
	public static final String METHOD_GET_LED_STATUS = "get_led_status";
	public static final String METHOD_GET_LAN_INFO = "lan_info";
	public static final String METHOD_GET_NETWORK_INFO = "network_info";
	public static final String METHOD_GET_WIFI_INFO = "wifi_info";
	public static final String METHOD_BIND = "bind";
	public static final String METHOD_UNBIND = "unbind";
	public static final String METHOD_UPGRADE= "upgrade";
	public static final String METHOD_SET_WiFi_SIGNAL_MODE = "set_wifi_signal";
	public static final String METHOD_GET_WiFi_SIGNAL_MODE = "get_wifi_signal";
	public static final String METHOD_ALL_MESH_TOP = "getAllMeshTop";
	public static final String METHOD_CURRENT_MESH_TOP = "getCurrentMeshTop";
	public static final String METHOD_MESH_ADD="addMesh";
	public static final String METHOD_MESH_DELETE="deleteMesh";
	public static final String METHOD_MESH_MODIFY="modifyMesh";
	public static final String METHOD_TERMINAL_LIST="getTerminalList";
	public static final String METHOD_MESH_INFO="getMeshInfo";

	public static final String METHOD_ROUTER_WAKE="router_wake";
	public static final String METHOD_ROUTER_SLEEP="router_sleep";
	public static final String METHOD_ROUTER_SLEEP_STATUS="router_sleep_status";
	public static final String METHOD_GET_TIME_RESTART_INFO="get_restart_time";
	public static final String METHOD_SET_TIME_RESTART = "set_restart_time";
	public static final String METHOD_SHUTDOWN = "shutdown";

	public static final String METHOD_GET_WIFI_TIMER= "get_wifi_timer_list";
	public static final String METHOD_SET_WIFI_TIMER_ENABLE= "wifi_timer_enable_set";
	public static final String METHOD_ADD_WIFI_TIMER_ITEM= "add_wifi_timer_item";
	public static final String METHOD_MODIFY_WIFI_TIMER_ITEM= "modify_wifi_timer_item";
	public static final String METHOD_DELETE_WIFI_TIMER_ENABLE= "delete_wifi_timer_item";




	public static final String METHOD_LOGIN_A = "login_a";
	public static final String METHOD_LOGIN_P = "login_p";

	public static final String METHOD_GET_VISITOR_WIFI = "get_visitor_wifi";
	public static final String METHOD_SET_VISITOR_WIFI = "set_visitor_wifi";
	public static final String METHOD_SET_BLACK_LIST = "set_blacklist";
	public static final String METHOD_GET_BLACK_LIST = "get_blacklist";
	public static final String METHOD_GET_NETTYPE_DETECT = "nettype_detect";
	public static final String METHOD_LIST_USER = "listuser";

	/**
	 * getErrorDes returns 0 for 31053, so showErrowCode shows nothing for an expired token. 31223
	 * has no branch there and gets the generic unknown-code text.
	 */
	public static final String ERROR_CODE_TOKEN_EXPIRED = "31053";
	public static final String ERROR_CODE_USER_NOT_AUTHORIZED="31044";
	public static final String ERROR_CODE_USER_NOT_BIND = "31029";
	public static final String ERROR_CODE_ROUTER_UNREACHABLE = "31028";
	public static final String ERROR_CODE_ROUTER_TOKEN_NOT_EXIST = "31221";
	public static final String ERROR_CODE_NOT_RELATE = "31223";

	/**
	 * These three names work together for one firmware download: one starts it, one polls its
	 * progress and one cancels it.
	 */
	public static final String METHOD_ROM_DOWNLOAD="fw_download";
	public static final String METHOD_ROM_DOWNLOAD_PROGRESS="fw_download_progress";
	public static final String METHOD_ROM_DOWNLOAD_CANCEL="cancel_fw_download";






	/**
	 * Two fixed levels, with LOW (20) below MIDDLE (45).
	 */
	public static final int MESH_RSSI_MIDDLE = 45;
	public static final int MESH_RSSI_LOW = 20;



	public static final String MESH_RF22 = "RF22";
	public static final String MESH_RN6 = "RN6";
	public static final String MESH_WEN32 = "WEN32";

	/**
	 * Integer flags, unlike the string constants ONE and ZERO further down.
	 */
	public static final int YES = 1;
	public static final int NO = 0;

	public static final String REMOTE_CONTROL_URL = "/remotectrl/rctrl/user/client_rctrl_request.do";



	/**
	 * These are paths only, with no scheme or host. Two of them (relate and router_list) have no
	 * leading slash, unlike the rest.
	 */
	public static final String URL_SKYWIFI_USER_REGISTER = "/ucloud/https/encrypt/reg/register.do";
	public static final String URL_SKYWIFI_USER_RELATE_DEVICE = "ucloud/https/encrypt/user/bind/relate.do";
	public static final String URL_SKYWIFI_USER_INFO = "/ucloud/https/encrypt/userinfo/getuserinfo.do";
	public static final String URL_SKYWIFI_UPDATE_NICKNAME = "/ucloud/https/encrypt/userinfo/updateuserinfo.do";
	public static final String URL_SKYWIFI_USER_GET_MESSAGE_CODE = "/ucloud/https/encrypt/vcode/get_verify_code.do";
	public static final String URL_SKYWIFI_USER_FIND_PASSWORD = "/ucloud/https/encrypt/pwd/find_password.do";
	public static final String URL_SKYWIFI_USER_LOGIN = "/ucloud/https/encrypt/login/login.do";
	public static final String URL_SKYWIFI_USER_GET_BIND_LISTDEVICE = "ucloud/https/encrypt/user/bind/router_list.do";
	public static final String URL_SKYWIFI_USER_LISTUSER = "/ucloud/https/encrypt/user/listuser/list.do";
	public static final String URL_SKYWIFI_USER_UNBIND = "/ucloud/https/encrypt/user/bind/unbind.do";
	/**
	 * The two portrait paths, like the code-picture and router-icon paths below, have no
	 * "https/encrypt" segment, unlike the other user paths.
	 */
	public static final String URL_SKYWIFI_USER_PORTRAIT_DOWNLOAD = "/ucloud/user/portrait/download_portrait.do";
	public static final String URL_SKYWIFI_USER_PORTRAIT_UPLOAD = "/ucloud/user/portrait/upload_portrait.do";
	public static final String URL_SKYWIFI_USER_LOGOUT = "/ucloud/https/encrypt/login/logout.do";
	public static final String URL_SKYWIFI_GET_CODE_PICTURE= "/ucloud/randImage/code.do";
	public static final String URL_SKYWIFI_DOWNLOAD_ROUTER_ICON= "/ucloud/router/download_routerpic.do";






	/**
	 * Five distinct user states, from -1 to 3. Code that switches on them relies on each value
	 * being unique.
	 */
	public static final int NO_LOGIN_USER = -1;
	public static final int BIND_LOGIN_USER = 0;
	public static final int NO_BIND_USER = 1;
	public static final int ADMIN_LOGIN_USER = 2;
	public static final int BIND_OTHER_ROUTER_USER = 3;

	/**
	 * These are String, not int, so comparisons must use equals(): "1" == someField may be false
	 * even when the text matches.
	 */
	public static final  String ZERO = "0";
	public static final  String ONE = "1";
	public static final  String TWO = "2";
	public static final  String THREE = "3";
	public static final  String FOUR = "4";

	public static final String FIVE = "5";
	public static final String SIX = "6";
	public static final String SEVEN = "7";
	public static final String EIGHT = "8";
	public static final String NINE = "9";
	public static final String TEN = "10";
	public static final String ELEVEN = "11";
	public static final String TWELVE = "12";



	/**
	 * Negative values as strings. Like the digit strings above, compare them with equals().
	 */
	public static final  String NEGATIVE_ONE = "-1";
	public static final  String NEGATIVE_TWO = "-2";

	
	
	public static final String ENGLISH = "en";
	/**
	 * Suffixes for building band-specific names, e.g. "Home" + TWOG gives "Home_2.4G" and "Home" +
	 * FIVEG gives "Home_5G".
	 */
	public static final String TWOG = "_2.4G";
	public static final String FIVEG = "_5G";




	// 根据错误码返回提示文字的资源ID, 返回0表示不提示
	public static int getErrorDes(String err_code){
		// null is checked first, so the equals() calls below never run on null. Matching is exact
		// text comparison, tried top to bottom, and the first equal code wins.
		if (err_code==null){
			return R.string.errorcode_null;
		}else if (err_code.equals("3")) {
			// The short codes "3" and "4" are matched as whole strings, so "31021" does not match
			// "3".
			return R.string.errorcode_3;
		}else if (err_code.equals("4")) {
			return R.string.errorcode_4;
		}else if (err_code.equals("31021")) {
			return R.string.errorcode_31021;
		}else if (err_code.equals("31023")) {
			return R.string.errorcode_31023;
		}else if (err_code.equals("31025")) {
			return R.string.errorcode_31025;
		}else if (err_code.equals("31026")) {
			return R.string.errorcode_31026;
		}else if (err_code.equals("31027")) {
			return R.string.errorcode_31027;
		}else if (err_code.equals("31028")) {
			return R.string.errorcode_31028;
		}else if (err_code.equals("31029")) {
			return R.string.errorcode_31029;
		}else if (err_code.equals("31030")) {
			return R.string.errorcode_31030;
		}else if (err_code.equals("31031")) {
			return R.string.errorcode_31031;
		}else if (err_code.equals("31032")) {
			return R.string.errorcode_31032;
		}else if (err_code.equals("31038")) {
			return R.string.errorcode_31038;
		}else if (err_code.equals("31039")) {
			return R.string.errorcode_31039;
		}else if (err_code.equals("31040")) {
			return R.string.errorcode_31040;
		}else if (err_code.equals("31041")) {
			return R.string.errorcode_31041;
		}else if (err_code.equals("31042")) {
			return R.string.errorcode_31042;
		}else if (err_code.equals("31043")) {
			return R.string.errorcode_31043;
		}else if (err_code.equals("31044")) {
			return R.string.errorcode_31044;
		}else if (err_code.equals("31045")) {
			return R.string.errorcode_31045;
		}else if (err_code.equals("31046")) {
			return R.string.errorcode_31046;
		}else if (err_code.equals("31047")) {
			return R.string.errorcode_31047;
		}else if (err_code.equals("31048")) {
			return R.string.errorcode_31048;
		}else if (err_code.equals("31049")) {
			return R.string.errorcode_31049;
		}else if (err_code.equals("31050")) {
			return R.string.errorcode_31050;
		}else if (err_code.equals("31051")) {
			return R.string.errorcode_31051;
		}else if (err_code.equals("31052")) {
			return R.string.errorcode_31052;
		}else if (err_code.equals("31053")) {
			// 31053 (ERROR_CODE_TOKEN_EXPIRED) maps to 0, so callers such as showErrowCode show no
			// message for it.
			return 0;
		}else if (err_code.equals("31054")) {
			return R.string.errorcode_31054;
		}else if (err_code.equals("31055")) {
			return R.string.errorcode_31055;
		}else if (err_code.equals("31056")) {
			return R.string.errorcode_31056;
		}else if (err_code.equals("31057")) {
			return R.string.errorcode_31057;
		}else if (err_code.equals("31058")) {
			return R.string.errorcode_31058;
		}else if (err_code.equals("31059")) {
			return R.string.errorcode_31059;
		}else if (err_code.equals("31060")) {
			return R.string.errorcode_31060;
		}else if (err_code.equals("31061")) {
			return R.string.errorcode_31061;
		}else if (err_code.equals("31062")) {
			return R.string.errorcode_31062;
		}else if (err_code.equals("31063")) {
			return R.string.errorcode_31063;
		}else if (err_code.equals("31064")) {
			return R.string.errorcode_31064;
		}else if (err_code.equals("31065")) {
			return R.string.errorcode_31065;
		}else if (err_code.equals("31066")) {
			return R.string.errorcode_31066;
		}else if (err_code.equals("31067")) {
			return R.string.errorcode_31067;
		}else if (err_code.equals("31068")) {
			return R.string.errorcode_31068;
		}else if (err_code.equals("31069")) {
			return R.string.errorcode_31069;
		}else if (err_code.equals("31070")) {
			return R.string.errorcode_31070;
		}else if (err_code.equals("31071")) {
			return R.string.errorcode_31071;
		}else if (err_code.equals("31072")) {
			return R.string.errorcode_31072;
		}else if (err_code.equals("31073")) {
			return R.string.errorcode_31073;
		}else if (err_code.equals("31074")) {
			// 31074 is the other code that maps to 0, so it is silent too.
			return 0;
		}else if (err_code.equals("31075")) {
			return R.string.errorcode_31075;
		}else if (err_code.equals("31076")) {
			return R.string.errorcode_31076;
		}else if (err_code.equals("31077")) {
			return R.string.errorcode_31077;
		}else if (err_code.equals("31078")) {
			return R.string.errorcode_31078;
		}else if (err_code.equals("31079")) {
			return R.string.errorcode_31079;
		}else if (err_code.equals("31080")) {
			return R.string.errorcode_31080;
		}else if (err_code.equals("31090")) {
			return R.string.errorcode_31090;
		}else if (err_code.equals("31091")) {
			return R.string.errorcode_31091;
		}else if (err_code.equals("31208")) {
			return R.string.errorcode_31208;
		}else if (err_code.equals("31209")) {
			return R.string.errorcode_31209;
		}else if (err_code.equals("31210")) {
			return R.string.errorcode_31210;
		}else if (err_code.equals("31211")) {
			return R.string.errorcode_31211;
		}else if (err_code.equals("31212")) {
			return R.string.errorcode_31212;
		}else if (err_code.equals("31213")) {
			return R.string.errorcode_31213;
		}else if (err_code.equals("31214")) {
			return R.string.errorcode_31214;
		}else if (err_code.equals("31215")) {
			return R.string.errorcode_31215;
		}else if (err_code.equals("31216")) {
			return R.string.errorcode_31216;
		}else if (err_code.equals("31217")) {
			return R.string.errorcode_31217;
		}else if (err_code.equals("31218")) {
			return R.string.errorcode_31218;
		}else if (err_code.equals("31219")) {
			return R.string.errorcode_31219;
		}else if (err_code.equals("31220")) {
			return R.string.errorcode_31220;
		}else if (err_code.equals("31221")) {
			return R.string.errorcode_31221;
		}else if (err_code.equals("31222")) {
			return R.string.errorcode_31222;
		}else if (err_code.equals("31224")) {
			return R.string.errorcode_31224;
		}else if (err_code.equals("31800")) {
			return R.string.errorcode_31800;
		}else if (err_code.equals("31801")) {
			return R.string.errorcode_31801;
		}else if (err_code.equals("31802")) {
			return R.string.errorcode_31802;
		}else if (err_code.equals("31803")) {
			return R.string.errorcode_31803;
		}else if (err_code.equals("31804")) {
			return R.string.errorcode_31804;
		}else if (err_code.equals("41000")) {
			return R.string.errorcode_41000;
		}else if (err_code.equals("51001")) {
			return R.string.errorcode_51001;
		}else if (err_code.equals("51002")) {
			return R.string.errorcode_51002;
		}else if (err_code.equals("51003")) {
			return R.string.errorcode_51003;
		}else if (err_code.equals("51004")) {
			return R.string.errorcode_51004;
		}else if (err_code.equals("51005")) {
			return R.string.errorcode_51005;
		} else {
			// Any code not listed ends here, including padded or zero-prefixed forms such as "
			// 31028" or "031028".
			return R.string.errorcode_unknow;
		}
	};

	/**
	 * Looks up the text with getErrorDes and shows it as a short Toast on the given Context.
	 */
	public static final void showErrowCode(final Context activity,String responsecode){
		int resStringId = getErrorDes(responsecode);
		// 0 is the "do not show" result (31053, 31074). Passing it to Toast as a resource id would
		// fail, so it returns early.
		if(resStringId==0){
			return ;
		}
		// Android requires Toast to be shown from a thread with a Looper, normally the main
		// thread.
		Toast.makeText(activity,resStringId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * DEVELOPER_MODE is a compile-time constant, so the compiler inlines it into code that reads
	 * it. Changing it requires recompiling those classes too.
	 */
	public static class Config {

		/**调试开关.true开启调试;false关闭调试.默认关闭调试**/
		public static final boolean DEVELOPER_MODE = false;

	}

}
