/*
 * Robolectric tests for the customer service screen: showCS starts it, the test replays that start
 * intent through an activity controller, and helpers find views by resource name and read chat
 * rows back as message beans. The FAQ tab shows tags and questions fetched from the shared local
 * server, and the chat tab loads pages of messages, sends new ones and polls for replies. Tests
 * cover tabs and closing, FAQ tags, rotation and page rebuilds without duplicates, a failing
 * server, paging, sending and resending. Background requests are awaited with waitFor and idleFor.
 */
package com.sydelix.lcm.customerserviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.freePort;
import static testsupport.TestSupport.idleFor;
import static testsupport.TestSupport.server;
import static testsupport.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelix.lcm.customerserviceprovider.beans.MessageBean;
import com.sydelix.lcm.customerserviceprovider.views.ChatItem;
import com.sydelix.lcm.customerserviceprovider.views.LcmCustomMainActivity;
import com.sydelix.lcm.customerserviceprovider.views.LcmTabLayout;
import com.sydelix.lcm.customerserviceprovider.views.TagGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.gu3.Ggx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private Ggx game;
    private ActivityController<LcmCustomMainActivity> controller;
    private LcmCustomMainActivity cs;

    @Before
    public void setUp() throws Exception {
        // The shared server keeps chat across tests; clearing it leaves each test only the
        // messages it adds.
        server().chat.clear();
        game = Robolectric.buildActivity(Ggx.class).setup().get();
        // Otherwise a listener from an earlier test would still receive lifecycle calls.
        CustomerServiceProvider.getInstance(game).setLifeCycleListener(null);
    }

    private void open(String domain) {
        CustomerServiceProvider.getInstance(game).setDomain(domain);
        CustomerServiceProvider.getInstance(game).showCS(game);
        // Robolectric only records the started intent; building a controller from it runs the
        // activity.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LcmCustomMainActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(LcmCustomMainActivity.class, started).setup();
        cs = controller.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String name) {
        // Ids are looked up by name at run time.
        return (T) cs.findViewById(cs.getResources().getIdentifier(name, "id", cs.getPackageName()));
    }

    private List<MessageBean> rows() {
        ListView list = view("chatListview");
        List<MessageBean> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter to read the bean its view holds.
            rows.add(((ChatItem) list.getAdapter().getView(i, null, list)).getMessageBean());
        }
        return rows;
    }

    private MessageBean last() {
        List<MessageBean> rows = rows();
        // Throws on an empty chat, so callers wait for rows first.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void showCsOpensTabsThatSwitchPagesAndCloses() throws Exception {
        open(server().url());
        LcmTabLayout tabs = view("custom_tl_tabs");
        ViewPager pager = view("easy_vp");
        assertEquals("FAQ", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Ask us", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        ArrayList<View> close = new ArrayList<>();
        // The close control is found by its content description "Close".
        cs.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertTrue(cs.isFinishing());
    }

    @Test
    public void faqListsFirstTypeAndTagClickSwitches() throws Exception {
        open(server().url());
        final TagGroup tags = view("lcm_faq_tagGroup");
        // The tags arrive from a background fetch, hence the wait.
        waitFor(() -> tags.getChildCount() == 2, 5000);
        ListView list = view("faq_lv_content");
        TagGroup.TagView first = tags.getTagAt(0);
        TagGroup.TagView second = tags.getTagAt(1);
        assertTrue(first.isSelected());
        // The server's "Account" type holds two questions and the other type one, and which tag
        // comes first is not fixed, so the expected count follows the first tag's text.
        assertEquals(first.getText().toString().equals("Account") ? 2 : 1, list.getAdapter().getCount());
        Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
        assertTrue(row.get("question").toString().startsWith("Q: "));
        assertTrue(row.get("answer").toString().startsWith("A: "));

        second.performClick();
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        assertEquals(second.getText().toString().equals("Account") ? 2 : 1, list.getAdapter().getCount());
    }

    @Test
    public void rotationKeepsScreenAndRebuildsFaqTagsWithoutFetchingAgain() throws Exception {
        open(server().url());
        final TagGroup tags = view("lcm_faq_tagGroup");
        waitFor(() -> tags.getChildCount() == 2, 5000);
        tags.getTagAt(1).performClick();
        // Counts the FAQ fetches so far, to compare after rotation.
        long fetches = server().requests.stream().filter("GET /rest/faq/info"::equals).count();

        RuntimeEnvironment.setQualifiers("+land");
        // assertSame below shows that the activity handles the change itself instead of being
        // recreated.
        controller.configurationChange();
        assertSame(cs, controller.get());
        DisplayMetrics screen = cs.getResources().getDisplayMetrics();
        assertTrue(screen.widthPixels > screen.heightPixels);
        assertEquals(2, tags.getChildCount());
        // The rebuilt tags select the first tag again, though the second was clicked before
        // rotating.
        assertTrue(tags.getTagAt(0).isSelected());
        // A tag's minimum width is 57/320 of the screen width, using integer division; a width of
        // 800 gives 45600 / 320 = 142.
        assertEquals(screen.widthPixels * 57 / 320, tags.getTagAt(0).getMinWidth());
        idleFor(300);
        // No new FAQ request after the wait, so the tags were rebuilt from what was already
        // loaded.
        assertEquals(fetches, server().requests.stream().filter("GET /rest/faq/info"::equals).count());
    }

    @Test
    public void pagesBuiltAgainShowEachTagAndMessageOnce() throws Exception {
        server().addMessage(1, "hello", System.currentTimeMillis() / 1000);
        open(server().url());
        final TagGroup tags = view("lcm_faq_tagGroup");
        waitFor(() -> tags.getChildCount() == 2 && rows().size() == 1, 5000);
        long fetches = server().requests.stream().filter("GET /rest/faq/info"::equals).count();

        // The pager drops both pages and builds them again; the FAQ is fetched again.
        FragmentManager fragments = cs.getSupportFragmentManager();
        // Copied first, because the transactions change the manager's fragment list.
        for (Fragment page : new ArrayList<>(fragments.getFragments())) {
            // commitNow runs each detach and attach at once, so the views are torn down and
            // rebuilt before the waits.
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
        }
        waitFor(() -> server().requests.stream().filter("GET /rest/faq/info"::equals).count() > fetches,
                5000);
        idleFor(500);
        assertEquals(2, tags.getChildCount());
        // Tags and messages from the first load are replaced, not added to.
        assertEquals(1, rows().size());
        assertEquals("hello", last().getContent());
    }

    @Test
    public void faqStaysEmptyWhenServerFails() throws Exception {
        // freePort gives a port with no server, so every request fails.
        open("http://127.0.0.1:" + freePort());
        idleFor(1000);
        assertEquals(0, ((TagGroup) view("lcm_faq_tagGroup")).getChildCount());
    }

    @Test
    public void chatPagesSendsPollsAndTellsLifecycle() throws Exception {
        // An hour ago, in seconds: message i is at t0 + 60 i, except message 12 at t0 + 1320,
        // which is 660 seconds after message 11 at t0 + 660.
        long t0 = System.currentTimeMillis() / 1000 - 3600;
        for (int i = 1; i <= 12; i++) {
            // Twelve staff messages a minute apart, but eleven minutes between the last two.
            server().addMessage(1, "message " + i, t0 + 60 * i + (i == 12 ? 600 : 0));
        }
        final List<String> lifecycle = new ArrayList<>();
        CustomerServiceProvider.getInstance(game).setLifeCycleListener(new CustomerServiceProvider.LifeCycleListener() {
            public void onResume(Activity act) {
                lifecycle.add("resume");
            }
            public void onPause(Activity act) {
                lifecycle.add("pause");
            }
        });
        open(server().url());

        // The newest page: messages 3 to 12 with a time row before the last.
        waitFor(() -> rows().size() == 11, 5000);
        // Ten messages plus one time row make eleven; the time row sits at index 9, before message
        // 12, while the one-minute gaps get none.
        assertEquals("message 3", rows().get(0).getContent());
        assertTrue(rows().get(9).isTime());
        assertEquals("message 12", last().getContent());

        // Pulling asks for the messages before the first shown.
        SwipeRefreshLayout swipe = view("swipe_refresh");
        // The refresh listener is private, so it is read by reflection and called as a pull would
        // call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> rows().size() == 13, 5000);
        // Messages 1 and 2 go on top, giving 13 rows with no new time row.
        assertEquals("message 1", rows().get(0).getContent());

        EditText content = view("content");
        // Whitespace-only text counts as empty: a toast appears and no row is added.
        content.setText("  \n ");
        view("send").performClick();
        assertEquals(cs.getString(cs.getResources().getIdentifier("cs_msg_error_empty_content", "string",
                cs.getPackageName())), ShadowToast.getTextOfLatestToast());
        assertEquals(13, rows().size());

        content.setText("Where is my order?");
        view("send").performClick();
        // The row appears at once with status 1, marked offline, and the input is cleared before
        // the server answers.
        assertEquals(1, last().getStatus());
        assertTrue(last().isOffline());
        assertEquals("", content.getText().toString());
        waitFor(() -> !last().isOffline(), 5000);
        assertEquals("Where is my order?", last().getContent());
        // The server gives it id 13, after the twelve staff messages, and stores it with adminId
        // 0, unlike the staff messages.
        assertEquals(13, last().getId());
        assertEquals(0, server().chat.get(12).getInt("adminId"));

        // Polling every five seconds picks up a staff reply.
        server().addMessage(2, "It is on its way", System.currentTimeMillis() / 1000);
        // Twelve seconds covers two five-second polls with room to spare.
        waitFor(() -> "It is on its way".equals(last().getContent()), 12000);

        assertTrue(lifecycle.contains("resume"));
        controller.pause();
        // Pausing the controller makes pause the latest recorded call.
        assertEquals("pause", lifecycle.get(lifecycle.size() - 1));
    }

    @Test
    public void twoQuickSendsShowEachMessageOnce() throws Exception {
        open(server().url());
        idleFor(300);
        EditText content = view("content");
        content.setText("one");
        view("send").performClick();
        content.setText("two");
        view("send").performClick();
        // Both asks start from the same position, so each reply may hold both messages.
        waitFor(() -> server().chat.size() == 2, 5000);
        // Waits until both rows are confirmed by the server.
        waitFor(() -> rows().stream().noneMatch(MessageBean::isOffline), 5000);
        idleFor(300);
        List<String> messages = new ArrayList<>();
        // Time rows are skipped; each text must appear once, in send order.
        rows().stream().filter(row -> !row.isTime()).forEach(row -> messages.add(row.getContent()));
        assertEquals(Arrays.asList("one", "two"), messages);
    }

    @Test
    public void failedSendOffersResendThatSendsAgain() throws Exception {
        int port = freePort();
        // With no server on this port, the send fails.
        open("http://127.0.0.1:" + port);
        idleFor(300);
        EditText content = view("content");
        content.setText("Hello?");
        view("send").performClick();
        // Status 2 marks a failed send, which shows the resend control on its row.
        waitFor(() -> last().getStatus() == 2, 5000);
        ListView list = view("chatListview");
        // The row view is built again from the adapter to reach its resend control.
        ChatItem item = (ChatItem) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        View resend = item.findViewById(cs.getResources().getIdentifier("leftResend", "id", cs.getPackageName()));
        assertEquals(View.VISIBLE, resend.getVisibility());

        // A server started on the same port lets the resend get through.
        StubServer revived = new StubServer(port);
        try {
            resend.performClick();
            waitFor(() -> !last().isOffline(), 5000);
            assertEquals("Hello?", last().getContent());
            // The server received the original text.
            assertEquals("Hello?", revived.chat.get(0).getString("content"));
        } finally {
            revived.stop();
        }
    }
}
