/*
 * Single-choice list of VipPriceInfo rows that acts as its own item click listener. A tap moves
 * checkedIndex and redraws the list, and the getSelected methods read the price, timestamp and id
 * of the element at that index.
 */
package com.ixdario.videobar.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixdario.videobar.R;
import com.ixdario.videobar.bean.VipPriceInfo;

import java.util.List;

public class VipPriceListAdapter extends BaseRecyclerAdapter<VipPriceInfo> implements OnItemClickListener<VipPriceInfo> {
    /**
     * Starts at 0, so the first row is selected by default.
     */
    private int checkedIndex = 0;

    public VipPriceListAdapter(List<VipPriceInfo> data) {
        super(data);
        setOnItemClickListener(this);
    }

    public void setCheckedItem(int position) {
        if (position >= 0 && position < getDataItemCount()) {
            // Positions out of range are ignored, and no views are refreshed here.
            checkedIndex = position;
        }
    }

    public int getCheckedItem() {
        return checkedIndex;
    }

    public String getSelectedPrice() {
        // %.2f rounds to two decimals, so 9.9 becomes 9.90; with empty data the get call throws.
        return String.format("%.2f", getData().get(getCheckedItem()).price);
    }

    public long getSelectedTime() {
        return getData().get(getCheckedItem()).timestamp;
    }

    public int getSelectedPriceId() {
        return getData().get(getCheckedItem()).id;
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, VipPriceInfo data, int position) {
        VipPriceListAdapter$ViewHolder viewHolder = (VipPriceListAdapter$ViewHolder) holder;

        viewHolder.nameTextView.setText(data.title);
        viewHolder.priceCheckedTextView.setText(String.format("\uffe5%.2f", data.price));
        viewHolder.priceCheckedTextView.setChecked(position == checkedIndex);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent) {
        return new VipPriceListAdapter$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.snippet_vip_price_list_item, parent, false));
    }

    @Override
    public void onItemClick(VipPriceInfo data, int position) {
        if (position != checkedIndex) {
            checkedIndex = position;
            // The whole list is redrawn because both the old checked row and the new one must
            // change.
            notifyDataSetChanged();
        }
    }
}
