/*
 * Checks the message centre list, which the backend serves in pages of 15. The test adds 15 read
 * messages for user U1001 to the backend state. It loads two pages to reach 18 rows, then taps the
 * first row. The backend must mark that message read, and after re-layout the row's unread dot
 * must be hidden while the next row keeps its dot.
 */
package com.calmeria.purchase.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.State;

import static org.junit.Assert.assertEquals;

/** The message centre, 15 messages a page; tapping one marks it read and redraws its row. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    /**
     * A fresh backend per test, with login() run in signIn before each test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        AccountSupport.login(backend, "canteen");
    }

    @Test
    public void messagesPageAndATappedOneIsMarkedRead() {
        // The added messages are written under the state object's lock, the same lock seen() takes
        // when reading.
        synchronized (backend.state()) {
            for (int i = 0; i < 15; i++) {
                State.Message m = new State.Message();
                m.message_id = "MX" + i;
                m.user_id = "U1001";
                m.title = "通知" + i;
                m.content = "内容";
                // is_see 1 means read, so these added rows show no unread dot.
                m.is_see = 1;
                // Each added message gets a different day, which keeps the list order fixed. The
                // unread message expected first must be newer than all of them.
                m.time = State.day(20 + i) + " 09:00:00";
                backend.state().messages.add(m);
            }
        }
        MessageCenterActivity activity = Robolectric.setupActivity(MessageCenterActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_purchase);
        // 15 added messages plus the user's existing ones make 18 rows: a full first page of 15
        // and a second page of 3.
        AccountSupport.loadTwoPages(backend, list, 18);

        // the newest message comes first, unread
        AccountSupport.layout(list);
        // Child 0 is the XRecyclerView header, so child 1 is the first message row.
        View first = list.getChildAt(1);
        assertEquals("待审核订单", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.v_unread).getVisibility());
        first.performClick();
        // M2 is the id of the unread message shown first. Tapping it must set its is_see to 1 on
        // the server.
        backend.await("the message read", () -> seen("M2"));
        // The layout is redone inside the poll so the rebound row is measured again before its dot
        // is read.
        backend.await("its row redrawn", () -> {
            AccountSupport.layout(list);
            return list.getChildAt(1).findViewById(R.id.v_unread).getVisibility() == View.INVISIBLE;
        });
        // the next row, still unread, keeps its dot
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.v_unread).getVisibility());
    }

    /**
     * Reports whether the message with this id is marked read, and returns false when no message
     * has that id.
     */
    private boolean seen(String id) {
        synchronized (backend.state()) {
            for (State.Message m : backend.state().messages) {
                if (m.message_id.equals(id)) {
                    return m.is_see == 1;
                }
            }
        }
        return false;
    }
}
