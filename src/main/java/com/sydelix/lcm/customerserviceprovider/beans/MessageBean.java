/*
 * Carries one chat row for the chat view: a message built from JSON or by the constructors, or a
 * time-separator row. It also holds the send status, an offline flag and the resend callback that
 * ChatItem calls.
 */
package com.sydelix.lcm.customerserviceprovider.beans;

import org.json.JSONObject;

public class MessageBean {

    private int id;
    private String content;
    private int chatType;
    private long timeStamp;
    private int adminId;
    /**
     * ChatItem reads 0 as hide the status area, 1 as show a progress bar and 2 as show the resend
     * button; any other value leaves those views as they were.
     */
    private int status;
    private boolean isOffline;
    private OnResendClickedListener onResendClickedListener;

    public OnResendClickedListener getOnResendClickedListener() {
        return onResendClickedListener;
    }

    public void setOnResendClickedListener(OnResendClickedListener onResendClickedListener) {
        this.onResendClickedListener = onResendClickedListener;
    }

    /**
     * When true, ChatItem draws only the formatted timeStamp and ignores content, adminId and
     * status.
     */
    private boolean isTime;

    public boolean isTime() {
        return isTime;
    }

    public void setIsTime(boolean isTime) {
        this.isTime = isTime;
    }

    public MessageBean() {
        super();
    }

    /**
     * Builds a time-separator row; timeStamp is in seconds, because ChatItem multiplies it by 1000
     * before making a Date.
     */
    public MessageBean(boolean isTime, long timeStamp) {
        super();
        this.isTime = isTime;
        this.timeStamp = timeStamp;
    }

    /**
     * adminId 0 is drawn by ChatItem as the user's own message on the right; any other value is
     * drawn on the left.
     */
    public MessageBean(int id, String content, int chatType, long timeStamp,
                       int adminId) {
        super();
        this.id = id;
        this.content = content;
        this.chatType = chatType;
        this.timeStamp = timeStamp;
        this.adminId = adminId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }


    public boolean isOffline() {
        return isOffline;
    }

    public void setIsOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    /**
     * Returns null for a null object. Missing keys become 0 or an empty string through optInt,
     * optLong and optString. Status, isOffline, isTime and the listener keep their defaults,
     * because the JSON is never read for them.
     */
    public static MessageBean fromJSON(JSONObject jsonObject) {
        MessageBean mb = null;
        if (jsonObject != null) {
            int id = jsonObject.optInt("id");
            int adminId = jsonObject.optInt("adminId");
            String conent = jsonObject.optString("content");
            int chatType = jsonObject.optInt("chatType");
            long timeStamp = jsonObject.optLong("timeStamp");
            mb = new MessageBean(id, conent, chatType, timeStamp, adminId);
        }
        return mb;
    }

    public interface OnResendClickedListener {
        void onResendClicked();
    }
}
