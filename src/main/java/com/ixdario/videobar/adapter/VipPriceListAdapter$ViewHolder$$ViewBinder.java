/*
 * Binds the name text view and the price CheckedTextView of a VIP price row to its holder, and
 * unbind clears both; each lookup fails with the quoted field name if its id is missing from the
 * row layout.
 */
package com.ixdario.videobar.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdario.videobar.R;

public class VipPriceListAdapter$ViewHolder$$ViewBinder<T extends VipPriceListAdapter$ViewHolder> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.name_text_view, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.price_checked_text_view, "field 'priceCheckedTextView'");
        target.priceCheckedTextView = finder.castView(view, R.id.price_checked_text_view, "field 'priceCheckedTextView'");
    }

    @Override
    public void unbind(T target) {
        target.nameTextView = null;
        target.priceCheckedTextView = null;
    }
}
