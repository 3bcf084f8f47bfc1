package com.sydelix.alliance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Process-wide singleton that looks up resources by name in the package of the context passed to
 * initialize, and holds values read from the market and alliance XML resources.
 */
public class MobageResource {
	private static final String TAG = "GetActivityResource";

	public static final String ALLIANCE_XML = "mobage_alliance";
	public static final String ALLIANCE_XML_NGCORE = "alliance";
	public static final String INIT_XML = "mobage_init";
	public static final String MARKET_XML = "mobage_market";
	public static final String MARKET_XML_NGCORE = "market";

	private Context mContext = null;
	private Resources mResources = null;
	private LayoutInflater mInflater = null;

	private Class mRClass = null;

	private Activity mActivity;
	
	private int ErrorCode = 0;

	private ResourceClass anim;
	private ResourceClass color;
	private ResourceClass drawable;
	private ResourceClass id;
	private ResourceClass layout;
	private ResourceClass string;
	private ResourceClass style;
	private ResourceClass xml;

	private static final String ANIM_CLASS_NAME = "anim";
	private static final String COLOR_CLASS_NAME = "color";
	private static final String DRAWABLE_CLASS_NAME = "drawable";
	private static final String ID_CLASS_NAME = "id";
	private static final String LAYOUT_CLASS_NAME = "layout";
	private static final String STRING_CLASS_NAME = "string";
	private static final String STYLE_CLASS_NAME = "style";
	private static final String XML_CLASS_NAME = "xml";
	
	private static MobageResource mInstance = null;
	private boolean bInit = false;
	
	/**
	 * Gets the static instance of MobageResource
	 * @return static instance of MobageResource
	 */
	public static MobageResource getInstance() {
		// Created lazily on first call with no synchronization; the first caller creates the
		// shared instance.
		if (mInstance == null) {
			mInstance = new MobageResource();
		}

		return mInstance;
	}
	
	/**
	 * Initialization
	 * @param context
	 */
	public void initialize(Context context) {
		// Only the first context is kept. Later calls leave the stored context, resources and
		// inflater unchanged and only log.
		if (!this.bInit){
			this.mContext = context;
			this.mResources = this.mContext.getResources();
			this.mInflater = LayoutInflater.from(this.mContext);
			this.bInit = true;
			try {
				parseMarketXml();
			} catch (Exception e) {
				AllianceMLog.e(TAG, "market xml: " + e);
			}
		}else{
			AllianceMLog.i("GetActivityResource", "init resource again");
		}
	}

	/** The parameter name of 'affcode' in mobage_market.xml. */
	private static final String AFFCODE = "affcode";
	/** The parameter name of 'version' in mobage_market.xml. */
	private static final String VERSION = "version";
	/** The parameter name of 'channelid' in mobage_market.xml. */
	private static final String CHANNELID = "channelid";
	/** The parameter name of 'sdk_version' in mobage_market.xml. */
	public static final String SDK_VERSION = "sdk_version";
	/** The parameter name of 'smartMadTrackingCode' in mobage_market.xml. */
	private static final String SMARTMAD_ID = "smartMadTrackingCode";
	/** The affcode string. */
	private String mAffcode = null;
	/** The version string of the resource. */
	private String mVersion = null;
	/** The channel id string. */
	private String mChannelId = null;
	/** The version of market SDK. */
	private String mSdkVersion = null;
	/** The smart mad tracking code for the channel. */
	private String mSmartMadTrackingCode = null;
	
	/** The tag name of market node in the mobage_market.xml file. */
	public static final String MARKET_TAG = "market";

	/**
	 * Keyed by element tag name, each value maps attribute name to attribute value. It is filled
	 * by paraseAllianceParams the first time getResParams finds it empty.
	 */
	private Map<String, Map<String, String>> paramsMaps = new HashMap<String, Map<String, String>>();

	/**
	 * The utility class to get R fields
	 *
	 */
	public class ResourceClass {
		/**
		 * The class whose public static fields get reads by reflection; it must be set through
		 * setClass before get is called.
		 */
		private Class mResClass;

		void setClass(Class classValue) {
			this.mResClass = classValue;
		}

		/**
		 * Gets R value by its name
		 * @param nameValue : the r name
		 * @return int
		 */
		public int get(String nameValue) {
			// -1 comes back for every failure: a missing field, an access error, a value that is
			// not an Integer, or an unset class. All exceptions are swallowed, and the return in
			// finally drops anything still in flight.
			int retValue = -1;
			try {
				// The argument to Field.get is ignored for static fields, so passing the class
				// object works.
				retValue = ((Integer) this.mResClass.getField(nameValue)
								.get(this.mResClass)).intValue();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				AllianceMLog.e(TAG, e.toString());
			} catch (Throwable e) {
			} finally {
				return retValue;
			}
		}
	}

	public String getAffcode() {
		return this.mAffcode;
	}

	public String getVersion() {
		return this.mVersion;
	}

	public String getChannelId() {
		return this.mChannelId;
	}

	public String getSdkVersion() {
		return this.mSdkVersion;
	}

	public String getSmartMadId() {
		return this.mSmartMadTrackingCode;
	}

	/**
	 * Tries "mobage_market" first and "market" second, then copies the attributes of the first
	 * market element into the fields the getters return. An attribute missing from the element
	 * sets its field to null.
	 */
	private void parseMarketXml() throws XmlPullParserException, IOException {
		XmlResourceParser parser = getXmlForParser(MARKET_XML);
		if(parser == null) {
			parser = getXmlForParser(MARKET_XML_NGCORE);
		}
		// Stops at the first START_TAG named market. If the document has none, the fields keep
		// whatever they held before.
		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && MARKET_TAG.equals(parser.getName())) {
				mAffcode = parser.getAttributeValue(null, AFFCODE);
	            mVersion = parser.getAttributeValue(null, VERSION);
	            mChannelId = parser.getAttributeValue(null, CHANNELID);
	            mSdkVersion = parser.getAttributeValue(null, SDK_VERSION);
	            mSmartMadTrackingCode = parser.getAttributeValue(null, SMARTMAD_ID);
				break;
			}
			parser.next();
		}
		parser.close();

		Log.d(TAG, "mAffcode is " + this.mAffcode);
		Log.d(TAG, "mVersion is " + this.mVersion);
		Log.d(TAG, "mChannelId is " + this.mChannelId);
	}

	/**
	 * Returns null when neither XML resource exists. When both exist, mobage_alliance wins.
	 */
	public XmlResourceParser getAllianceParser() {
		XmlResourceParser xml = getXmlForParser(ALLIANCE_XML);
		if(xml == null) {
			xml = getXmlForParser(ALLIANCE_XML_NGCORE);
		}
		return xml;
	}

	/**
	 * Gets the id of a color resource
	 * @param nameValue : the r name of value
	 * @return int
	 */
	public int getColor(String nameValue) {
		// ErrorCode is 0, the same value getIdentifier returns for an unknown name. Callers
		// therefore get 0 both for a missing name and before initialize has run.
		int id = ErrorCode;
		if (this.mResources != null) {
			id = this.mResources.getIdentifier(nameValue,
					COLOR_CLASS_NAME,
					this.mContext.getPackageName());
		}else{
			AllianceMLog.e(TAG, "this "+nameValue+"not found ");
		}
		return id;
	}

	/**
	 * Gets string resources
	 * @param nameValue : the r name of string
	 * @return string
	 */
	public String getString(String nameValue) {
		String str = null;
		if (this.mResources != null) {
			int id = this.mResources.getIdentifier(nameValue,
					STRING_CLASS_NAME,
					this.mContext.getPackageName());
			// An id of 0 means no string of that name exists in the context's package. The fetch
			// is skipped and null is returned.
			if(id==0){
				AllianceMLog.e(TAG, "this "+nameValue+"not found");
			}else{
				str = this.mResources.getString(id);
			}
		}else{
			AllianceMLog.e(TAG, "this "+nameValue+"not found");
		}
		return str;
	}

	/**
	 * Gets the id of String
	 * @param strValue : the r name of string
	 * @return id
	 */
	public int getStringForId(String strValue) {
		int id = ErrorCode;
		if (this.mResources != null) {
			id = this.mResources.getIdentifier(strValue,
					STRING_CLASS_NAME,
					this.mContext.getPackageName());
		}else{
			
			AllianceMLog.e(TAG, "this "+strValue+"not found");
		}
		return id;
	}

	/**
	 * Gets the drawable resources
	 * @param imgValue : the r name of drawable
	 * @return drawable
	 */
	public Drawable getDrawable(String imgValue) {
		Drawable dra = null;
		if (this.mResources != null) {
			int id = this.mResources.getIdentifier(imgValue,
					DRAWABLE_CLASS_NAME,
					this.mContext.getPackageName());
			
			if(id==0){
				AllianceMLog.e(TAG, "this "+imgValue+"not found");
			}else{
				dra = this.mResources.getDrawable(id);
			}
		}else{
			AllianceMLog.e(TAG, "this "+imgValue+"not found");
		}
		return dra;
	}

	/**
	 * Gets the id of drawable
	 * @param imgValue
	 * @return id
	 */
	public int getDrawableForId(String imgValue ) {
		int id = ErrorCode;
		if (this.mResources != null) {
			id = this.mResources.getIdentifier(imgValue
					, DRAWABLE_CLASS_NAME, this.mContext.getPackageName());
			
		}else{
			AllianceMLog.e(TAG, "this "+imgValue+"not found");
		}
		return id;
	}
	/**
	 * Gets the id of layout
	 * @param layoutValue
	 * @return id
	 */
	public int getLayoutForId(String layoutValue ) {
		int id = ErrorCode;
		if (this.mResources != null) {
			id = this.mResources.getIdentifier(layoutValue,
					LAYOUT_CLASS_NAME, this.mContext.getPackageName());
			
		}else{
			AllianceMLog.e(TAG, "LayoutInflater does not init");
		}
		return id;
	}

	/**
	 * Gets View
	 * @param layoutValue
	 * @return view
	 */
	public View getLayoutForView(String layoutValue) {
		View view = null;
		if (this.mResources != null) {
			int id = this.mResources.getIdentifier(layoutValue,
					LAYOUT_CLASS_NAME, this.mContext.getPackageName());
			// Returns null when either the inflater is missing or the layout name is unknown. The
			// view is inflated with no parent.
			if (this.mInflater == null || id == 0) {
				AllianceMLog.e(TAG, "this"+layoutValue+"does not init");
			} else
				view = this.mInflater.inflate(id, null);
		}else{
			AllianceMLog.e(TAG, "this "+layoutValue+" not found");
		}
		return view;
	}

	/**
	 * Gets the id resources
	 * @param idValue
	 * @return id
	 */
	public int getId(String idValue) {
		int id = ErrorCode;
		if (this.mResources != null)
			id = this.mResources.getIdentifier(idValue, ID_CLASS_NAME,
					this.mContext.getPackageName());
		else {
			AllianceMLog.e(TAG, "this "+idValue+"not found");
		}
		return id;
	}

	/**
	 * Gets the bitmap resource
	 * @param imgValue
	 * @return bitmap
	 */
	public Bitmap getBitmap(String imgValue) {
		Bitmap bitmap = null;
		if (this.mResources != null) {

			int id = this.mResources.getIdentifier(imgValue, DRAWABLE_CLASS_NAME,
					this.mContext.getPackageName());
			if(id==0){
				AllianceMLog.e(TAG, "this "+imgValue+"not found");
			}else{
				// decodeResource can still return null when the drawable is not a decodable
				// bitmap.
				bitmap = BitmapFactory.decodeResource(this.mResources, id);
			}
		} else {
			AllianceMLog.e(TAG, "this "+imgValue+"not found");
		}
		return bitmap;
	}

	/**
	 * Gets the style resources
	 * @param idValue
	 * @return style
	 */
	public int getStyle(String idValue) {
		int id = ErrorCode;
		if (this.mResources != null)
			id = this.mResources.getIdentifier(idValue, STYLE_CLASS_NAME,
					this.mContext.getPackageName());
		else {
			AllianceMLog.e(TAG, "this "+idValue+"not found");
		}
		return id;
	}

	/**
	 * Gets anim resources
	 * @param idValue
	 * @return anim
	 */
	public int getAnim(String idValue) {
		int id = ErrorCode;
		if (this.mResources != null)
			id = this.mResources.getIdentifier(idValue, ANIM_CLASS_NAME,
					this.mContext.getPackageName());
		else {
			AllianceMLog.e(TAG, "this "+idValue+"not found");
		}
		return id;
	}

	/**
	 * Gets xml parser by xml's name
	 * @param nameValue
	 * @return xmlparser
	 */
	public XmlResourceParser getXmlForParser(String nameValue) {
		XmlResourceParser parser = null;
		if (this.mResources != null) {
			int id = this.mResources.getIdentifier(nameValue,
					XML_CLASS_NAME, this.mContext.getPackageName());
			if(id==0){
				AllianceMLog.e(TAG, "this "+nameValue+"not found");
			}else{
				// The caller receives an open parser and is responsible for closing it.
				parser = this.mResources.getXml(id);
			}
		}else{
			AllianceMLog.e(TAG, "this "+nameValue+"not found");
		}
		return parser;
	}

	/**
	 * Gets xml's id
	 * @param valueName
	 * @return xml id
	 */
	public int getXmlForId(String valueName) {
		int id = ErrorCode;
		if (this.mResources != null) {
			id = this.mResources.getIdentifier(valueName, XML_CLASS_NAME, this.mContext.getPackageName());
		}else{
			AllianceMLog.e(TAG, "this "+valueName+"not found");
		}
		return id;
	}

	//parase alliance.xml
	private void paraseAllianceParams() {
		// initialize keeps only the first context, so this call has no effect once the singleton
		// has been initialized.
		MobageResource.getInstance().initialize(this.mActivity);
		XmlResourceParser parser = MobageResource.getInstance().getAllianceParser();
		// Without either alliance XML there are no parameters.
		if (parser == null) {
			return;
		}
		try {
			// Walks every element in the document. Attributes of a repeated tag are merged into
			// one map, and later values replace earlier ones with the same name. A parse or IO
			// error ends the walk and keeps what was collected so far.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					AllianceMLog.i(TAG, "===================" + tag + "================");
					Map<String, String> param = paramsMaps.get(tag);
					if (param == null) {
						param = new HashMap<String, String>();
						paramsMaps.put(tag, param);
					}
					int count = parser.getAttributeCount();
					String name = "";
					String value = "";
					for (int i = 0; i < count; i++) {
						name = parser.getAttributeName(i);
						value = parser.getAttributeValue(i);
						param.put(name, value);
						AllianceMLog.i(TAG, name + ":" + value);
					}
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			AllianceMLog.e(TAG, e.getMessage());
		} catch (IOException e) {
			AllianceMLog.e(TAG, e.getMessage());
		}
		parser.close();
	}

	//fetch params
	public Map<String, String> getResParams(String tag) {
		// Parsing is attempted only while the map is empty. If the XML yields no elements, every
		// call parses again. A tag that was not seen returns null.
		if (paramsMaps.isEmpty()) {
			paraseAllianceParams();
		}
		return paramsMaps.get(tag);
	}
}
