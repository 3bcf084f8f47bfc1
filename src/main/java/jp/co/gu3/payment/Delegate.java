/*
 * Relays payment results to native code. Each public method first records its input through
 * SendLogKit, then posts the matching native callback to the main thread through
 * Ggx.runOnMainThread. Purchase and product arrays are converted into PurchaseData and ProductData
 * arrays before posting. onPurchaseSucceeded also records each purchase in
 * PaymentKit.orderedPurchases, keyed by order id.
 */
package jp.co.gu3.payment;

import android.util.Base64;

import com.android.billing.util.Purchase;
import com.android.billing.util.SkuDetails;

import java.util.HashMap;
import java.util.Map;

import jp.co.gu3.Ggx;
import jp.co.gu3.SendLogKit;

/**
 * 内蔵決済の結果を C++ アプリケーションへ通知するための静的メソッド集合
 */
public class Delegate {

    public static void onCallbackMessage(final String message, final DelegateType type) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("message", message);
        data.put("type", type.name());
        SendLogKit.postLog(data, "paymentkit.payment.java.onCallbackMessage", 1);

        Ggx.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Native code receives the enum's ordinal, so reordering the DelegateType
                // constants changes the numbers it sees.
                callbackMessage(message, type.ordinal());
            }
        });
    }

    public static void onPurchaseSucceeded(Purchase[] purchases) {
        // A zero-length purchases array still logs an empty map and posts an empty array to native
        // code.
        final PurchaseData[] sendData = new PurchaseData[purchases.length];
        
        Map<String, String> data = new HashMap<String, String>();
        for (int i = 0; i < purchases.length; ++i) {
            // A repeated order id overwrites the earlier entry in PaymentKit.orderedPurchases.
            Purchase purchase = purchases[i];

            // 購入されたアイテムを orderedPurchases に追加
            PaymentKit.orderedPurchases.put(purchase.getOrderId(), purchase);

            // 購入結果を設定
            PurchaseData d = new PurchaseData();
            d.orderId = purchase.getOrderId();
            d.productId = purchase.getSku();
            d.signature = purchase.getSignature();
            // The raw purchase JSON is sent as single-line Base64 of its default-charset bytes.
            d.data = Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP);
            sendData[i] = d;
            
            // Log keys carry the array index. For example, the second purchase yields order_id_1,
            // product_id_1, signature_1 and data_1.
            data.put("order_id_" + String.valueOf(i), d.orderId);
            data.put("product_id_" + String.valueOf(i), d.productId);
            data.put("signature_" + String.valueOf(i), d.signature);
            data.put("data_" + String.valueOf(i), d.data);
        }
        SendLogKit.postLog(data, "paymentkit.payment.java.onPurchaseSucceeded", 1);

        Ggx.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The array is filled on the calling thread before posting and is only read here.
                purchaseSucceeded(sendData);
            }
        });
    }

    public static void onPurchaseFinished(final boolean isSuccess) {
        // Unlike the other methods, this one logs a single string rather than a map.
        SendLogKit.postLog("Delegate.onPurchaseFinished isSuccess: " + String.valueOf(isSuccess), "paymentkit.payment.java.onPurchaseFinished", 1);
        Ggx.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                purchaseFinished(isSuccess);
            }
        });
    }
    
    public static void onUpdateProductDetails(SkuDetails[] skuDetailsArray) {
        final ProductData[] sendData = new ProductData[skuDetailsArray.length];


        Map<String, String> data = new HashMap<String, String>();
        for (int i = 0; i < skuDetailsArray.length; ++i) {
            SkuDetails skuDetails = skuDetailsArray[i];
            ProductData d = new ProductData();
            // Any matches of PaymentKit.titleSuffixRegex are stripped from the title.
            d.localizedTitle = PaymentKit.titleSuffixRegex.matcher(skuDetails.getTitle()).replaceAll("");
            d.localizedDescription = skuDetails.getDescription();
            d.localizedPrice = skuDetails.getPrice();
            // Micro-units are divided by one million into a float. For example, 1990000 becomes
            // 1.99.
            d.price = skuDetails.getPriceAmountMicros() / 1000000.0f;
            d.id = skuDetails.getSku();
            d.currency = skuDetails.getPriceCurrencyCode();
            sendData[i] = d;

            // Null fields are logged as empty strings, while the ProductData itself keeps the
            // null.
            data.put("localized_title_" + String.valueOf(i), d.localizedTitle == null ? "" : d.localizedTitle);
            data.put("localized_description_" + String.valueOf(i), d.localizedDescription == null ? "" : d.localizedDescription);
            data.put("localized_price_" + String.valueOf(i), d.localizedPrice == null ? "" : d.localizedPrice);
            data.put("id_" + String.valueOf(i), d.id == null ? "" : d.id);
            data.put("currency_" + String.valueOf(i), d.currency == null ? "" : d.currency);
            // price is a primitive, so it is always logged as a number string such as 1.99.
            data.put("price_" + String.valueOf(i), String.valueOf(d.price));
        }
        SendLogKit.postLog(data, "paymentkit.payment.java.onUpdateProductDetails", 1);

        Ggx.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                updateProductDetails(sendData);
            }
        });
    }

    // メッセージを C++ に送信 (type は DelegateType の ordinal)
    static native void callbackMessage(String message, int type);

    // 購入処理が成功した時の C++ に対して Callback
    static native void purchaseSucceeded(PurchaseData[] purchases);

    // 購入処理が終了した時の C++ に対して Callback
    static native void purchaseFinished(boolean isSuccess);

    // ProductDetails の取得が完了して更新された時の C++ に対して Callback
    static native void updateProductDetails(ProductData[] products);
}
