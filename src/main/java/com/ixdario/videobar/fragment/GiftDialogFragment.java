/*
 * Title-less dialog that shows a gift message built from the money string passed to newInstance,
 * with a close button wired through ButterKnife's @OnClick. It dismisses itself when the close
 * button is tapped and also whenever it pauses, and it unbinds its views in onDestroyView.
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
import android.widget.TextView;

import com.ixdario.videobar.R;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class GiftDialogFragment extends DialogFragment {
    private static final String TAG = GiftDialogFragment.class.getSimpleName();

    @Bind(R.id.fragment_gift_dialog_id_text_view)
    TextView mGiftTextView;

    private String money;

    public static GiftDialogFragment newInstance(String money){
        GiftDialogFragment fragment = new GiftDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_gift_dialog, container, false);
        ButterKnife.bind(this, view);
        if(getArguments()!=null){
            // A missing "money" key falls back to an empty string, which still fills the format
            // argument.
            money = getArguments().getString("money", "");
            mGiftTextView.setText(buildGiftText(money));
        }

        return view;
    }

    private CharSequence buildGiftText(String money){
        // getString with arguments formats the resource string with the current locale, putting
        // money into its placeholder.
        return getString(R.string.gift_text_format, money);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog closes whenever its host goes to the background;
        // allowing state loss keeps the dismiss from throwing if state was already saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated binder's unbind, which clears mGiftTextView so the fragment drops its
        // reference to the destroyed view.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.fragment_gift_dialog_close_button)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.fragment_gift_dialog_close_button:
                dismissAllowingStateLoss();
                break;
        }
    }
}
