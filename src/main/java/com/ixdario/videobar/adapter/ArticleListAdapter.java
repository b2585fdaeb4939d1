/*
 * Shows ArticleInfo records as rows inflated from the article item layout, and leaves the header,
 * the loading row and click handling to BaseRecyclerAdapter. createItemViewHolder builds the
 * holder, and bindItemViewHolder fills its text views and passes the image URL to ImageLoader.
 */
package com.ixdario.videobar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixdario.videobar.R;
import com.ixdario.videobar.bean.ArticleInfo;
import com.ixdario.videobar.network.ImageLoader;

import java.util.List;

public class ArticleListAdapter extends BaseRecyclerAdapter<ArticleInfo> {

    public ArticleListAdapter(List<ArticleInfo> data) {
        super(data);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, ArticleInfo data, int position) {
        ArticleListAdapter$ViewHolder viewHolder = (ArticleListAdapter$ViewHolder) holder;
        viewHolder.titleTextView.setText(data.title);
        // getTitleColor returns the same color resource for every id it receives.
        viewHolder.titleTextView.setTextColor(getTitleColor(viewHolder.itemView.getContext(), data.id));
        viewHolder.numTextView.setText(data.view_num);
        viewHolder.fromTextView.setText(data.ding);

        ImageLoader.load(viewHolder.itemView.getContext(), viewHolder.networkImageView, data.small);
    }

    private int getTitleColor(Context context, int videoId) {
        Resources resources = context.getResources();
        return resources.getColor(R.color.color_00);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the row itself.
        return new ArticleListAdapter$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.snippet_article_list_item, parent, false));
    }
}
