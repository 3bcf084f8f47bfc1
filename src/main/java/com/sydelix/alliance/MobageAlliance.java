/*
 * Keeps shared state for the channel layer in one lazily created instance: the quit and logout
 * listeners, the game's main activity and the activity in front. A static table, built once when
 * the class loads, maps each channel key constant to the class path of its utility, and
 * getUtilityClassPath hands that path out. quitAlliance stores its listener before it dispatches
 * the quit call, so the listener is already in place if the channel answers during that call.
 */
package com.sydelix.alliance;

import android.app.Activity;

import com.sydelix.alliance.data.MobageAllianceConstants;
import com.sydelix.alliance.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the game hands to the alliance: its domain and user agent, its activities and its
 * listeners. Maps each channel key to its utility class.
 */
public class MobageAlliance {

	/** The game's domain; the pay server is pay.COOKIE_DOMAIN. */
	public static String COOKIE_DOMAIN = null;
	/**
	 * Like COOKIE_DOMAIN, this is a public static that any code may set or read, and it stays null
	 * until something sets it.
	 */
	public static String USER_AGENT = null;

	/**
	 * Null until the first getInstance call creates it.
	 */
	private static MobageAlliance instance = null;
	/**
	 * Filled once by the static block below and after that only read, through getUtilityClassPath.
	 */
	private static final Map<String, String> UTILITY_PATHS = new HashMap<String, String>();

	static {
		// Each put pairs a channel key with its utility's class path. A key put twice keeps only
		// the later path, and a channel left out of this table makes getUtilityClassPath return
		// null.
		UTILITY_PATHS.put(MobageAllianceConstants.NINE_ONE, MobageAllianceConstants.NINEONE_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.MOMO, MobageAllianceConstants.MOMO_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.XIAOMI, MobageAllianceConstants.XIAOMI_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.BAIDU, MobageAllianceConstants.BAIDU_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.UC, MobageAllianceConstants.UC_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.HUAWEI, MobageAllianceConstants.HUAWEI_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.OPPO, MobageAllianceConstants.OPPO_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.DOWNJOY, MobageAllianceConstants.DOWNJOY_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.WDJ, MobageAllianceConstants.WDJ_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.APPCHINA, MobageAllianceConstants.APPCHINA_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.PPS, MobageAllianceConstants.PPS_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.DUOKU, MobageAllianceConstants.DUOKU_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.MZW, MobageAllianceConstants.MZW_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.LENOVO, MobageAllianceConstants.LENOVO_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.ANZHI, MobageAllianceConstants.ANZHI_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.IFOX, MobageAllianceConstants.IFOX_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.SINA, MobageAllianceConstants.SINA_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.QIHOO, MobageAllianceConstants.QIHOO_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.VIVO, MobageAllianceConstants.VIVO_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.PAOJIAO, MobageAllianceConstants.PAOJIAO_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.SANQIWAN, MobageAllianceConstants.SANQIWAN_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.GUOPAN, MobageAllianceConstants.GUOPAN_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.MENHU, MobageAllianceConstants.MENHU_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.BILIBILI, MobageAllianceConstants.BILIBILI_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.DOUYU, MobageAllianceConstants.DOUYU_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.ANGUOTECH, MobageAllianceConstants.ANGUOTECH_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.FGWAN, MobageAllianceConstants.FGWAN_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.SOGOU, MobageAllianceConstants.SOGOU_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.YINGYONGBAO, MobageAllianceConstants.YINGYONGBAO_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.MUMAYI, MobageAllianceConstants.MUMAYI_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.EWANPORT, MobageAllianceConstants.EWANPORT_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.SIJIUYOU, MobageAllianceConstants.SIJIUYOU_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.ALIGAME, MobageAllianceConstants.ALIGAME_UTILITYPATH);
		UTILITY_PATHS.put(MobageAllianceConstants.LENGJING, MobageAllianceConstants.LENGJING_UTILITYPATH);
	}

	/**
	 * Set only by quitAlliance, since there is no separate setter. It keeps that value until the
	 * next quitAlliance call.
	 */
	private MobageAllianceQuitCompleteListener quitCompleteListener;
	private MobageAllianceLogoutCompleteListener logoutCompleteListener;
	/**
	 * Ggx sets this once in its onCreate.
	 */
	private Activity gameActivity;
	/**
	 * Ggx updates this in onCreate and in each onResume, so it follows the activity most recently
	 * brought to the front.
	 */
	private Activity currentActivity;

	private MobageAlliance() {
	}

	/**
	 * Creates the one instance on the first call, and every later call returns that same object.
	 */
	public static MobageAlliance getInstance() {
		if (instance == null) {
			instance = new MobageAlliance();
		}
		return instance;
	}

	/**
	 * Returns null for a key with no channel utility.
	 */
	public String getUtilityClassPath(String channelKey) {
		// The key must equal a table key exactly, because HashMap matches keys with equals.
		return UTILITY_PATHS.get(channelKey);
	}

	public MobageAllianceQuitCompleteListener getMobageAllianceQuitCompleteListener() {
		return quitCompleteListener;
	}

	public MobageAllianceLogoutCompleteListener getMobageAllianceLogoutCompleteListener() {
		return logoutCompleteListener;
	}

	public void setMobageAllianceLogoutCompleteListener(MobageAllianceLogoutCompleteListener listener) {
		logoutCompleteListener = listener;
	}

	public Activity getGameActivity() {
		return gameActivity;
	}

	public void setGameActivity(Activity activity) {
		gameActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * Keeps the listener, which the channel calls when it has quit, and asks the activity's channel
	 * to quit.
	 */
	public void quitAlliance(Activity activity, MobageAllianceQuitCompleteListener listener) {
		// Stored before the dispatch so that a channel answering within the call already finds
		// this listener through getMobageAllianceQuitCompleteListener.
		quitCompleteListener = listener;
		// The channel comes from the activity passed in, through Utils.getChannelName, rather than
		// from a stored value.
		MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_QUIT, activity, true,
				Utils.getChannelName(activity));
	}
}
