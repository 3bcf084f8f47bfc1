/*
 * Holds only compile-time String and int constants shared across the alliance code: channel keys,
 * class names of adapter classes, the *_AFFCODE strings, metadata and XML attribute names,
 * payment, login and game-role key strings, method names for reflective calls, and payment status
 * codes. Nothing here is computed and there is no state. Because every field is a static final
 * primitive or String with a literal value, the compiler copies it into each class that reads it,
 * so a changed value takes effect only after those classes are recompiled.
 */
package com.sydelix.alliance.data;

public class MobageAllianceConstants {


	public static final String ALLIANCE_VERSION = "v1.0";


	public static final String SCREEN_ORIENTATION_LANDSCAPE = "landscape";


	/**
	 * Each string value can differ from its constant's name, for example QIHOO holds "qihu" and
	 * BAIDU holds "baiduduoku91", so code that compares keys must use the constants rather than
	 * spelled-out names.
	 */
	public static final String NINE_ONE = "nine_one";
	public static final String MOMO = "momo";
	public static final String XIAOMI = "xiaomi";
	public static final String BAIDU = "baiduduoku91";
	public static final String UC = "uc";
	public static final String HUAWEI = "huawei";
	public static final String OPPO = "oppo";
	public static final String DOWNJOY = "downjoy";
	public static final String WDJ = "wdj";
	public static final String APPCHINA = "appchina";
	public static final String PPS = "pps";
	public static final String NONNAKED = "non_naked";
	public static final String DUOKU = "duoku";
	public static final String MZW = "mzw";
	public static final String LENOVO = "lenovo";
	public static final String ANZHI = "anzhi";
	public static final String IFOX = "ifox";
	public static final String SINA = "sina";
	public static final String QIHOO = "qihu";
	public static final String VIVO = "vivo";
	public static final String PAOJIAO = "paojiao";
	public static final String SANQIWAN = "sanqiwan";
	public static final String GUOPAN = "guopan";
	public static final String MENHU = "menhu";
	public static final String BILIBILI = "bilibili";
	public static final String DOUYU = "douyu";
	public static final String ANGUOTECH = "anguotech";
	public static final String FGWAN = "fgwan";
	public static final String SOGOU = "sogou";
	public static final String YINGYONGBAO = "yingyongbao";
	public static final String MUMAYI = "mumayi";
	public static final String EWANPORT = "ewanport";
	public static final String SIJIUYOU = "sijiuyou";
	public static final String ALIGAME = "aligame";
	
	

	/**
	 * Each *_UTILITYPATH value is a fully qualified class name of the kind MobageAllianceApi hands
	 * to Class.forName. Any class named here must exist in the build and expose a public static
	 * no-argument getInstance, or every reflective call made for that channel fails and is only
	 * logged.
	 */
	public static final String NINEONE_UTILITYPATH = "com.sydelix.nineone.NineOneUtility";
	public static final String MOMO_UTILITYPATH = "com.sydelix.momo.MomoUtility";
	public static final String XIAOMI_UTILITYPATH = "com.sydelix.xiaomi.XiaomiUtility";
	public static final String BAIDU_UTILITYPATH = "com.sydelix.baidu.BaiduUtility";
	public static final String UC_UTILITYPATH = "com.sydelix.uc.UcUtility";
	public static final String HUAWEI_UTILITYPATH = "com.sydelix.huawei.HuaweiUtility";
	public static final String OPPO_UTILITYPATH = "com.sydelix.nearme.NearMeUtility";
	public static final String DOWNJOY_UTILITYPATH = "com.sydelix.downjoy.DownjoyUtility";
	public static final String WDJ_UTILITYPATH = "com.sydelix.wdj.WdjUtility";
	public static final String APPCHINA_UTILITYPATH = "com.sydelix.appchina.AppChinaUtility";
	public static final String PPS_UTILITYPATH = "com.sydelix.pps.PpsUtility";
	public static final String DUOKU_UTILITYPATH = "com.sydelix.duoku.DuokuUtility";
	public static final String MZW_UTILITYPATH = "com.sydelix.mzw.MzwUtility";
	public static final String LENOVO_UTILITYPATH = "com.sydelix.lenovo.LenovoUtility";
	public static final String ANZHI_UTILITYPATH = "com.sydelix.anzhi.AnzhiUtility";
	public static final String IFOX_UTILITYPATH= "com.sydelix.ifox.IfoxUtility";
	public static final String SINA_UTILITYPATH= "com.sydelix.sina.SinaUtility";
	public static final String QIHOO_UTILITYPATH= "com.sydelix.qihoopay.QihooUtility";
	public static final String TENCENT_UTILITYPATH= "com.sydelix.tencent.TencentUtility";
	public static final String VIVO_UTILITYPATH= "com.sydelix.vivo.VivoUtility";
	public static final String PAOJIAO_UTILITYPATH= "com.sydelix.paojiao.PaojiaoUtility";
	public static final String SANQIWAN_UTILITYPATH= "com.sydelix.sanqiwan.SanqiwanUtility";
	public static final String GUOPAN_UTILITYPATH= "com.sydelix.guopan.GuopanUtility";
	public static final String MENHU_UTILITYPATH= "com.sydelix.menhu.MenhuUtility";
	public static final String BILIBILI_UTILITYPATH= "com.sydelix.bilibili.BilibiliUtility";
	public static final String DOUYU_UTILITYPATH= "com.sydelix.douyu.DouyuUtility";
	public static final String ANGUOTECH_UTILITYPATH= "com.sydelix.anguotech.AnguotechUtility";
	public static final String FGWAN_UTILITYPATH= "com.sydelix.fgwan.FgwanUtility";
	public static final String SOGOU_UTILITYPATH= "com.sydelix.sogou.SogouUtility";
	/**
	 * Holds the same class name as TENCENT_UTILITYPATH, so either constant leads to one adapter
	 * class and one getInstance object.
	 */
	public static final String YINGYONGBAO_UTILITYPATH= "com.sydelix.tencent.TencentUtility";
	public static final String MUMAYI_UTILITYPATH= "com.sydelix.mumayi.MumayiUtility";
	public static final String EWANPORT_UTILITYPATH= "com.sydelix.ewanport.EwanPortUtility";
	public static final String SIJIUYOU_UTILITYPATH= "com.sydelix.sijiuyou.SijiuyouUtility";
	public static final String ALIGAME_UTILITYPATH= "com.sydelix.ali.AliUtility";
	
	//other channel
	public static final String LENGJING = "lengjing";
	/**
	 * Follows the same form as the other *_UTILITYPATH names, so it is loaded the same way when
	 * used.
	 */
	public static final String LENGJING_UTILITYPATH = "com.sydelix.lengjing.LengjingUtility";
	/**
	 * The *_AFFCODE values are opaque strings, each distinct from the others in this class; keep
	 * them distinct when adding one, so that a code does not match two constants.
	 */
	public static final String LENGJING_AFFCODE = "a101670";
	public static final String LENGJING_PPS_AFFCODE = "a101672";
	public static final String LENGJING_OPPO_AFFCODE = "a101673";
	public static final String LENGJING_HUAWEI_AFFCODE = "a101674";
	public static final String LENGJING_JINGLI_AFFCODE = "a101675";
	public static final String LENGJING_YOUKU_AFFCODE = "a101676";
	public static final String LENGJING_ANZHI_AFFCODE = "a101677";
	public static final String LENGJING_MUZHIWAN_AFFCODE = "a101678";
	public static final String LENGJING_SOUGOU_AFFCODE = "a101679";
	public static final String LENGJING_4399_AFFCODE = "a101671";
	
	public static final String LENGJING_LIANXIANG_AFFCODE = "a10167b";
	public static final String LENGJING_KUPAI_AFFCODE = "a10167c";
	public static final String LENGJING_37WAN_AFFCODE = "a10167d";
	public static final String LENGJING_VIVO_AFFCODE = "a10167a";
	
	/**
	 * Pairs a key with its own *_AFFCODE, in the same way as the LENGJING group above.
	 */
	public static final String NEWDUOKU = "newduoku";
	public static final String NEWDUOKU_AFFCODE = "a101660";
	public static final String NEWNINEONE = "newnineone";
	public static final String NEWNINEONE_AFFCODE = "a101650";

	/**
	 * Has the same value as LOGIN_IS_SWITCHING_ACCOUNT below, so either constant reads or writes
	 * the same key.
	 */
	public static final String IsSwitchAccount = "isSwitchingAccount";
	public static final String TENCENTMYAPP = "tencentmyapp";
	/**
	 * Unlike the other *_AFFCODE values, this one is purely numeric and has no letter prefix.
	 */
	public static final String TENCENTMYAPP_AFFCODE = "856";
	
	public static final String BAIDU_AFFCODE = "a100580";
	
	/*
	 * meta_data
	 */
	public static final String CHANNEL_NAME = "channel_name";
	/**
	 * Pairs with CHANNEL_NAME as the key names listed under the meta_data heading above.
	 */
	public static final String CHANNEL_VERSION = "channel_version";

	/*
	 * xml
	 */
	public static final String XML_ATTRIBUTES_APPID = "appid";
	/**
	 * The XML_ATTRIBUTES_* values are plain lowercase names, so a lookup that compares them
	 * exactly must use the same case.
	 */
	public static final String XML_ATTRIBUTES_APPKEY = "appkey";

	public static final String XML_ATTRIBUTES_SERVER_ID = "server_id";
	public static final String XML_ATTRIBUTES_MERCHANT_ID = "merchant_id";

	/*
	 * Pay msg
	 */

	public static final String PAY_CURRENCY = "PAY_CURRENCY";
	/**
	 * Each PAY_* value in this block equals its constant's name, so the name and the key read the
	 * same in code and in stored data.
	 */
	public static final String PAY_PRODUCT_ID = "PAY_PRODUCT_ID";
	public static final String PAY_PRODUCT_NAME = "PAY_PRODUCT_NAME";
	public static final String PAY_PRODUCT_PRICE = "PAY_PRODUCT_PRICE";
	public static final String PAY_PRODUCT_ORIGIN_PRICE = "PAY_PRODUCT_ORIGIN_PRICE";
	public static final String PAY_PRODUCT_DESCRIPTION = "PAY_PRODUCT_DESCRIPTION";
	public static final String PAY_RATE = "PAY_RATE";
	public static final String PAY_EXTRA_INFO = "PAY_EXTRA_INFO";
	public static final String PAY_SERVER_ID = "PAY_SERVER_ID";
	public static final String PAY_BILL = "PAY_BILL";
	public static final String PAY_UID = "PAY_UID";
	

	/**
	 * The METHOD_* values are method names of the kind passed as methodName to
	 * MobageAllianceApi.allianceOnMethod; a misspelled or renamed target makes getMethod throw,
	 * and that failure is logged, not raised.
	 */
	public static final String METHOD_ONCREATE = "onCreate";
	public static final String METHOD_INITIAL = "initial";
	public static final String METHOD_ONRESUME = "onResume";
	public static final String METHOD_ONPAUSE = "onPause";
	public static final String METHOD_ONDESTROY = "onDestroy";
	public static final String METHOD_ONRESTART = "onRestart";
	public static final String METHOD_ONSTOP = "onStop";
	public static final String METHOD_QUIT = "quit";
	public static final String METHOD_LOGOUT = "logout";
	/**
	 * Fits the allianceOnMethod overload that takes request code, result code and Intent, since
	 * that overload looks up a method with exactly those parameters.
	 */
	public static final String METHOD_ONACTIVITYRESULT = "onActivityResult";
	/**
	 * Fits the allianceOnMethod overload that takes only an Intent.
	 */
	public static final String METHOD_ONNEWINTENT = "onNewIntent";
	/**
	 * Equals the literal "getInstance" that MobageAllianceApi looks up on every adapter class.
	 */
	public static final String METHOD_GETINSTANCE = "getInstance";
	public static final String LOGIN_USERNAME = "username";
	public static final String LOGIN_TOKEN = "token";
	public static final String LOGIN_TIMESTAMP = "time";
	/**
	 * Has the same value as XML_ATTRIBUTES_APPID, and LOGIN_APPKEY matches XML_ATTRIBUTES_APPKEY,
	 * so a map filled from either set of keys is read the same way.
	 */
	public static final String LOGIN_APPID = "appid";
	public static final String LOGIN_APPKEY = "appkey";
	public static final String LOGIN_SID = "sid";
	public static final String LOGIN_UID = "uid";
	public static final String LOGIN_PID = "pid";
	public static final String LOGIN_REDIRECT_URL = "redirectUrl";
	
	public static final String LOGIN_GID = "gid";
	public static final String LOGIN_FROM = "from";
	
	
	public static final String PAY_AMOUNT = "PAY_AMOUNT";

	/**
	 * Another method name for reflective calls, kept apart from the METHOD_* block above.
	 */
	public static final String METHOD_SETEXTDATA = "setExtData";
	public static final String PAY_ACCESS_KEY = "accessKey";
	public static final String PAY_CONTINUE_PAY = "continuePay";
	public static final String GAME_ROLE_VIP = "vip";
	public static final String GAME_ROLE_LEVEL = "roleLevel";
	public static final String GAME_BALANCE = "balance";
	public static final String GAME_PARTY_NAME = "partyName";
	public static final String GAME_ROLE_NAME = "roleName";
	public static final String GAME_ROLE_ID = "roleId";
	public static final String GAME_ZONE_NAME = "zoneName";
	public static final String GAME_ZONE_ID = "zoneId";
	/**
	 * The one scene key with a leading underscore, which an exact string comparison must include.
	 */
	public static final String GAME_SCENE_ID = "_id";
	public static final String GAME_SCENE_CREATE_ROLE = "createRole";
	public static final String GAME_SCENE_EXIT_GAME = "exitGame";
	public static final String GAME_SCENE_LEVEL_UP = "levelUp";
	public static final String GAME_SCENE_START_PLAY = "startPlay";
	
	/**
	 * Duplicates IsSwitchAccount; both constants hold the same string.
	 */
	public static final String LOGIN_IS_SWITCHING_ACCOUNT = "isSwitchingAccount";
	
	/**
	 * Method names for reflective calls; METHOD_HASMENUBAR is a name only, and nothing in this
	 * class says which overload or return type it needs.
	 */
	public static final String METHOD_HIDEMENUBAR = "hideMenubar";
	public static final String METHOD_SHOWMENUBAR = "showMenubar";
	public static final String METHOD_HASMENUBAR = "hasMenubar";
	
	// pay status msg
	public static final int STATUS_PAY_SUCCESS = 200;
	/**
	 * The status codes are distinct ints spaced by 100, from 200 to 700, so any two outcomes can
	 * be told apart by simple equality.
	 */
	public static final int STATUS_PAY_FAILD = 400;
	public static final int STATUS_PAY_CANCEL = 500;
	public static final int STATUS_PAY_PAYING = 600;
	public static final int STATUS_PAY_UNLOGIN = 700;
		
}
