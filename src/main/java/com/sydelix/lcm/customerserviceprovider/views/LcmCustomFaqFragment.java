/*
 * Shows frequently asked questions grouped by category. Once its view exists, it fetches the data
 * from the domain's FAQ endpoint through FaqBusiness and turns each category key into a tag in a
 * TagGroup. It then fills a ListView with the question and answer rows of the chosen tag. The
 * fetched map is kept in faqInfoList, which renderingView reads on every tag click and which
 * onConfigurationChanged uses to rebuild the tags for a new screen width. Tag sizes, spacing and
 * margins scale with the screen width in 320ths.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.utils.Res;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;

@SuppressLint("ValidFragment")
public class LcmCustomFaqFragment extends LcmCustomeFragment {

    private final String TAG = "LcmCustomFaqFragment";

    /**
     * Inflated once and reused, so a fragment whose view is created again shows the same view with
     * its tags and list intact.
     */
    private volatile View self = null;
    private EditText contentEditText;
    private TextView sendTv;

    private TagGroup mTagGroup;
    private ListView listView;
    private ListView lv;
    private SwipeRefreshLayout swipeLayout;
    private Activity mActivity;
    private final int SENDING_STATUS = 1;
    private Timer timer;

    private final long FETCH_PERIOD = 5000;
    private final int  FETCH_NUMBER = -10;
    private final long DELTA_TIME_IN_SECONDS = 600;

    private String domian;
    private DisplayMetrics displayMetrics;

    /**
     * The domain given here is the base of the FAQ address, unless arguments replace it in
     * onViewCreated.
     */
    @SuppressLint("ValidFragment")
    public LcmCustomFaqFragment(String domain) {
        this.domian = domain;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (self == null) {
            self = inflater.inflate(Res.getLayout(getCurrentActivity(), "lcm_custom_faq"), null);
        }
        // A reused view may still be attached to the container from an earlier pass, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        if (self.getParent() != null) {
            ViewGroup vg = (ViewGroup) self.getParent();
            vg.removeView(self);
        }
        return self;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CSLog.d(TAG,"onConfigurationChanged");
        // Nothing is rebuilt before the first successful fetch, since there are no categories to
        // show yet.
        if(faqInfoList!=null) {
            mTagGroup.removeAllViews();
            Set<String> set = faqInfoList.keySet();
            int i=0;
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)mTagGroup.getLayoutParams();
            // Metrics are read again because the width may differ after the change; on a
            // 1080-pixel-wide screen each side margin is 1080*31/320 = 104 pixels after integer
            // division.
            displayMetrics=getCurrentActivity().getResources().getDisplayMetrics();
            marginParams.leftMargin=marginParams.rightMargin=displayMetrics.widthPixels*31/320;
            mTagGroup.setLayoutParams(marginParams);
            // Keys come in HashMap order, which is not fixed, so the first tag, the one selected
            // and rendered, is whichever key comes out first; i counts the tags so getTagAt finds
            // the one just appended.
            for (String s : set) {
                mTagGroup.appendTag(s);
                TagGroup.TagView tagView = mTagGroup.getTagAt(i);
                tagView.setMinWidth(displayMetrics.widthPixels * 57 / 320);
                if(i==0){
                    tagView.setSelected(true);
                    tagView.setChecked(true);
                    renderingView(s);
                }
                i++;
            }
            mTagGroup.setHorizontalSpacing(displayMetrics.widthPixels*10/320);
            mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(String tag) {
                    CSLog.d(TAG,"tag0:"+tag);
                    renderingView(tag);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments, when set, replace the constructor's domain, so the value under the "domain"
        // key wins.
        if(getArguments() != null) {
            domian = getArguments().getString("domain");
        }
        mTagGroup = (TagGroup) getView().findViewById(Res.getId(getContext(), "lcm_faq_tagGroup"));
        listView=(ListView)getView().findViewById(Res.getId(getContext(),"faq_lv_content"));
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)mTagGroup.getLayoutParams();
        displayMetrics=getCurrentActivity().getResources().getDisplayMetrics();
        marginParams.leftMargin=marginParams.rightMargin=displayMetrics.widthPixels*31/320;
        mTagGroup.setLayoutParams(marginParams);
        // The request is sent on every view creation and its reply comes back to the listener; on
        // failure only the error is logged, leaving the tags as they were.
        FaqBusiness.getInstance().updateData(getCurrentActivity(), domian+"/rest/faq/info", new FaqBusiness.OnResponseListener() {
            @Override
            public void onSuccess(HashMap<String, List<HashMap<String, String>>> faqInfoList) {
                LcmCustomFaqFragment.this.faqInfoList = faqInfoList;
                // A page built again keeps its view, so the tags of the last answer go first.
                mTagGroup.removeAllViews();
                Set<String> set = faqInfoList.keySet();
                int i=0;
                for (String s : set) {
                    mTagGroup.appendTag(s);
                    TagGroup.TagView tagView = mTagGroup.getTagAt(i);
                    // For a 1080-pixel width each tag is at least 1080*57/320 = 192 pixels wide,
                    // and the spacing set below works out to 33 pixels.
                    tagView.setMinWidth(displayMetrics.widthPixels * 57 / 320);
                    if(i==0){
                        tagView.setSelected(true);
                        tagView.setChecked(true);
                        renderingView(s);
                    }
                    i++;
                }
                mTagGroup.setHorizontalSpacing(displayMetrics.widthPixels*10/320);
                mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                    @Override
                    public void onTagClick(String tag) {
                        CSLog.d(TAG,"tag0:"+tag);
                        renderingView(tag);
                    }
                });
            }

            @Override
            public void onFail(VolleyError err) {
                CSLog.e(TAG,String.valueOf(err));
            }
        });
    }

    /**
     * Maps each category name to its rows, each row a map holding "question" and "answer"; it
     * stays null until the first successful fetch.
     */
    HashMap<String, List<HashMap<String, String>>> faqInfoList = null;

    /**
     * Each call builds a new SimpleAdapter over the chosen category's rows, putting the "question"
     * and "answer" values into the faq_question and faq_answer views of each lcm_custom_faq_item
     * row, and swaps it into the list.
     */
    protected void renderingView(String type) {
        if(faqInfoList == null) {
            CSLog.e(TAG, "faqInfoList is null");
            return;
        }
        List<HashMap<String, String>> faqInfo = faqInfoList.get(type);
        ListAdapter mListAdpater = new SimpleAdapter(getCurrentActivity(),
                faqInfo, Res.getLayout(getContext(), "lcm_custom_faq_item") , new String[]{
                "question", "answer"}, new int[]{
                Res.getId(getContext(), "faq_question"),
                Res.getId(getContext(), "faq_answer")});
        listView.setAdapter(mListAdpater);
    }

}
