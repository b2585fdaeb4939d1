/*
 * Holds one price row's name text and the checkable price text, whose checked state marks the
 * selected row.
 */
package com.ixdario.videobar.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdario.videobar.R;

class VipPriceListAdapter$ViewHolder extends BaseViewHolder {
    @Bind(R.id.name_text_view) TextView nameTextView;
    @Bind(R.id.price_checked_text_view) CheckedTextView priceCheckedTextView;

    public VipPriceListAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
