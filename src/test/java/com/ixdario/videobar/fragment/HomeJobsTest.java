/*
 * Drives the main screen, its drawer, tab pager, list pages, favourites and trial player through
 * Robolectric activities and fragments, and checks what each screen shows after it talks to the
 * test server. Most tests begin with startMain, which logs in, waits until the app status reads 1
 * and then builds MainActivity, keeping the controller in main so later steps can pause and resume
 * that same activity. listOn and shownList find the VideoListFragment the pager shows and wait
 * until it has rows, and row, titles and failText read that fragment. Server replies are awaited
 * with waitFor, and work posted to the main thread is run by idling the shadow main looper.
 */
package com.ixdario.videobar.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ixdario.videobar.AppException;
import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;
import com.ixdario.videobar.activity.FavoriteActivity;
import com.ixdario.videobar.activity.MainActivity;
import com.ixdario.videobar.activity.VipActivity;
import com.ixdario.videobar.bean.VideoInfo;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.network.RequestCallback;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.view.VideoPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import standin.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home screen jobs run from their screens against the API stand-in.
 */
public class HomeJobsTest extends AppTestCase {

    /**
     * Controller of the MainActivity built by startMain or directly by a test, kept so lifecycle
     * steps such as pause and resume reach the activity the assertions read.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void drawerShowsTheUserOpensFromTheAvatarAndRereadsVipOnResume() {
        MainActivity a = startMain();
        TextView nick = find(a, R.id.nav_nick);
        assertEquals("视频吧", nick.getText().toString());
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the drawable at the right end of the nick, absent for a user without VIP.
        assertNull(nick.getCompoundDrawables()[2]);
        assertShown(a, true, R.id.menu_vip_layout, R.id.menu_profile_layout);
        assertShown(a, false, R.id.nav_expire, R.id.menu_favorite_layout);

        DrawerLayout drawer = find(a, R.id.drawer_layout);
        find(a, R.id.title_user_avatar).performClick();
        // The drawer opens with a slide, so frames lets looper time pass and draws the window
        // before the open state is read.
        frames(a);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, the first back press only closes it and shows no toast; the exit
        // hint comes on the next press, with the drawer closed.
        a.onBackPressed();
        frames(a);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowToast.getLatestToast());
        a.onBackPressed(); // a second one within 2 s would end the process: never done here
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ConfigPrefs.setVip(30 * 86400); // what a purchase stores
        // The drawer is read again on resume, so this pause and resume is what makes the VIP state
        // saved above show up.
        main.pause().resume();
        // The expected text is built from the stored vip_at in the yyyy.MM.dd pattern, so the
        // check holds whatever day the test runs.
        String date = new SimpleDateFormat("yyyy.MM.dd").format(ConfigPrefs.getUserInfo().vip_at);
        assertEquals("expires " + date, ((TextView) find(a, R.id.nav_expire)).getText().toString());
        assertNotNull(nick.getCompoundDrawables()[2]);
        assertShown(a, true, R.id.nav_expire, R.id.menu_favorite_layout);
        assertShown(a, false, R.id.menu_vip_layout);
    }

    @Test
    public void boundUserAtAppStatusZeroSeesNoProfileVipOrFavouriteControlsAndNoLoginClosesMain() throws Exception {
        // Without a login, creating MainActivity is enough to toast and finish it, so only
        // create() is run.
        MainActivity gone = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
        assertTrue(gone.isFinishing());

        // A QQ login with just a union id and a nickname; a failure ends the test through fail
        // with the error's message.
        ServerApi.loginWithQQ(new JSONObject().put("unionid", "u1").put("nickname", "Mei"), new RequestCallback() {
            public void onSuccess(Object t) { }
            public void onFail(AppException e) { fail(e.getMsg()); }
        });
        // Status 0 is saved after the login and before the activity is built, so MainActivity is
        // created seeing it; even the first row's favourite button is then hidden.
        ConfigPrefs.saveAppStatus(0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Mei", ((TextView) find(a, R.id.nav_nick)).getText().toString());
        assertShown(a, false, R.id.menu_profile_layout, R.id.menu_vip_layout, R.id.menu_favorite_layout);
        assertEquals(View.GONE, row(shownList(a), 0).findViewById(R.id.favorite_layout).getVisibility());
    }

    @Test
    public void tappingTheThirdTabShowsItsPageAndChecksOnlyIt() {
        MainActivity a = startMain();
        CheckedTextView[] tabs = {find(a, R.id.video_cn), find(a, R.id.video_jk), find(a, R.id.video_ea)};
        assertEquals("China|Japan & Korea|Europe & America",
                tabs[0].getText() + "|" + tabs[1].getText() + "|" + tabs[2].getText());
        // Clicking the third tab moves the pager to item 2 and unchecks the other two tabs.
        tabs[2].performClick();
        assertEquals(2, ((ViewPager) find(a, R.id.viewpager)).getCurrentItem());
        assertEquals("false false true", tabs[0].isChecked() + " " + tabs[1].isChecked() + " " + tabs[2].isChecked());
        // shownList idles the looper first, so the list read is the page the click selected.
        assertEquals(Arrays.asList("Paris Cafe Mornings", "Route 66 Diaries", "Highland Fog"), titles(shownList(a)));
    }

    @Test
    public void tabPagesShowAgainWhenTheTabsViewIsMadeAnew() {
        login();
        // FavoriteActivity only serves as a host with the list container; a VideoFragment with its
        // tabs replaces whatever it put there.
        FavoriteActivity host = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        VideoFragment tabs = new VideoFragment();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.main_list_fragment_container, tabs).commitNow();
        shownList(host);
        // Putting an empty Fragment on the back stack in place of the tabs destroys their view;
        // popping it builds a new one.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.main_list_fragment_container, new Fragment())
                .addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().popBackStackImmediate();

        VideoListFragment page = shownList(host);
        // The page found must be a child of the pager in the new view, and its rows must have
        // loaded again.
        assertSame(tabs.getView().findViewById(R.id.viewpager), page.getView().getParent());
        assertEquals("West Lake at Dawn", titles(page).get(0));
    }

    @Test
    public void firstTabPagesToTheEndAndPullRefreshesToPageOneThenPagesAgain() {
        // The first page holds 8 rows.
        VideoListFragment f = shownList(startMain());
        assertEquals(Arrays.asList("West Lake at Dawn", "Night Market Stories", "The Tea Mountain", "River Town Summer",
                "Old Beijing Alleys", "Dumplings for Four", "Lanterns Over Xi'an", "The Long Train Home"), titles(f));
        assertEquals("West Lake at Dawn", ((TextView) row(f, 0).findViewById(R.id.title_text_view)).getText().toString());

        // Scrolling far past the end asks for the next page: 8 rows become 16 with page two and 20
        // with page three, which brings 4.
        f.mRecyclerView.scrollBy(0, 100000);
        waitFor(() -> f.adapter.getItemCount() == 16);
        f.mRecyclerView.scrollBy(0, 100000);
        waitFor(() -> f.adapter.getItemCount() == 20);
        assertEquals("Last Light in Lhasa", titles(f).get(19));
        f.mRecyclerView.scrollBy(0, 100000);
        assertEquals(3, f.pageIndex); // no page 4 is asked for

        // A pull only starts the refresh when the list cannot scroll further up, so it is scrolled
        // back to the top and laid out first.
        f.mRecyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Refreshing replaces the 20 rows with page one's 8 and puts the count of new rows in the
        // tips bar.
        pullToRefresh(f);
        waitFor(() -> f.adapter.getItemCount() == 8);
        assertEquals("West Lake at Dawn", titles(f).get(0));
        assertFalse(f.mSwipeRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, f.mTipsTextView.getVisibility());
        assertEquals("8 new videos", f.mTipsTextView.getText().toString());
        // The tips bar hides itself once three seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, f.mTipsTextView.getVisibility());

        // After the refresh, paging starts over, so row 8 is again the first row of page two and
        // the list once more grows to 20.
        f.mRecyclerView.scrollBy(0, 100000);
        waitFor(() -> f.adapter.getItemCount() == 16);
        assertEquals("Bamboo Forest Walk", titles(f).get(8));
        f.mRecyclerView.scrollBy(0, 100000);
        waitFor(() -> f.adapter.getItemCount() == 20);
    }

    @Test
    public void failedLoadShowsTheErrorViewAndATapLoadsAgainWhileAnUnknownCategoryShowsEmpty() {
        login();
        // With the server offline, the first load fails and the fail view shows the server error
        // text.
        serverOffline();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        VideoListFragment f = listOn(main.get());
        View fail = f.mLoadingFailView;
        waitFor(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals("Server error, please try again later", failText(f));

        ApiServer.start();
        // Once the server is back, a tap on the fail view loads again and hides that view.
        fail.performClick();
        waitFor(() -> f.adapter.getItemCount() == 8);
        assertEquals(View.GONE, fail.getVisibility());

        FavoriteActivity host = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // A category with no rows also shows the fail view, with the empty text and an empty
        // adapter.
        VideoListFragment none = VideoListFragment.newInstance("kr");
        host.getSupportFragmentManager().beginTransaction().replace(R.id.main_list_fragment_container, none).commitNow();
        waitFor(() -> none.mLoadingFailView.getVisibility() == View.VISIBLE);
        assertEquals("Nothing here yet", failText(none));
        assertEquals(0, none.adapter.getItemCount());

        // A pull on the error view that brings rows shows them
        serverOffline();
        VideoListFragment cn = VideoListFragment.newInstance("cn");
        host.getSupportFragmentManager().beginTransaction().replace(R.id.main_list_fragment_container, cn).commitNow();
        waitFor(() -> cn.mLoadingFailView.getVisibility() == View.VISIBLE);
        ApiServer.start();
        pullToRefresh(cn);
        waitFor(() -> cn.adapter.getItemCount() == 8);
        assertEquals(View.GONE, cn.mLoadingFailView.getVisibility());
        // and a VIP user's favourite tap on a refreshed row reaches the server and the row
        ConfigPrefs.setVip(86400);
        row(cn, 1).findViewById(R.id.favorite_layout).performClick();
        waitFor(() -> favourites().equals(Arrays.asList("102")));
        assertTrue(cn.adapter.getData().get(1).isFavorite);
    }

    @Test
    public void favouriteTapAsksForNetworkThenVipThenConfirmsOnlyRemoval() {
        MainActivity a = startMain();
        VideoListFragment f = shownList(a);
        View fav = row(f, 0).findViewById(R.id.favorite_layout);
        CheckBox box = fav.findViewById(R.id.favorite_check_box);
        assertEquals(View.VISIBLE, fav.getVisibility());

        // A non-VIP tap opens VipActivity with from set to 1002 and leaves the box unchecked.
        fav.performClick();
        Intent vip = shadowOf(a).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(1002, vip.getIntExtra("from", 0));
        assertFalse(box.isChecked());

        ConfigPrefs.setVip(86400);
        // For a VIP user the box checks at once, ahead of the server reply, hence the wait for the
        // server's list.
        fav.performClick();
        assertTrue(box.isChecked());
        waitFor(() -> favourites().equals(Arrays.asList("101")));

        // A tap on a checked box asks first: it stays checked until Confirm is pressed in the
        // dialog.
        fav.performClick();
        // Showing a dialog fragment commits a transaction that runs later, so the looper is idled
        // before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialogFragment confirm = (ConfirmDialogFragment) a.getFragmentManager().findFragmentByTag("confirm");
        assertEquals(a.getString(R.string.confirm_cancel_favorite_title), confirm.mTitleTextView.getText().toString());
        assertTrue(box.isChecked());
        confirm.mConfirm.performClick();
        assertFalse(box.isChecked());
        waitFor(() -> favourites().isEmpty());

        // Offline, the tap is refused with a toast before any VIP or confirm step, and the box
        // stays as it was.
        goOffline();
        fav.performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());
    }

    @Test
    public void trialCapStopsAVipVideoForANonVipUserAndAVipUserPlaysOn() throws InterruptedException {
        MainActivity a = startMain();
        VideoListFragment f = shownList(a);
        VideoPlayer player = row(f, 1).findViewById(R.id.container_video_player); // VIP, free_time 10
        // Each source reports a 60000 ms length and no preparation delay, so the video runs a
        // minute, far past its trial time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        play(player);
        // Nine seconds of looper time keep the player under its 10 s free time, so no screen has
        // been started yet; two more seconds pass the cap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        waitFor(() -> player.currentTimeTextView.getText().toString().equals("00:09"));
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // A trial stop opens VipActivity with from set to 1001 and returns the player to its
        // normal state.
        Intent vip = shadowOf(a).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(1001, vip.getIntExtra("from", 0));
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        // The full-screen player keeps the cap (a video not yet watched, free_time 15)
        f.mRecyclerView.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayer other = row(f, 3).findViewById(R.id.container_video_player);
        // Going full screen hands playback to a second player the library keeps as its second
        // floor; the cap is checked on that one.
        play(other);
        other.fullscreenButton.performClick();
        VideoPlayer full = (VideoPlayer) JCVideoPlayerManager.getSecondFloor();
        // The player library ignores releaseAllVideos for 300 ms of wall-clock time after a
        // player goes full screen; a viewer stays there longer than that.
        Thread.sleep(400);
        // 14 s stays under this video's 15 s free time, and the next 2 s pass it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(1001, shadowOf(a).getNextStartedActivity().getIntExtra("from", 0));
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, full.currentState);

        // Once VIP, the same 10 s video plays past 11 s with no VIP screen started.
        ConfigPrefs.setVip(86400);
        play(player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        waitFor(() -> player.currentTimeTextView.getText().toString().compareTo("00:11") >= 0);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertNull(shadowOf(a).getNextStartedActivity());
        main.pause(); // leaving the screen stops playback
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void favouritesListRemovesOnTapEverywhereThenShowsEmptyAndGoesBack() {
        VideoListFragment category = shownList(startMain());
        ConfigPrefs.setVip(86400);
        // Two VIP taps on the category list favourite its first two rows.
        row(category, 0).findViewById(R.id.favorite_layout).performClick();
        waitFor(() -> favourites().size() == 1);
        row(category, 1).findViewById(R.id.favorite_layout).performClick();
        waitFor(() -> favourites().size() == 2);

        FavoriteActivity fa = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals("My favourites", ((TextView) find(fa, R.id.text_title)).getText().toString());
        // FavoriteActivity places its own VideoListFragment in the list container, which loads the
        // server's favourites.
        VideoListFragment list = (VideoListFragment) fa.getSupportFragmentManager().findFragmentById(R.id.main_list_fragment_container);
        waitFor(() -> list.adapter.getItemCount() == 2);
        assertEquals(Arrays.asList("West Lake at Dawn", "Night Market Stories"), titles(list));

        // Each pass removes the top row through the confirm dialog; left is the number of rows
        // that should stay, 1 and then 0.
        for (int left = 1; left >= 0; left--) {
            row(list, 0).findViewById(R.id.favorite_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((ConfirmDialogFragment) fa.getFragmentManager().findFragmentByTag("confirm")).mConfirm.performClick();
            // left changes in the loop, and a lambda may only capture an effectively final local,
            // so a copy is taken.
            int n = left;
            waitFor(() -> favourites().size() == n);
            assertEquals(left, list.adapter.getItemCount());
        }
        // Removing on the favourites screen also unchecks those rows on the category list still
        // held by MainActivity.
        assertFalse(category.adapter.getData().get(0).isFavorite);
        assertFalse(category.adapter.getData().get(1).isFavorite);
        // With no rows left the list shows the empty text on its fail view.
        assertEquals(View.VISIBLE, list.mLoadingFailView.getVisibility());
        assertEquals("Nothing here yet", failText(list));

        find(fa, R.id.btn_back_right).performClick();
        assertTrue(fa.isFinishing());
    }

    @Test
    public void staleTokenLogsOutToastsAndRestartsMain() {
        login();
        server.reset(); // the server no longer knows the token
        // FavoriteActivity's request fails on the unknown token, which clears the login, toasts
        // and starts MainActivity from the application.
        Robolectric.buildActivity(FavoriteActivity.class).setup();
        waitFor(() -> !ConfigPrefs.isAlreadyLogin());
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- helpers ----

    private MainActivity startMain() {
        login();
        // The status is fetched and awaited before the activity is built, so MainActivity is
        // created seeing status 1.
        ServerApi.asyncGetAppStatus();
        waitFor(() -> ConfigPrefs.getAppStatus() == 1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** The list page the pager shows now. */
    private static VideoListFragment listOn(FragmentActivity a) {
        // Each fragment's child fragments are gathered as well, so pages held by a fragment's own
        // manager are found; null entries and fragments without a view add no children.
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            all.add(f);
            List<Fragment> children = f == null || f.getView() == null ? null : f.getChildFragmentManager().getFragments();
            if (children != null) all.addAll(children);
        }
        for (Fragment f : all) {
            // The pager's current page is the one whose user-visible hint is set, which passes
            // over off-screen neighbours the pager keeps.
            if (f instanceof VideoListFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (VideoListFragment) f;
            }
        }
        throw new AssertionError("no list shown");
    }

    private static VideoListFragment shownList(FragmentActivity a) {
        // Idling first runs pending transactions and layout; the wait then covers the page's first
        // load.
        shadowOf(Looper.getMainLooper()).idle();
        VideoListFragment f = listOn(a);
        waitFor(() -> f.adapter.getItemCount() > 0);
        return f;
    }

    private static List<String> titles(VideoListFragment f) {
        List<String> titles = new ArrayList<>();
        for (VideoInfo v : f.adapter.getData()) titles.add(v.title);
        return titles;
    }

    private static View row(VideoListFragment f, int position) {
        // A row that is not laid out has no view holder, which makes this throw a
        // NullPointerException, so tests scroll to a row before reading it.
        return f.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String failText(VideoListFragment f) {
        return f.mLoadingFailTextView.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(android.app.Activity a, int id) {
        // The unchecked cast lets the caller pick the view type; a wrong pick fails with a
        // ClassCastException at the caller.
        return (T) a.findViewById(id);
    }

    private List<String> favourites() {
        // The favourites the server keeps for the current token, read from the server and not from
        // any screen.
        return server.favoriteIds(ConfigPrefs.getAccessToken());
    }

    private static void assertShown(MainActivity a, boolean shown, int... ids) {
        for (int id : ids) {
            // The view's resource entry name is the failure message, so a failure names the view;
            // hidden means GONE here, not INVISIBLE.
            assertEquals(a.getResources().getResourceEntryName(id), shown ? View.VISIBLE : View.GONE,
                    find(a, id).getVisibility());
        }
    }

    /** A finger pulls the list down by 600 px and lets go. */
    private static void pullToRefresh(VideoListFragment f) {
        View layout = f.mSwipeRefreshLayout;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 10, then twelve moves of 50 px reach y 610 at t + 600 ms, and
        // it lifts at t + 700 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 600; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
        // The layout must already be refreshing after the release, which shows the 600 px pull was
        // long enough.
        assertTrue(f.mSwipeRefreshLayout.isRefreshing());
        // Robolectric runs the spinner's animation without the view callback in which the layout
        // calls its refresh listener, so that call is made here.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Lets the drawer slide over a few drawn frames. */
    private static void frames(android.app.Activity a) {
        // Each of three rounds passes 500 ms of looper time and draws the window into a 320 by 470
        // bitmap, because the drawer's slide steps forward while it is drawn; the last idle runs
        // what those draws posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps play; the surface comes up, the media player prepares and starts. */
    private static void play(VideoPlayer player) {
        player.startButton.performClick();
        // Starting may first ask about playing over mobile data; accepting lets playback go on,
        // and when no such dialog is showing the step is passed by.
        AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
        if (mobileData != null && mobileData.isShowing()) {
            mobileData.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The texture callback is made by hand with a 100 by 100 texture, so the media manager
        // goes on to prepare and start the player.
        JCMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        waitFor(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
    }
}
