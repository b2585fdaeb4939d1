/*
 * A title-less confirmation dialog with a transparent background and cancel and confirm buttons,
 * both of which just close it. Binding injects the buttons, and then this fragment is set as their
 * click listener. Analytics page events bracket each resume and pause, and a pause also closes the
 * dialog.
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
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdario.videobar.R;
import com.ixdario.videobar.util.AnalyticsUtil;

public class ShareTipsDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = ShareDialogFragment.class.getSimpleName();

    @Bind(R.id.cancel)
    Button mCancel;
    @Bind(R.id.confirm)
    Button mConfirm;

    public static ShareTipsDialogFragment newInstance() {
        return new ShareTipsDialogFragment();
    }

    public ShareTipsDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View root = inflater.inflate(R.layout.share_tip_dialog, container, false);
        ButterKnife.bind(this, root);

        // These calls need the binding above to have run first, because before it both fields are
        // null.
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.trackOnPageStart("tips_dialog");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause means the dialog does not survive its host going to the background.
        dismissAllowingStateLoss();
        AnalyticsUtil.trackOnPageEnd("tips_dialog");
    }

    @Override
    public void onClick(View v) {
        // Every id, whether confirm, cancel or any other, falls through to the same dismiss.
        switch (v.getId()) {
            case R.id.confirm:
            case R.id.cancel:
            default:
                dismissAllowingStateLoss();
                break;
        }
    }
}
