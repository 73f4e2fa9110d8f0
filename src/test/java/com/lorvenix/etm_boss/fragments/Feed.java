package com.lorvenix.etm_boss.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BBSDetail;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Forum tests' steps: the boss logged in, the feed tab in a plain host, its rows, pulls and the confirm popup. */
public final class Feed {
    private Feed() {
    }

    public static SchoolBoss login() throws Exception {
        Backend.fresh();
        Backend.login("13800138000", "123456", "false");
        return SchoolBoss.getInstance();
    }

    /** The feed tab hosted in a plain FragmentActivity, its first page loaded. */
    public static TopicFragment open() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TopicFragment feed = new TopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Backend.await(() -> rows(feed.getView()) > 0);
        return feed;
    }

    public static ListView list(View screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    public static ListView list(View screen) {
        return list(screen, R.id.topiclistview);
    }

    /** Rows of the list (without the pull and header views). */
    public static int rows(View screen, int id) {
        ListView l = list(screen, id);
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    public static int rows(View screen) {
        return rows(screen, R.id.topiclistview);
    }

    public static Object item(View screen, int id, int row) {
        ListView l = list(screen, id);
        return l.getAdapter().getItem(row + l.getHeaderViewsCount());
    }

    public static BBSDetail post(View screen, int row) {
        return (BBSDetail) item(screen, R.id.topiclistview, row);
    }

    /** Row view (laid out through the list's adapter) of the post at that row. */
    public static View row(View screen, int row) {
        ListView l = list(screen);
        return l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A pull on the list as the user's drag would end it: down reloads page 1, up asks the next page. */
    @SuppressWarnings("unchecked")
    public static void pull(View screen, int id, boolean up) throws Exception {
        PullToRefreshListView ptr = screen.findViewById(id);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
        if (up) {
            l.onPullUpToRefresh(ptr);
        } else {
            l.onPullDownToRefresh(ptr);
        }
    }

    /** The confirm popup (MyTipsDialog) last shown: its text, after which its sure button is tapped. */
    public static String confirm() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String text = ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString();
        popup.getContentView().findViewById(R.id.sure).performClick();
        return text;
    }

    /** The screen the activity started last, built and shown; its extras copied as the system would pass them. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Parcel p = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
