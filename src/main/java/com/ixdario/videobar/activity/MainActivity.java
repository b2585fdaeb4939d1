/*
 * Main screen shown to a logged-in user: a title bar plus a start-side drawer with avatar,
 * nickname, VIP state, menu entries and a version-check item. onCreate first finishes the screen
 * if a forced update is pending or no login is stored; only otherwise does it inflate the layout,
 * bind views and fill them from the user info in ConfigPrefs. Later refreshes come from onResume,
 * which re-renders VIP state when prefs ask for it, and from onActivityResult after the login
 * screen returns OK. All taps go through onClick, which dispatches by view id. Back first closes
 * the drawer, then needs a confirming press, then ends the process.
 */
package com.ixdario.videobar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdario.videobar.R;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.bean.UserInfo;
import com.ixdario.videobar.fragment.UpdateDialogFragment;
import com.ixdario.videobar.fragment.VideoListFragment;
import com.ixdario.videobar.network.ImageLoader;
import com.ixdario.videobar.util.DateUtils;
import com.ixdario.videobar.util.DeviceUtil;
import com.ixdario.videobar.util.UpdateUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class MainActivity extends BaseActivity {

    /**
     * Time of the last back press that showed the exit toast. It stays 0 until the first such
     * press and is handed to DeviceUtil.isExitAction.
     */
    private long lastBackPressTime;

    /**
     * These fields are assigned only by ButterKnife.bind in onCreate. They stay null when onCreate
     * finishes early.
     */
    @Bind(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @Bind(R.id.nav_avatar) ImageView mNavAvatarImageView;
    @Bind(R.id.title_user_avatar) ImageView mTitleAvatarImageView;

    @Bind(R.id.title_title) TextView mTitleTextView;
    @Bind(R.id.nav_nick) TextView mNickTextView;
    @Bind(R.id.nav_expire) TextView mExpireTextView;

    @Bind(R.id.menu_profile_layout) View mMenuProfileLayout;
    @Bind(R.id.menu_vip_layout) View mMenuVipLayout;
    @Bind(R.id.menu_favorite_layout) View mMenuFavoriteLayout;
    @Bind(R.id.nav_check_version) TextView mCheckVersionTextView;
    @Bind(R.id.nav_checking) ImageView mCheckVersionImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The forced-update check runs before the login check, so an outdated install never
        // reaches the layout. The activity finishes right after the installer is started.
        if (UpdateUtils.mustUpdate()) {
            UpdateUtils.installUpdate();
            finish();
        }
        else {
            if (!ConfigPrefs.isAlreadyLogin()) {
                Toast.makeText(self(), R.string.please_login_again, Toast.LENGTH_SHORT).show();
                finish();
            }
            else {
                // Views are bound only on this branch. Any code that touches the fields must
                // assume the screen got this far.
                setContentView(R.layout.activity_main);
                ButterKnife.bind(this);
                initViews();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that arrives while logged out sends the user back to StartActivity and
        // closes this screen.
        if (!ConfigPrefs.isAlreadyLogin()) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }

    private void initViews() {
        showTitle();
        refreshUserInfo();
        promptInstallNewVersion();
    }

    /**
     * The dialog is added under the tag "update", which showNewVersionDialog checks to avoid
     * adding it twice. commitAllowingStateLoss lets the commit go through even after state has
     * been saved.
     */
    private void promptInstallNewVersion() {
        if (UpdateUtils.needInstallNewVersion()) {
            UpdateDialogFragment fragment = new UpdateDialogFragment();
            getFragmentManager().beginTransaction().add(fragment,"update").commitAllowingStateLoss();
        }
    }

    /**
     * Package-visible so the delayed check runnable can call it. It shows nothing unless
     * hasNewVersion is true, nor on a destroyed screen or over an update dialog already added.
     */
    final void showNewVersionDialog() {
        if (UpdateUtils.hasNewVersion() && !isDestroyed() && getFragmentManager().findFragmentByTag("update") == null) {
            UpdateDialogFragment fragment = new UpdateDialogFragment();
            getFragmentManager().beginTransaction().add(fragment,"update").commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the VIP part is re-rendered here, from the cached user info; nickname and avatar
        // are left as they are.
        if (ConfigPrefs.isNeedRefresh()) {
            UserInfo userInfo = ConfigPrefs.getUserInfo();
            updateVipState(userInfo);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showTitle() {
        mTitleTextView.setText(R.string.app_name_cn);
    }

    private void refreshUserInfo() {
        // The version-name string is filled into a format resource to make the check-version
        // label.
        mCheckVersionTextView.setText(getString(R.string.menu_check_new_version, UpdateUtils.getVersionName()));

        UserInfo userInfo = ConfigPrefs.getUserInfo();

        updateVipState(userInfo);

        // A true bingding hides the profile entry, which otherwise opens LoginActivity.
        if (userInfo.bingding) {
            mMenuProfileLayout.setVisibility(View.GONE);
        }
        else {
            mMenuProfileLayout.setVisibility(View.VISIBLE);
        }
        // The avatar is loaded into both image views only when the URL is non-empty; otherwise
        // they keep what they already show.
        if (!TextUtils.isEmpty(userInfo.userimg)) {
            loadAvatar(userInfo.userimg);
        }
        setNickname(userInfo.nickname);
    }

    /**
     * For a non-VIP user, favorites and the expiry line are hidden, and the VIP entry is shown
     * unless the app status is 0. For a VIP user, favorites and the expiry date (yyyy.MM.dd) are
     * shown, the VIP entry is hidden, and a VIP icon is added.
     */
    private void updateVipState(UserInfo userInfo) {
        if (!userInfo.vip) {
            mMenuFavoriteLayout.setVisibility(View.GONE);
            mExpireTextView.setVisibility(View.GONE);
            if (ConfigPrefs.getAppStatus() == 0) {
                mMenuVipLayout.setVisibility(View.GONE);
            }
            else {
                mMenuVipLayout.setVisibility(View.VISIBLE);
            }

            hideVipIcon();
        }
        else {
            mMenuFavoriteLayout.setVisibility(View.VISIBLE);
            mMenuVipLayout.setVisibility(View.GONE);
            mExpireTextView.setVisibility(View.VISIBLE);
            mExpireTextView.setText(getString(R.string.text_expire_format, DateUtils.getStringByFormat(userInfo.vip_at, "yyyy.MM.dd")));

            showVipIcon();
        }
    }

    private void showVipIcon() {
        // Puts the VIP drawable on the right of the nickname. The zeros mean no drawable on the
        // other sides.
        mNickTextView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_vip, 0);
    }

    private void hideVipIcon() {
        mNickTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

    }

    private void loadAvatar(String avatar) {
        ImageLoader.load(this, mNavAvatarImageView, avatar, R.drawable.loading_small);
        ImageLoader.load(this, mTitleAvatarImageView, avatar, R.drawable.loading_small);
    }

    private void setNickname(String nick) {
        // A null or empty nickname falls back to the app name.
        mNickTextView.setText(TextUtils.isEmpty(nick) ? getString(R.string.app_name_cn) : nick);
    }

    /**
     * Request codes are 644 for login, 645 for VIP and 654 for favorites. Only 644 is handled in
     * onActivityResult.
     */
    @OnClick({R.id.menu_profile_layout, R.id.menu_vip_layout, R.id.menu_favorite_layout, R.id.title_user_avatar, R.id.nav_check_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_user_avatar:
                // Tapping the title avatar only opens the drawer; it never closes it.
                if (!isDrawerOpen()) {
                    openDrawer();
                }
                break;
            case R.id.menu_profile_layout:
                closeDrawer();
                startActivityForResult(new Intent(this, LoginActivity.class), 644);
                break;
            case R.id.menu_vip_layout: {
                closeDrawer();
                startActivityForResult(VipActivity.getIntent(self(), FROM_NORMAL), 645);
            }
            break;
            case R.id.menu_favorite_layout:
                closeDrawer();
                startActivityForResult(new Intent(self(), FavoriteActivity.class), 654);
                break;
            case R.id.nav_check_layout:
                checkVersion();
                break;
            default:break;
        }
    }

    private boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    private void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    private void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * The version check is only a 2000 ms spin of the icon. The runnable then stops the spin and
     * shows the dialog only if UpdateUtils.hasNewVersion is already true.
     */
    private void startCheckAnimation() {
        Animation animation = AnimationUtils.loadAnimation(self(), R.anim.anim_image_loading);
        mCheckVersionImageView.startAnimation(animation);
        // The runnable is posted on the view and can run after the screen is gone.
        // showNewVersionDialog checks isDestroyed for that case.
        mCheckVersionImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopCheckAnimation();
                showNewVersionDialog();
            }
        }, 2000L);
    }

    final void stopCheckAnimation() {
        mCheckVersionImageView.clearAnimation();
    }

    private void checkVersion() {
        startCheckAnimation();
    }

    @Override
    public void onBackPressed() {
        // The drawer takes priority over exiting. Otherwise isExitAction, given the last toast
        // time, decides between showing the toast again (and resetting the time) or exiting.
        if (isDrawerOpen()) {
            closeDrawer();
        }
        else if (DeviceUtil.isExitAction(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.confirm_to_exit_app, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
        else {
            // The static latestFragment is cleared before finish, and then System.exit(0) ends the
            // whole process.
            VideoListFragment.latestFragment = null;
            finish();
            System.exit(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 644 refreshes anything; the full user info is re-read so
        // that the profile entry, avatar and nickname update as well.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 644:
                    refreshUserInfo();
                    break;
                default:
                    break;
            }
        }
    }
}
