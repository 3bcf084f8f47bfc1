/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here): just the
 * members UcUtility calls, enough for the project's code to run. See UCGameSdk.
 */
package cn.uc.gamesdk.open;

/** An order of the billing service; an unpaid attempt has no order id. */
public class OrderInfo {
    private String orderId;
    private float orderAmount;
    private int payWay;
    private String payWayName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayName() {
        return payWayName;
    }
}
