/*
 * Holds the image view and three text views of one article row; the fields are filled when the
 * BaseViewHolder constructor runs ButterKnife.bind.
 */
package com.ixdario.videobar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdario.videobar.R;

class ArticleListAdapter$ViewHolder extends BaseViewHolder {
    @Bind(R.id.network_image_view) ImageView networkImageView;
    @Bind(R.id.num_text_view) TextView numTextView;
    @Bind(R.id.from_text_view) TextView fromTextView;
    @Bind(R.id.title_text_view) TextView titleTextView;

    public ArticleListAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
