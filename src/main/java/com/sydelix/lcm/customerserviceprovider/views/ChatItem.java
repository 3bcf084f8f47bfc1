/*
 * Draws one chat row by inflating the "chat_item" layout into this LinearLayout, with every child
 * view found through Res by name. setData either shows a time separator or a message bubble. A
 * message bubble is aligned by who sent it and shows a progress bar or a resend button by send
 * status. Both resend buttons forward clicks to whatever listener the current MessageBean holds,
 * so replacing the bean with setData also changes what a click does.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydelix.lcm.customerserviceprovider.beans.MessageBean;
import com.sydelix.lcm.customerserviceprovider.utils.Res;

import java.util.Calendar;
import java.util.Date;

public class ChatItem extends LinearLayout {
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView msgTextView;
    private ProgressBar leftPb;
    private ProgressBar rightPb;
    private View msgContainer;
    private ImageView leftResend;
    private ImageView rightResend;
    private View leftInfoContainer;
    private View rightInfoContainer;
    private View mainContent;
    private TextView time;
    /**
     * Set in setData from adminId before the status switch reads it, so that switch must run after
     * the alignment branch.
     */
    private boolean isMe = false;
    private MessageBean messageBean;
    private Context mContext;

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public ChatItem(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search them.
        inflater.inflate(Res.getLayout(context, "chat_item"), this);
        leftImageView = (ImageView) findViewById(Res.getId(context, "left_arvatar"));
        rightImageView = (ImageView) findViewById(Res.getId(context, "right_arvatar"));
        msgTextView = (TextView) findViewById(Res.getId(context, "msg_textview"));
        leftPb = (ProgressBar) findViewById(Res.getId(context, "leftPb"));
        rightPb = (ProgressBar) findViewById(Res.getId(context, "rightPb"));
        msgContainer = findViewById(Res.getId(context, "msg_container"));
        leftResend = (ImageView) findViewById(Res.getId(context, "leftResend"));
        rightResend = (ImageView) findViewById(Res.getId(context, "rightResend"));
        leftInfoContainer = findViewById(Res.getId(context, "leftInfoContainer"));
        rightInfoContainer = findViewById(Res.getId(context, "rightInfoContainer"));
        mainContent = findViewById(Res.getId(context, "mainContent"));
        time = (TextView) findViewById(Res.getId(context, "time"));

        // The listener is read from messageBean when the click happens, not when the button is set
        // up, so a later setData changes the target without setting the listener again.
        rightResend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (messageBean != null && messageBean.getOnResendClickedListener() != null) {
                    messageBean.getOnResendClickedListener().onResendClicked();
                }
            }
        });
        leftResend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (messageBean != null && messageBean.getOnResendClickedListener() != null) {
                    messageBean.getOnResendClickedListener().onResendClicked();
                }
            }
        });
    }

    public void setData(MessageBean messageBean) {
        this.messageBean = messageBean;
        // Calling this method before initView has run would fail, but the constructor always runs
        // initView first.
        if (messageBean.isTime()) {
            mainContent.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            int nowYear = calendar.get(Calendar.YEAR);
            int nowMonth = calendar.get(Calendar.MONTH) + 1;
            int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int nowHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = calendar.get(Calendar.MINUTE);

            // The timestamp is in seconds and is scaled to milliseconds. The same Calendar is
            // reused, so the values for now must be read before setTime overwrites them.
            calendar.setTime(new Date(messageBean.getTimeStamp() * 1000));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Pads to two digits. For example, month 3, day 7, hour 9 and minute 5 give "03/07
            // 09:05".
            String monthStr = month >= 10 ? String.valueOf(month) : "0" + month;
            String dayOfMonthStr = dayOfMonth >= 10 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
            String hourOfDayStr = hourOfDay >= 10 ? String.valueOf(hourOfDay) : "0" + hourOfDay;
            String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + minute;

            String timeDisplay = monthStr + "/" + dayOfMonthStr + " " + hourOfDayStr + ":" + minuteStr;
            // A message from the same date as now shows only "HH:mm".
            if (nowYear == year && nowMonth == month && nowDayOfMonth == dayOfMonth) {
                timeDisplay = hourOfDayStr + ":" + minuteStr;
            }
            // Applies only when the year and month match and the day is exactly one less. The two
            // date checks exclude each other, so at most one overrides the full "MM/dd HH:mm"
            // text.
            if (nowYear == year && nowMonth == month && nowDayOfMonth - dayOfMonth == 1) {
                timeDisplay = Res.getString(mContext, "yesterday") + hourOfDayStr + ":" + minuteStr;
            }
            time.setText(timeDisplay);
        } else {
            mainContent.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
            // keep the padding, it is restored after the background is changed
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgContainer.getLayoutParams();
            int paddingBottom = msgTextView.getPaddingBottom();
            int paddingTop = msgTextView.getPaddingTop();
            int paddingLeft = msgTextView.getPaddingLeft();
            int paddingRight = msgTextView.getPaddingRight();

            // An adminId of 0 means the user's own message. Its bubble is aligned right with the
            // right avatar shown, while admin messages are mirrored to the left.
            if (messageBean.getAdminId() == 0) {
                leftImageView.setVisibility(View.INVISIBLE);
                rightImageView.setVisibility(View.VISIBLE);
                msgTextView.setBackgroundResource(Res.getDrawable(mContext, "my_msg_bg"));

                // A verb of 0 removes a rule and -1 is RelativeLayout.TRUE. Clearing the opposite
                // rule stops an earlier setData on this same item from leaving both alignments
                // set.
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                msgContainer.setLayoutParams(lp);
                isMe = true;
            } else {
                rightImageView.setVisibility(View.INVISIBLE);
                leftImageView.setVisibility(View.VISIBLE);
                msgTextView.setBackgroundResource(Res.getDrawable(mContext, "other_msg_bg"));

                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                msgContainer.setLayoutParams(lp);
                isMe = false;
            }
            msgTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // For the user's own message the status area uses the left container, beside the
            // right-aligned bubble. Admin messages use the right one. Status 1 shows only the
            // progress bar and status 2 shows only the resend button.
            switch (messageBean.getStatus()) {
                case 0:
                    leftInfoContainer.setVisibility(View.GONE);
                    rightInfoContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    if (isMe) {
                        leftInfoContainer.setVisibility(View.VISIBLE);
                        rightInfoContainer.setVisibility(View.GONE);
                        leftResend.setVisibility(View.INVISIBLE);
                        leftPb.setVisibility(View.VISIBLE);
                    } else {
                        leftInfoContainer.setVisibility(View.GONE);
                        rightInfoContainer.setVisibility(View.VISIBLE);
                        rightResend.setVisibility(View.INVISIBLE);
                        rightPb.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (isMe) {
                        leftInfoContainer.setVisibility(View.VISIBLE);
                        rightInfoContainer.setVisibility(View.GONE);
                        leftResend.setVisibility(View.VISIBLE);
                        leftPb.setVisibility(View.INVISIBLE);
                    } else {
                        leftInfoContainer.setVisibility(View.GONE);
                        rightInfoContainer.setVisibility(View.VISIBLE);
                        rightResend.setVisibility(View.VISIBLE);
                        rightPb.setVisibility(View.INVISIBLE);
                    }
                    break;

                default:
                    break;
            }
            msgTextView.setText(messageBean.getContent());
        }

    }

}
