/*
 * Wires the four views of an article row into its holder under ButterKnife's ViewBinder contract.
 * bind looks up each view by id under the given source and casts it to the field's type, and
 * unbind sets the same four fields back to null.
 */
package com.ixdario.videobar.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdario.videobar.R;

public class ArticleListAdapter$ViewHolder$$ViewBinder<T extends ArticleListAdapter$ViewHolder> implements ViewBinder<T> {
    @Override public void bind(Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so the
        // row layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.network_image_view, "field 'networkImageView'");
        target.networkImageView = finder.castView(view, R.id.network_image_view, "field 'networkImageView'");
        view = finder.findRequiredView(source, R.id.num_text_view, "field 'numTextView'");
        target.numTextView = finder.castView(view, R.id.num_text_view, "field 'numTextView'");
        view = finder.findRequiredView(source, R.id.from_text_view, "field 'fromTextView'");
        target.fromTextView = finder.castView(view, R.id.from_text_view, "field 'fromTextView'");
        view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.title_text_view, "field 'titleTextView'");
    }

    @Override public void unbind(T target) {
        target.networkImageView = null;
        target.numTextView = null;
        target.fromTextView = null;
        target.titleTextView = null;
    }
}
