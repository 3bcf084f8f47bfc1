/*
 * Shows a customer-service chat that loads the latest messages on first view, loads older pages on
 * pull-to-refresh, polls for newer ones while resumed, and sends typed messages, all through one
 * list, mbList, which the inner adapter displays. Each network reply is parsed into MessageBean
 * rows and passed through addTimeToMessageList, which inserts time separator rows at large gaps.
 * The rows are then merged into mbList and pushed to the ListView by dataChange. Sent text appears
 * at once as an offline placeholder row; doSendMessage replaces it with the server's rows, or
 * processSendError turns it into a failed row that can be resent. getLastPosition gives the id of
 * the newest real server row, which anchors polling, sending and the filtering of rows already
 * shown.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.CustomerServiceProvider;
import com.sydelix.lcm.customerserviceprovider.beans.MessageBean;
import com.sydelix.lcm.customerserviceprovider.net.VolleyManager;
import com.sydelix.lcm.customerserviceprovider.utils.Res;
import com.sydelix.lcm.net.http.LCMJsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LcmCustomManualFragment extends LcmCustomeFragment {

    private static LcmCustomManualFragment instance = null;

    /**
     * Root view kept across onCreateView calls, so the layout is inflated once and the same view
     * is handed out again.
     */
    private volatile View self;

    private final String TAG = "LcmCustomManualFragment";

    /**
     * Base URL for the /cs endpoints; onViewCreated replaces it with the "domain" argument when
     * arguments are set.
     */
    private String domian;

    private ListView lv;

    private EditText contentEditText;

    private ChatListViewAdapter chatListViewAdapter;

    private TextView sendTv;

    private SwipeRefreshLayout swipeLayout;

    /**
     * Status a row holds while its send request is in flight; processSendError sets 2 when the
     * send fails.
     */
    private final int SENDING_STATUS = 1;

    /**
     * Rows shown in the chat, oldest first, mixing server messages, time separator rows and
     * offline send placeholders. The adapter holds this same list object, so every change must be
     * followed by dataChange to appear.
     */
    private List<MessageBean> mbList = new ArrayList<MessageBean>();

    private Timer timer;

    private final long FETCH_PERIOD = 5000;//ms

    /**
     * Sent as the offset when loading older messages; polling and fetchAfter send
     * Integer.MAX_VALUE instead.
     */
    private final int FETCH_NUMBER = -10;

    /**
     * A gap between neighbouring message timestamps larger than this gets a separator row showing
     * the later timestamp.
     */
    private final long DELTA_TIME_IN_SECONDS = 600;//10 minutes


    @SuppressLint("ValidFragment")
    public
    LcmCustomManualFragment(String domian) {
        this.domian = domian;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when self is null makes a fragment whose view is requested again reuse
        // the first view it built.
        if (self == null) {
            self = inflater.inflate(Res.getLayout(getCurrentActivity(), "lcm_custom_manual"), null);
        }
        // A kept view may still be attached to its old container, and a view that has a parent
        // can't be added to a new one, so it is detached first.
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }
        return self;
    }


    /**
     * Hands the list reference to the adapter and redraws it. It also ends the pull-to-refresh
     * spinner, which is why every path of fetchBefore either reaches here or calls
     * setRefreshing(false) itself.
     */
    private void dataChange(List<MessageBean> mbList) {
        chatListViewAdapter.setDataList(mbList);
        chatListViewAdapter.notifyDataSetChanged();
        swipeLayout.setRefreshing(false);
    }

    /**
     * Returns the rows with a time separator inserted before each message whose timestamp exceeds
     * its predecessor's by more than DELTA_TIME_IN_SECONDS. Only pairs whose first row is a real
     * message, neither a time row nor an offline row, are checked. Insertion points are recorded
     * first and applied afterwards, each shifted by the count already inserted: gaps found at 2
     * and 5 are inserted at 2 and 6. With nothing to insert, or a null list, the argument itself
     * is returned; otherwise a new list is returned.
     */
    private List<MessageBean> addTimeToMessageList(List<MessageBean> list) {
        List<Map<String, Long>> indexList = new ArrayList<>();
        if (list != null) {
            int size = list.size();
            LinkedList<MessageBean> mbLinkedList = new LinkedList<MessageBean>(list);

            for (int i = 0; i < size; ++i) {
                MessageBean mb = mbLinkedList.get(i);
                if (!mb.isTime() && !mb.isOffline()) {
                    int j = i + 1;
                    if (j < size) {
                        MessageBean mb1 = mbLinkedList.get(j);
                        // When the next row is already a separator, i is set so that the loop's
                        // increment resumes the scan at j + 2.
                        if (mb1.isTime()) {
                            i = j + 1;
                        } else {
                            long delta = mbLinkedList.get(j).getTimeStamp() - mbLinkedList.get(i).getTimeStamp();
                            CSLog.d(TAG, "add a time. delta: " + delta);
                            // Example: timestamps 100, 200, 900 record index 2 (900 - 200 = 700 >
                            // 600), giving 100, 200, time 900, 900.
                            if (delta > DELTA_TIME_IN_SECONDS) {
                                Map<String, Long> map = new HashMap<>();
                                map.put("index", (long) j);
                                map.put("timeStamp", mbLinkedList.get(j).getTimeStamp());
                                indexList.add(map);
                            }
                        }
                    }
                }
            }

            if (indexList.size() > 0) {
                int count = 0;
                for (int i = 0; i < indexList.size(); ++i) {
                    Map<String, Long> map = indexList.get(i);
                    mbLinkedList.add((int) (map.get("index") + count), new MessageBean(true, map.get("timeStamp")));
                    ++count;
                }
                list = new ArrayList<>(mbLinkedList);
            }
        }
        return list;
    }

    /**
     * Loads the page before position, prepends it to mbList and keeps the rows the user was
     * looking at in place. The first load passes Long.MAX_VALUE, and pull-to-refresh passes the id
     * of the first row.
     */
    private void fetchBefore(long position) {
        final String params = "?position=" + position + "&offset=" + FETCH_NUMBER;
        String api = domian + "/cs/list" + params;
        CSLog.d(TAG, "api: " + api);
        VolleyManager.getInstance(getCurrentActivity()).onRunHttp(new LCMJsonObjectRequest(Request.Method.GET, api, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CSLog.d(TAG, jsonObject.toString());
                JSONArray ja = jsonObject.optJSONArray("chatList");
                int size = ja == null ? 0 : ja.length();
                if (ja != null && size > 0) {
                    List<MessageBean> mbListIncrease = new ArrayList<MessageBean>();
                    // Walking the array backwards while inserting at the front keeps the server's
                    // order in mbListIncrease.
                    for (int i = size - 1; i >= 0; --i) {
                        try {
                            JSONObject jo = ja.getJSONObject(i);
                            MessageBean mb = MessageBean.fromJSON(jo);
                            if (mb != null)
                                mbListIncrease.add(0, mb);
                        } catch (JSONException e) {
                            CSLog.e(TAG, "generate MessageBean error.", e);
                        }
                    }

                    if (mbListIncrease.size() > 0) {
                        List<MessageBean> processedListIncrease = addTimeToMessageList(mbListIncrease);
                        // Number of separators added by addTimeToMessageList; it is needed so that
                        // the scroll offset counts every prepended row.
                        int timeStampCount = processedListIncrease.size() - mbListIncrease.size();
                        mbList.addAll(0, processedListIncrease);
                        dataChange(mbList);
                        int index = lv.getFirstVisiblePosition();
                        // Moving the selection by the number of prepended rows keeps the same
                        // message at the top. For example, with row 0 first visible and 10
                        // messages plus 1 separator prepended, row 11 is selected.
                        lv.setSelectionFromTop(index + mbListIncrease.size() + timeStampCount, 0);
                    } else {
                        swipeLayout.setRefreshing(false);
                    }
                } else {
                    swipeLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CSLog.e(TAG, volleyError.toString());
                swipeLayout.setRefreshing(false);
            }
        }));
    }


    /**
     * Fetch all the new messages, which are greater than the position of the last message
     */

    private void fetchAfter(long position) {
        final String params = "?position=" + position + "&offset=" + Integer.MAX_VALUE;
        String api = domian + "/cs/list" + params;
        CSLog.d(TAG, "api: " + api);
        VolleyManager.getInstance(getCurrentActivity()).onRunHttp(new LCMJsonObjectRequest(Request.Method.GET, api, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            @TargetApi(Build.VERSION_CODES.FROYO)
            public void onResponse(JSONObject jsonObject) {
                CSLog.d(TAG, jsonObject.toString());
                JSONArray ja = jsonObject.optJSONArray("chatList");
                int size = ja == null ? 0 : ja.length();
                if (ja != null && size > 0) {
                    // newMessages drops rows whose id is not above the newest server id already
                    // shown, so a batch that overlaps a send reply adds no row twice.
                    List<MessageBean> mbListIncrease = newMessages(ja);

                    if (mbListIncrease.size() > 0) {
                        // Adds a separator between the current tail and the batch. It compares the
                        // first bean of the incoming batch with the last shown row.
                        if (mbList != null && mbList.size() > 0) {
                            MessageBean lastMb = mbList.get(mbList.size() - 1);
                            MessageBean firstMb = mbListIncrease.get(0);
                            long delta = firstMb.getTimeStamp() - lastMb.getTimeStamp();
                            CSLog.d(TAG, "add a time. delta: " + delta);
                            if (delta > DELTA_TIME_IN_SECONDS) {
                                mbList.add(new MessageBean(true, firstMb.getTimeStamp()));
                            }
                        }
                        mbList.addAll(addTimeToMessageList(mbListIncrease));
                        dataChange(mbList);
                        // The view scrolls to the new tail only after the adapter has the rows.
                        lv.smoothScrollToPosition(chatListViewAdapter.getCount() - 1);
                    }
                } else {
                    CSLog.d(TAG, "no new message.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Poll failures are only logged and leave the list untouched; the next timer tick
                // polls again.
                CSLog.e(TAG, volleyError.toString());
            }
        }));
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private void sendMsg(String msgContent) {
        // The placeholder is marked offline so that getLastPosition and addTimeToMessageList
        // ignore it until the server's copy replaces it.
        final MessageBean tmb = new MessageBean();
        tmb.setChatType(0);
        tmb.setIsOffline(true);
        tmb.setContent(msgContent);
        tmb.setStatus(SENDING_STATUS);
        mbList.add(tmb);
        dataChange(mbList);
        lv.smoothScrollToPosition(mbList.size());

        // The position is read after the placeholder is added, but getLastPosition skips offline
        // rows, so it is still the newest server id.
        doSendMessage(getLastPosition(), msgContent, tmb);
    }


    @TargetApi(Build.VERSION_CODES.FROYO)
    private void resendMsg(final MessageBean mb) {
        // Removing and re-adding the bean moves the failed row to the tail, where the reply will
        // be merged.
        mbList.remove(mb);
        mb.setStatus(SENDING_STATUS);
        mbList.add(mb);
        dataChange(mbList);
        lv.smoothScrollToPosition(mbList.size());

        doSendMessage(getLastPosition(), mb.getContent(), mb);
    }


    /**
     * Posts {"content": msgContent} to /cs/ask with the given position. The reply's chatList is
     * filtered and merged like a poll result, and tmb is the placeholder that is either removed or
     * marked failed.
     */
    private void doSendMessage(long position, String msgContent, final MessageBean tmb) {
        String pa = "?position=" + position;
        String api = domian + "/cs/ask" + pa;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", msgContent);


        JSONObject jsonParams = new JSONObject(params);
        VolleyManager.getInstance(getCurrentActivity()).onRunHttp(new LCMJsonObjectRequest(Request.Method.POST, api, jsonParams, new Response.Listener<JSONObject>() {
            @Override
            @TargetApi(Build.VERSION_CODES.FROYO)
            public void onResponse(JSONObject jsonObject) {
                CSLog.d(TAG, jsonObject.toString());
                JSONArray ja = jsonObject.optJSONArray("chatList");
                int size = ja == null ? 0 : ja.length();
                if (ja != null && size > 0) {
                    List<MessageBean> mbListIncrease = newMessages(ja);

                    if (mbListIncrease.size() > 0) {

                        if (mbList != null && mbList.size() > 0) {
                            // remove offline message.
                            mbList.remove(tmb);
                            // The placeholder is removed before the gap is measured, so the new
                            // batch is compared with the last remaining row rather than with the
                            // unsent text.
                            try {
                                MessageBean lastMb = mbList.get(mbList.size() - 1);
                                MessageBean firstMb = mbListIncrease.get(0);
                                long delta = firstMb.getTimeStamp() - lastMb.getTimeStamp();
                                CSLog.d(TAG, "add a time. delta: " + delta);
                                if (delta > DELTA_TIME_IN_SECONDS) {
                                    mbList.add(new MessageBean(true, firstMb.getTimeStamp()));
                                }
                            }catch (IndexOutOfBoundsException e){
                                CSLog.w(TAG, "Exception caused by first message sent, do not display timestamp", e);
                            }

                        }

                        mbList.addAll(addTimeToMessageList(mbListIncrease));
                        dataChange(mbList);
                        // setSelection jumps straight to the new tail instead of scrolling to it.
                        lv.setSelection(chatListViewAdapter.getCount() - 1);
                    } else {
                        // Every message in the reply is shown already; only the placeholder goes.
                        mbList.remove(tmb);
                        dataChange(mbList);
                    }
                } else {
                    // A reply without chatList rows counts as a failed send, just like a network
                    // error.
                    Toast.makeText(getCurrentActivity(),
                            Res.getString(getCurrentActivity(),
                                    "cs_msg_error_send_error"),
                            Toast.LENGTH_LONG).show();
                    processSendError(tmb);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CSLog.e(TAG, volleyError.toString());
                processSendError(tmb);
            }
        }));
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private void processSendError(final MessageBean tmb) {
        mbList.remove(tmb);
        tmb.setStatus(2);
        tmb.setOnResendClickedListener(new MessageBean.OnResendClickedListener() {
            @Override
            public void onResendClicked() {
                resendMsg(tmb);
            }
        });
        mbList.add(tmb);
        dataChange(mbList);
        lv.smoothScrollToPosition(mbList.size());
    }

    /**
     * Scans from the end for the newest row that is neither a separator nor an offline placeholder
     * and returns its id. With no such row it returns Integer.MAX_VALUE, which newMessages takes
     * as "accept everything". Example: rows [message 41, time row, placeholder] give 41.
     */
    private int getLastPosition() {
        int lastPosition = Integer.MAX_VALUE;
        int size = 0;
        if (mbList != null) {
            size = mbList.size();
            if (size > 0) {
                for (int i = size - 1; i >= 0; --i) {
                    MessageBean mb = mbList.get(i);
                    if (!mb.isOffline() && !mb.isTime()) {
                        lastPosition = mb.getId();
                        break;
                    }
                }
            }
        }
        return lastPosition;
    }


    /**
     * The messages of a poll or send reply, in order, that are newer than the last one shown:
     * messages shown meanwhile, by a poll or another send, are skipped. With no server message
     * shown (getLastPosition gives Integer.MAX_VALUE) every message is new. Entries that fail to
     * parse or give null are dropped.
     */
    private List<MessageBean> newMessages(JSONArray ja) {
        List<MessageBean> mbListIncrease = new ArrayList<MessageBean>();
        int lastPosition = getLastPosition();
        for (int i = 0; i < ja.length(); ++i) {
            try {
                JSONObject jo = ja.getJSONObject(i);
                MessageBean mb = MessageBean.fromJSON(jo);
                if (mb != null && (lastPosition == Integer.MAX_VALUE || mb.getId() > lastPosition))
                    mbListIncrease.add(mb);
            } catch (JSONException e) {
                CSLog.e(TAG, "generate MessageBean error.", e);
            }
        }
        return mbListIncrease;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A Timer cancelled in onPause can't be scheduled again, so onPause clears the field and a
        // new daemon Timer is made here.
        if (timer == null) {
            timer = new Timer(true);
        }
        // First poll after FETCH_PERIOD, then every FETCH_PERIOD. run() executes on the timer
        // thread and hands the poll to the main thread, where mbList changes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        fetchAfter(getLastPosition());
                    }
                });
            }
        }, FETCH_PERIOD, FETCH_PERIOD);

        // Forwards the resume to the provider's lifecycle listener when one is registered; onPause
        // does the same for the pause.
        if (CustomerServiceProvider.getInstance(getCurrentActivity()) != null && CustomerServiceProvider.getInstance(getCurrentActivity()).getLifeCycleListener() != null) {
            CustomerServiceProvider.getInstance(getCurrentActivity()).getLifeCycleListener().onResume(getCurrentActivity());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments, when given, override the domain passed to the constructor.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            domian = bundle.getString("domain");
        }

        getCurrentActivity().setTitle(Res.getString(getCurrentActivity(), "customer_service"));
        lv = (ListView) this.getView().findViewById(Res.getId(getCurrentActivity(), "chatListview"));
        contentEditText = (EditText) this.getView().findViewById(Res.getId(getCurrentActivity(), "content"));

        chatListViewAdapter = new ChatListViewAdapter(getCurrentActivity());
        lv.setAdapter(chatListViewAdapter);

        swipeLayout = (SwipeRefreshLayout) this.getView().findViewById(Res.getId(getCurrentActivity(), "swipe_refresh"));
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mbList != null && mbList.size() > 0) {
                    // Older pages are anchored at the id of the first row in the list.
                    int position = mbList.get(0).getId();
                    fetchBefore(position);
                } else {
                    CSLog.e(TAG, "no position.");
                    swipeLayout.setRefreshing(false);
                }
            }
        });

        // A view built again keeps mbList, which then only needs showing.
        if (mbList.isEmpty()) {
            fetchBefore(Long.MAX_VALUE);
        } else {
            dataChange(mbList);
        }

        sendTv = (TextView) this.getView().findViewById(Res.getId(getCurrentActivity(), "send"));
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEditText.getText().toString();
                // Text that is blank after trimming is rejected with a toast. Otherwise the text
                // goes to sendMsg untrimmed and the input box is cleared.
                if (TextUtils.isEmpty(content.trim())) {
                    Toast.makeText(getCurrentActivity(), Res.getString(getCurrentActivity(), "cs_msg_error_empty_content"), Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        String emptyContent = content.replaceAll("\\n", "");
                        if (TextUtils.isEmpty(emptyContent)) {
                            Toast.makeText(getCurrentActivity(), Res.getString(getCurrentActivity(), "cs_msg_error_empty_content"), Toast.LENGTH_SHORT).show();
                        } else {
                            sendMsg(content);
                            contentEditText.setText("");
                        }
                    } else {
                        Toast.makeText(getCurrentActivity(), Res.getString(getCurrentActivity(), "cs_msg_error_empty_content"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Reads straight from the list given by setDataList, so it shows mbList as it is at each
     * notify. Rows are ChatItem views, reused when the list passes back a recycled view, and none
     * of them can be clicked or selected.
     */
    class ChatListViewAdapter extends BaseAdapter {

        private Context context;

        private List<MessageBean> dataList;

        public ChatListViewAdapter(Context context) {
            this.context = context;
        }

        public void setDataList(List<MessageBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return dataList.get(i).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = new ChatItem(context);
            }
            ChatItem chatItem = (ChatItem) view;
            chatItem.setData(dataList.get(i));
            return view;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stopping and clearing the timer halts polling while the fragment is paused; onResume
        // then creates a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (CustomerServiceProvider.getInstance(getCurrentActivity()) != null && CustomerServiceProvider.getInstance(getCurrentActivity()).getLifeCycleListener() != null) {
            CustomerServiceProvider.getInstance(getCurrentActivity()).getLifeCycleListener().onPause(getCurrentActivity());
        }
    }
}
