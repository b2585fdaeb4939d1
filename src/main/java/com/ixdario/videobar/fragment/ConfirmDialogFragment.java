/*
 * Title-less dialog showing a title, a message and two buttons, with their texts taken from the
 * arguments bundle that newInstance writes. onCreateView inflates the layout, binds the four text
 * views through ButterKnife, and replaces a layout default only when its argument is non-empty. A
 * tap on either button goes to onClick, where the confirm button first calls the listener and then
 * both buttons dismiss the dialog. The listener is a plain field and is not stored in arguments,
 * so a recreated instance starts with no listener until setOnConfirmListener is called again.
 */
package com.ixdario.videobar.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixdario.videobar.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener{
    private static final String TAG = ShareDialogFragment.class.getSimpleName();
    /**
     * Called only for the confirm button; while it is null, confirm simply dismisses the dialog.
     */
    private ConfirmListener listener;

    @Bind(R.id.fragment_confirm_dialog_cancel_text_view)
    TextView mCancel;
    @Bind(R.id.fragment_confirm_dialog_confirm_text_view)
    TextView mConfirm;
    @Bind(R.id.fragment_confirm_dialog_title_text_view)
    TextView mTitleTextView;
    @Bind(R.id.fragment_confirm_dialog_describe_text_view)
    TextView mDescription;

    /**
     * Leaves the button keys out, so both buttons keep the labels from the layout.
     */
    public static ConfirmDialogFragment newInstance(CharSequence title, CharSequence description){
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("title", title);
        bundle.putCharSequence("message", description);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The keys written here are the ones onCreateView reads back; positive labels the confirm
     * button and negative labels the cancel button.
     */
    public static ConfirmDialogFragment newInstance(CharSequence title, CharSequence description,
                                                    CharSequence positive, CharSequence negative){
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("title", title);
        bundle.putCharSequence("message", description);
        bundle.putCharSequence("positive_text", positive);
        bundle.putCharSequence("negative_text", negative);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CharSequence title = null;
        CharSequence message = null;
        CharSequence positive = null;
        CharSequence negative = null;

        // Removing the title must happen before the dialog's content is set, which is why it
        // happens here during view creation; the transparent background lets the layout's own
        // shape show instead of the default window frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_confirm_dialog, container, false);
        // Binding fills the @Bind fields, so it must come before any of them is used below.
        ButterKnife.bind(this, view);

        // With no arguments bundle, all four values stay null and every text keeps its layout
        // default.
        if(getArguments()!=null){
            title = getArguments().getCharSequence("title");
            message = getArguments().getCharSequence("message");
            positive = getArguments().getCharSequence("positive_text");
            negative = getArguments().getCharSequence("negative_text");
        }
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        // TextUtils.isEmpty treats null and zero-length values alike; for example
        // newInstance(title, message) leaves positive null, so mConfirm keeps its layout text.
        if(!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }
        if(!TextUtils.isEmpty(message)) {
            mDescription.setText(message);
        }
        if(!TextUtils.isEmpty(positive)) {
            mConfirm.setText(positive);
        }
        if(!TextUtils.isEmpty(negative)) {
            mCancel.setText(negative);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The listener is read only when a button is tapped, so it can be set before or after the
     * dialog is shown.
     */
    public void setOnConfirmListener(ConfirmListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View viewIn) {
        // Only the confirm id reaches the listener; the cancel button falls through to the shared
        // dismiss below.
        switch (viewIn.getId()) {
            case R.id.fragment_confirm_dialog_confirm_text_view:
                if(listener != null){
                    listener.onConfirm();
                }
                break;
        }
        // dismissAllowingStateLoss avoids IllegalStateException when a tap arrives after the
        // host's state has been saved.
        dismissAllowingStateLoss();
    }
}
