/*
 * Hosts the customer service screen, where a ViewPager built in code and placed in a FrameLayout
 * of the layout pages between the FAQ fragment and the manual fragment. A tab strip is tied to the
 * pager for switching between the two pages. Both fragments get the domain from the launching
 * intent, and the soft keyboard is hidden whenever the pager's scroll state changes.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.utils.Res;

import java.util.LinkedList;
import java.util.List;

public class LcmCustomMainActivity extends FragmentActivity {
    private List<Fragment> fragments;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Res.getLayout(this, "lcm_custom_main"));
        this.initViews();
    }

    private void initViews() {
        // Fragments are added in the same order as the titles below, FAQ first and manual second.
        this.fragments = new LinkedList<>();
        String domain = this.getIntent().getStringExtra("domain");
        LcmCustomFaqFragment mCustomFaqFragment = new LcmCustomFaqFragment(domain);
        LcmCustomManualFragment mCustomManualFragment = new LcmCustomManualFragment(domain);
        // The fragments also get all the intent extras as arguments, and the FAQ fragment's
        // onViewCreated reads "domain" from them, so it gets the same value the constructor
        // received.
        mCustomManualFragment.setArguments(this.getIntent().getExtras());
        mCustomFaqFragment.setArguments(this.getIntent().getExtras());
        this.fragments.add(mCustomFaqFragment);
        this.fragments.add(mCustomManualFragment);
        String[] titles = new String[]{Res.getString(this, "lcm_custom_faq"), Res.getString(this, "lcm_custom_manual")};
        ViewPager viewPager = new ViewPager(this);
        // A pager made in code needs an id before a fragment adapter is set, since the fragment
        // manager places the pages in the container with that id.
        viewPager.setId(Res.getId(this, "easy_vp"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fl = (FrameLayout)this.findViewById(Res.getId(this, "view_pager_layout"));
        fl.addView(viewPager, lp);
        viewPager.setAdapter(new SampleFragmentPagerAdapter(this.getSupportFragmentManager(), titles, this.fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Any drag or settle of the pager closes the soft keyboard, so a keyboard opened on
            // one page does not stay over the next.
            public void onPageScrollStateChanged(int state) {
                CSLog.i("viewPager", "onPageScrollStateChanged:" + state);
                InputMethodManager imm = (InputMethodManager)LcmCustomMainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null && imm.isActive()) {
                    CSLog.i("viewPager", "=======" + LcmCustomMainActivity.this.getCurrentFocus());
                    imm.hideSoftInputFromWindow(LcmCustomMainActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }

            }
        });
        LcmTabLayout tabsStrip = (LcmTabLayout)this.findViewById(Res.getId(this, "custom_tl_tabs"));
        tabsStrip.setViewPager(viewPager);
        tabsStrip.setTextColorResource(Res.getDrawable(this, "custom_tabs_color"));
    }

    /**
     * Takes a View so it has the form that a layout's onClick attribute calls; it closes the
     * screen.
     */
    public void stopActivity(View v) {
        this.finish();
    }
}
