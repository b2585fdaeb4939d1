/*
 * A title-less dialog with a transparent background that offers two share buttons, and either
 * button just closes it. newInstance packs the four share strings into the arguments bundle, and
 * onCreateView inflates the layout, binds the click handler and copies the strings back into
 * fields. Analytics page events bracket each resume and pause, and a pause also closes the dialog.
 */
package com.ixdario.videobar.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdario.videobar.R;
import com.ixdario.videobar.util.AnalyticsUtil;

public class ShareDialogFragment extends DialogFragment {
    private static final String TAG = ShareDialogFragment.class.getSimpleName();

    private String title;
    private String iconUrl;
    private String description;
    private String pageUrl;

    public static ShareDialogFragment newInstance(String title, String iconUrl, String description, String pageUrl) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("icon_url", iconUrl);
        bundle.putString("description", description);
        bundle.putString("page_url", pageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ShareDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features have to be requested before the dialog's content view is set, and that
        // happens only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View root = inflater.inflate(R.layout.share_dialog, container, false);
        ButterKnife.bind(this, root);

        // Arguments are absent only when the public constructor is used without newInstance, and
        // then the fields stay null. The two-argument getString turns a missing or null value into
        // an empty string, so newInstance(null, ...) leaves title as "".
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            iconUrl = getArguments().getString("icon_url", "");
            description = getArguments().getString("description", "");
            pageUrl = getArguments().getString("page_url", "");
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.trackOnPageStart("share_dialog");
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissAllowingStateLoss();
        AnalyticsUtil.trackOnPageEnd("share_dialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Both share buttons take the same path and only close the dialog; any other id is ignored.
     */
    @OnClick({R.id.share_wechat_circle, R.id.share_wechat})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_wechat_circle:
            case R.id.share_wechat:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
