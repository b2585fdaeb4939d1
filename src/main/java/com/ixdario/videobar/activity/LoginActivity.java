/*
 * Runs sign-in by QQ or WeChat. A QQ tap opens the Tencent login, and its answer comes back
 * through onActivityResult to a listener. That listener saves the tokens, fetches the profile,
 * reshapes it and posts it to the server, then tries to leave the screen. A WeChat tap sends an
 * auth request and sets a pending flag that onResume resolves. showLoading and hideLoading swap
 * the buttons for a spinner, and qqLogin is kept across recreation so a late QQ answer still finds
 * a listener.
 */
package com.ixdario.videobar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdario.videobar.AppContext;
import com.ixdario.videobar.AppException;
import com.ixdario.videobar.R;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.data.WechatApi;
import com.ixdario.videobar.network.AsyncRunner;
import com.ixdario.videobar.network.RequestCallback;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.util.AnalyticsUtil;
import com.ixdario.videobar.util.DeviceUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {

	static final String TAG = StartActivity.class.getSimpleName();

	@Bind(R.id.btn_qq_layout)
	View mQQLayout;

	@Bind(R.id.btn_wechat_layout)
	View mWeChatLayout;

	@Bind(R.id.loading_layout)
	View mLoadingLayout;

	@Bind(R.id.loading_image_view)
	ImageView mLoadingImageView;

	/**
	 * 是否是登录流程
	 */
	private boolean wechatLoginPending;

	/** 腾讯分享 */
	Tencent tencent;
	/**
	 * onActivityResult forwards the QQ answer only when this listener is non-null, so
	 * restoreQqLogin rebuilds it after the activity is recreated.
	 */
	private IUiListener uiListener;

	/** 是否使用QQ登录 */
	private boolean qqLogin;

	/** 用户信息 */
	private UserInfo userInfo;

	private IWXAPI wxApi;


	/**
	 * 初始化views
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		ButterKnife.bind(this);

		wxApi = WechatApi.regToWechat(self());
	}

	/**
	 * 显示正在加载
	 */
	private void showLoading() {
		// Both buttons become invisible while a login runs, so no second login can be started by a
		// tap.
		mQQLayout.setVisibility(View.INVISIBLE);
		mWeChatLayout.setVisibility(View.INVISIBLE);
		mLoadingLayout.setVisibility(View.VISIBLE);
		mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(self(), R.anim.progress));
	}

	/**
	 * Every failure, cancel and error path of the QQ flow ends here, undoing showLoading.
	 */
	final void hideLoading() {
		// The login has ended, so a recreated screen waits for no QQ answer.
		qqLogin = false;
		mLoadingImageView.clearAnimation();
		mLoadingLayout.setVisibility(View.GONE);
		mQQLayout.setVisibility(View.VISIBLE);
		mWeChatLayout.setVisibility(View.VISIBLE);
	}

	private void loginWithQQ() {
		// The Tencent instance is created once and reused for later taps and for the logout after
		// the server answer.
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		// If a valid session already exists, this method does nothing: no listener is set and no
		// spinner is shown.
		if (!tencent.isSessionValid()) {
			uiListener = new IUiListener() {
				@Override
				public void onComplete(Object response) {

					// A null answer or an empty JSON object is treated as failure and ends the
					// flow.
					if (response == null) {
						Toast.makeText(AppContext.getInstance(), R.string.share_error_text, Toast.LENGTH_SHORT).show();
						hideLoading();
						return;
					}
					JSONObject obj = (JSONObject) response;
					if (obj.length() == 0) {
						Toast.makeText(AppContext.getInstance(), R.string.share_error_text, Toast.LENGTH_SHORT).show();
						hideLoading();
						return;
					}
					// The tokens must be stored on the Tencent instance first, because
					// fetchQQUserInfo checks that session and builds UserInfo from its token.
					saveTokens(obj);
					fetchQQUserInfo();
				}

				@Override
				public void onCancel() {
					hideLoading();
				}

				@Override
				public void onError(UiError error) {
					Toast.makeText(AppContext.getInstance(), "" + error.errorMessage, Toast.LENGTH_SHORT).show();
					hideLoading();
				}
			};

			tencent.login(this, "all", uiListener);
			showLoading();
		}
	}

	/**
	 * The token and openid are set only when all three values are present and non-empty. A missing
	 * key makes getString throw, which is caught, so nothing is stored and the session stays
	 * invalid.
	 */
	final void saveTokens(JSONObject jsonObj) {
		try {
			String accessTokenStr = jsonObj.getString("access_token");
			String expiresIn = jsonObj.getString("expires_in");
			String openId = jsonObj.getString("openid");
			if (!TextUtils.isEmpty(accessTokenStr) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(accessTokenStr, expiresIn);
				tencent.setOpenId(openId);

			}
		} catch (Exception e) {
		}
	}

	final void fetchQQUserInfo() {
		// Without a valid session, saveTokens found no usable tokens and the login ends here.
		if (tencent != null && tencent.isSessionValid()) {
			userInfo = new UserInfo(this, tencent.getQQToken());
			userInfo.getUserInfo(new IUiListener() {
				@Override
				public void onComplete(Object response) {
					if (response == null) {
						Toast.makeText(AppContext.getInstance(), R.string.share_error_text, Toast.LENGTH_SHORT).show();
						hideLoading();
						return;
					}
					// 创建用户
					JSONObject obj = (JSONObject) response;
					if (obj.length() == 0) {
						Toast.makeText(AppContext.getInstance(), R.string.share_error_text, Toast.LENGTH_SHORT).show();
						hideLoading();
						return;
					}
					Log.d(TAG, "response====" + response.toString());
					loginToServer(fillUserInfo(obj));
				}

				@Override
				public void onCancel() {
					hideLoading();
				}

				@Override
				public void onError(UiError error) {
					Toast.makeText(AppContext.getInstance(), "" + error.errorMessage, Toast.LENGTH_SHORT).show();
					hideLoading();
				}

			});
		} else {
			Toast.makeText(AppContext.getInstance(), R.string.share_error_text, Toast.LENGTH_SHORT).show();
			hideLoading();
		}
	}

	/**
	 * Changes and returns the same object. unionid and openid are both set to the QQ openid, and
	 * figureurl_qq_2 is copied into headimgurl, with optString giving an empty string if it is
	 * absent. For example, {"figureurl_qq_2":"u"} gains headimgurl "u".
	 */
	final JSONObject fillUserInfo(JSONObject obj) {
		try {
			obj.put("unionid", tencent.getOpenId());
			obj.put("openid", tencent.getOpenId());
			obj.put("headimgurl", obj.optString("figureurl_qq_2"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	final void loginToServer(final JSONObject userJson) {
		// The server call is handed to AsyncRunner. Both callbacks go back through runOnUiThread
		// because they show toasts, change views or finish the activity.
		AsyncRunner.asyncRun(new Runnable() {

			@Override
			public void run() {
				ServerApi.loginWithQQ(userJson, new RequestCallback() {

					@Override
					public void onSuccess(Object result) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								tencent.logout(self());
								Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.login_success), Toast.LENGTH_LONG).show();
								AnalyticsUtil.trackEvent(self(), "QQ_login_success");
								// Leaving the screen depends on ConfigPrefs.hasBindTen inside
								// tryGoMainIfBound, not on the server result alone.
								tryGoMainIfBound();
							}

						});
					}

					@Override
					public void onFail(final AppException exception) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Ends the QQ session here too, so a tap on QQ starts a new login.
								tencent.logout(self());
								Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.share_error_text), Toast.LENGTH_LONG).show();
								hideLoading();
							}

						});

					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the binding flag is set, the screen closes with RESULT_OK. Otherwise a WeChat login
		// that has returned gets its spinner cleared.
		tryGoMainIfBound();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 正常跳转到main
	 */
	public void goMain() {
		// Reports RESULT_OK to the activity that started this one, then closes.
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 尝试如果玩家已经激活，直接返回main
	 * 
	 * @return 是否成功进入
	 */
	final boolean tryGoMainIfBound() {
		// The binding check comes first, so a bound user leaves even while a WeChat login is
		// pending. The pending flag is cleared only when the user is not bound.
		if (ConfigPrefs.hasBindTen()) {
			mLoadingImageView.clearAnimation();
			goMain();
			return true;
		} else if (wechatLoginPending) {
			hideLoading();
			wechatLoginPending = false;

		}
		return false;
	}

	@Override
	protected void onDestroy() {
		mLoadingImageView.clearAnimation();
		super.onDestroy();
	}

	@OnClick({ R.id.btn_qq_layout, R.id.btn_wechat_layout })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_qq_layout:
			// The flag is set before the attempt, so onSaveInstanceState records a QQ login in
			// progress if the activity is recreated while the login screen is open.
			qqLogin = true;
			loginWithQQ();
			break;
		case R.id.btn_wechat_layout:
			// 判断其是否有网络
			if (DeviceUtil.isNetworkAvailable()) {
				if (!tryGoMainIfBound()) {
					showLoading();

					// 启动，开始登录
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "reader_login";
					wxApi.sendReq(req);
					// With this flag set, the next onResume after WeChat returns either closes the
					// screen or restores the buttons.
					wechatLoginPending = true;
					qqLogin = false;
				}
			} else {
				Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.temple_001), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			// Do nothing
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("login_with", qqLogin);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The platform calls this only with a saved state, so the bundle is non-null here.
		qqLogin = savedInstanceState.getBoolean("login_with");
		if (qqLogin) {
			restoreQqLogin();
		}
	}

	/**
	 * Starts no new login. It only rebuilds the listener, with the same handling as loginWithQQ,
	 * and shows the spinner so the answer that onActivityResult forwards can be handled.
	 */
	private void restoreQqLogin() {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		if (uiListener == null) {
			showLoading();
			uiListener = new IUiListener() {
				@Override
				public void onComplete(Object response) {

					if (response == null) {
						Toast.makeText(AppContext.getInstance(), R.string.share_error_text, Toast.LENGTH_SHORT).show();
						hideLoading();
						return;
					}
					JSONObject obj = (JSONObject) response;
					if (obj.length() == 0) {
						Toast.makeText(AppContext.getInstance(), R.string.share_error_text, Toast.LENGTH_SHORT).show();
						hideLoading();
						return;
					}
					saveTokens(obj);
					fetchQQUserInfo();
				}

				@Override
				public void onCancel() {
					hideLoading();
				}

				@Override
				public void onError(UiError error) {
					Toast.makeText(AppContext.getInstance(), "" + error.errorMessage, Toast.LENGTH_SHORT).show();
					hideLoading();
				}
			};
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two request codes are passed to the Tencent SDK, and only while a listener
		// exists.
		if (tencent != null && uiListener != null && (requestCode == 11101 || requestCode == 10102)) {
			Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
		}
	}

}
