package com.sydelix.alliance;

import android.content.Context;

/**
 * Pays through the channel. params is a JSON object of the pay fields; the outcome reaches callback.
 */
public interface IMobagePay {

	void pay(Context context, String params, MobagePayCallback callback);

}
