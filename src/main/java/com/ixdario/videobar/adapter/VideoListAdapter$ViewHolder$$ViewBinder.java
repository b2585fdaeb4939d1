/*
 * Binds the title, favorite container, favorite check box and player view of a video row to its
 * holder under ButterKnife's ViewBinder contract, and unbind sets all four fields back to null.
 */
package com.ixdario.videobar.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdario.videobar.R;

public class VideoListAdapter$ViewHolder$$ViewBinder<T extends VideoListAdapter$ViewHolder> implements ViewBinder<T> {
    @Override public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.title_text_view, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.favorite_layout, "field 'favoriteLayout'");
        // favoriteLayout is declared as a plain View, so the view found here is assigned without a
        // cast.
        target.favoriteLayout = view;
        view = finder.findRequiredView(source, R.id.favorite_check_box, "field 'favoriteCheckBox'");
        target.favoriteCheckBox = finder.castView(view, R.id.favorite_check_box, "field 'favoriteCheckBox'");
        view = finder.findRequiredView(source, R.id.container_video_player, "field 'videoPlayer'");
        // castView checks the view against the VideoPlayer field type and names the field when
        // they do not match.
        target.videoPlayer = finder.castView(view, R.id.container_video_player, "field 'videoPlayer'");
    }

    @Override public void unbind(T target) {
        target.titleTextView = null;
        target.favoriteLayout = null;
        target.favoriteCheckBox = null;
        target.videoPlayer = null;
    }
}
