/*
 * Builds the update prompt by filling ConfirmDialogFragment's "title" and "message" arguments.
 * Confirm calls UpdateUtils.installUpdate, which either opens the installer on the downloaded APK
 * or starts the download.
 */
package com.ixdario.videobar.fragment;

import android.os.Bundle;

import com.ixdario.videobar.AppContext;
import com.ixdario.videobar.R;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.util.UpdateUtils;

/**
 * Update prompt showing the saved remark; confirm installs the new version.
 */
public class UpdateDialogFragment extends ConfirmDialogFragment {

    public UpdateDialogFragment() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("title", AppContext.getInstance().getString(R.string.update_title));
        // The remark is read once, when the fragment is built, so a version saved later does not
        // change a prompt that was already built.
        bundle.putCharSequence("message", ConfigPrefs.getVersionInfo().remark);
        setArguments(bundle);
        setOnConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                UpdateUtils.installUpdate();
            }
        });
    }
}
