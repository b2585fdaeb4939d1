/*
 * Holds one video row's check box, favorite container, title and embedded VideoPlayer;
 * VideoListAdapter reads the player's thumbImage and sets the container's tag and click listener.
 */
package com.ixdario.videobar.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdario.videobar.R;
import com.ixdario.videobar.view.VideoPlayer;

class VideoListAdapter$ViewHolder extends BaseViewHolder {
    @Bind(R.id.favorite_check_box) CheckBox favoriteCheckBox;
    @Bind(R.id.favorite_layout) View favoriteLayout;
    @Bind(R.id.title_text_view) TextView titleTextView;
    @Bind(R.id.container_video_player) VideoPlayer videoPlayer;

    public VideoListAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
