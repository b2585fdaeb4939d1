/*
 * Shows the favorites list. onCreate inflates the shared list layout, binds the views, sets the
 * title and back button, and places one favorites VideoListFragment in the container. The back
 * button finishes the activity, and on destroy the latest list fragment is told to refresh.
 */
package com.ixdario.videobar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdario.videobar.R;
import com.ixdario.videobar.fragment.VideoListFragment;

/**
 * 收藏列表
 */
public class FavoriteActivity extends BaseActivity {

	@Bind(R.id.btn_back_right) View mBackView;
	@Bind(R.id.text_title) TextView mTitleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_fragment_activity);
		ButterKnife.bind(this);

		initViews();
	}

	private void initViews() {
		mTitleTextView.setText(R.string.video_favorite);
		mBackView.setVisibility(View.VISIBLE);

		final FragmentManager fm = getSupportFragmentManager();
		// 添加fragment
		if (fm.findFragmentById(R.id.main_list_fragment_container) == null) {
			fm.beginTransaction().add(R.id.main_list_fragment_container, VideoListFragment.newInstanceFavorite("video")).commit();
		}
	}


	@OnClick(R.id.btn_back_right)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back_right: // 退出
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static reference may be null, so it is checked before the refresh is requested.
		if(VideoListFragment.latestFragment != null){
			VideoListFragment.latestFragment.notifyDataSetChanged();
		}
	}


}
