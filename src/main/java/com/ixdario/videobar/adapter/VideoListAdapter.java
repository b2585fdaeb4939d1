/*
 * Shows VideoInfo rows, each with a title, a favorite toggle and a VideoPlayer set up from the
 * video source and the first main image. The favorite container's tag carries the row's VideoInfo,
 * and the shared favoriteClickListener reads it back when tapped. A tap checks the network and VIP
 * status first, and unchecking a favorite needs a confirm dialog, which is shown only if
 * setFragmentManager was called. The item click listener hears about favorite toggles only,
 * because binding switches off whole-row clicks.
 */
package com.ixdario.videobar.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ixdario.videobar.AppContext;
import com.ixdario.videobar.R;
import com.ixdario.videobar.activity.VipActivity;
import com.ixdario.videobar.bean.VideoInfo;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.fragment.ConfirmDialogFragment;
import com.ixdario.videobar.fragment.ConfirmListener;
import com.ixdario.videobar.network.ImageLoader;
import com.ixdario.videobar.util.DeviceUtil;

import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter<VideoInfo> {
    /**
     * Read once when the adapter is built, so a later change of app status has no effect on it.
     */
    private boolean hideFavorite = ConfigPrefs.getAppStatus() == 0;
    FragmentManager fragmentManager;

    public VideoListAdapter(List<VideoInfo> data) {
        super(data);
    }

    public void setFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    private VideoInfo getVideoInfo(View view) {
        return view.getTag() == null ? null : (VideoInfo) view.getTag();
    }

    private ConfirmDialogFragment createConfirmDialog(String videoTitle) {
        return ConfirmDialogFragment.newInstance(AppContext.getInstance().getString(R.string.confirm_cancel_favorite_title),
                AppContext.getInstance().getString(R.string.confirm_cancel_favorite_format, videoTitle));
    }


    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, VideoInfo data, int position) {
        VideoListAdapter$ViewHolder viewHolder = (VideoListAdapter$ViewHolder) holder;
        Context context = viewHolder.itemView.getContext();

        viewHolder.titleTextView.setText(data.title);
        viewHolder.favoriteCheckBox.setChecked(data.isFavorite);
        ImageLoader.load(context, viewHolder.videoPlayer.thumbImage, getFirstImage(data.mainImg));
        viewHolder.videoPlayer.setUp(data.videoSrc, data.title);
        // Non-VIP videos get a max show time of 0; VIP videos use their freeTime.
        viewHolder.videoPlayer.setMaxShowTime(data.isVip ? data.freeTime : 0);
        viewHolder.favoriteLayout.setVisibility(hideFavorite ? View.GONE : View.VISIBLE);
        viewHolder.favoriteLayout.setTag(data);
        viewHolder.favoriteLayout.setOnClickListener(favoriteClickListener);
        // The base onBindViewHolder has just made the adapter this row's click listener, and
        // clearing it here leaves favorite taps as the only source of item callbacks.
        viewHolder.itemView.setOnClickListener(null);
    }

    private String getFirstImage(List<String> urls) {
        // A null or empty image list gives an empty string instead of throwing.
        return urls == null || urls.isEmpty() ? "" : urls.get(0);
    }

    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (!DeviceUtil.isNetworkAvailable()) {
                Toast.makeText(AppContext.getInstance(), R.string.conn_error, Toast.LENGTH_SHORT).show();
            } else {
                Context context = v.getContext();
                if (!ConfigPrefs.isVip()) {
                    // A user who is not VIP is sent to VipActivity, and the check box stays as it
                    // was.
                    context.startActivity(VipActivity.getIntent(context, 1002));
                } else {
                    // The favorite container must be a ViewGroup whose first child is the check
                    // box.
                    final CheckBox checkBox = (CheckBox) ((ViewGroup) v).getChildAt(0);
                    final VideoInfo info = getVideoInfo(v);
                    // Only unchecking asks for confirmation; if the info or the manager is
                    // missing, the box toggles at once with no dialog.
                    if (checkBox.isChecked() && info != null && fragmentManager != null) {
                        ConfirmDialogFragment confirmDialog = createConfirmDialog(info.title);
                        confirmDialog.setOnConfirmListener(new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The toggle runs inside the callback, so the box changes only if
                                // onConfirm is called.
                                checkBox.setChecked(!checkBox.isChecked());
                                if (itemClickListener != null) {
                                    // indexOf matches with equals and gives -1 if info is no
                                    // longer in the list.
                                    itemClickListener.onItemClick(info, getData().indexOf(info));
                                }
                            }
                        });
                        confirmDialog.show(fragmentManager, "confirm");
                    } else {
                        checkBox.setChecked(!checkBox.isChecked());
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(info, getData().indexOf(info));
                        }
                    }
                }
            }
        }
    };

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent) {
        return new VideoListAdapter$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.snippet_video_list_item, parent, false));
    }
}
