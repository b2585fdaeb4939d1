/*
 * Base adapter that places an optional header view at adapter position 0, then one row per data
 * element, then an optional loading row at the end while loading is on. Subclasses supply
 * createItemViewHolder and bindItemViewHolder, and the header and loading rows reuse the caller's
 * own View objects wrapped in ExtraViewHolder. getData returns the live list; add, insert, remove,
 * clear and addAll change it and turn data indexes into adapter positions before notifying
 * RecyclerView. Row clicks come back to this class and reach OnItemClickListener with the data
 * index.
 */
package com.ixdario.videobar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<E> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    protected OnItemClickListener<E> itemClickListener;
    /**
     * Never null after construction, because a null list passed in is replaced by an empty
     * ArrayList.
     */
    private List<E> data;
    private View headerView;
    private View loadingView;
    private boolean loading;

    public BaseRecyclerAdapter(List<E> data) {
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<E>();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<E> listener) {
        itemClickListener = listener;
    }

    public List<E> getData() {
        return data;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void removeHeaderView() {
        this.headerView = null;
        // The field is cleared first, so RecyclerView already sees a count one lower when it
        // handles the removal at position 0.
        notifyItemRemoved(0);
    }

    public void setLoadingMore(View loadingView) {
        this.loadingView = loadingView;
    }

    public void startLoading() {
        loading = true;
        // The flag is set first so getItemCount already counts the loading row: with a header, 5
        // items and a loadingView, the count becomes 7 and position 6 is inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    public void endLoading() {
        loading = false;
        // With the flag cleared the count falls by one and equals the former last index, so a
        // count of 7 becomes 6 and position 6 is removed.
        notifyItemRemoved(getItemCount());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header and loading rows fail this check and stay unbound, because their views arrive
        // already built.
        if (isDataPosition(position)) {    // item
            if (itemClickListener != null) {
                // The holder is stored as a tag, and onClick asks it for its current position.
                holder.itemView.setTag(holder);
                holder.itemView.setOnClickListener(this);
            }

            bindItemViewHolder(holder, data.get(toDataIndex(position)), position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Types 1 and 2 are the header and loading codes from getItemViewType; any other type is a
        // data row.
        if (viewType == 1) {
            viewHolder = new ExtraViewHolder(headerView);
        } else if (viewType == 2) {
            viewHolder = new ExtraViewHolder(loadingView);
        } else {
            viewHolder = createItemViewHolder(parent);
        }
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tag's holder gives the adapter position, but the listener receives the data index.
            // With a header, tapping position 3 reports index 2.
            int position = ((BaseViewHolder) v.getTag()).getAdapterPosition();
            if (isDataPosition(position)) {    // data item
                E item = data.get(toDataIndex(position));
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, toDataIndex(position));
                }
            }
        }
    }

    protected boolean isDataPosition(int position) {
        int headerOffset = 0;
        if (headerView != null) {
            headerOffset = 1;
        }

        // Data rows take positions from the offset up to offset plus size, exclusive: with a
        // header and 3 items, positions 1 to 3 pass, while 0 and 4 fail, as does the -1 a detached
        // holder reports.
        return position >= headerOffset && position < headerOffset + getDataItemCount();
    }

    @Override
    public int getItemCount() {
        int count = getDataItemCount();

        if (headerView != null) {
            count += 1;
        }

        if (loadingView != null && loading) {   //显示正在加载
            count += 1;
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getDataItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return 1;
        } else if (position + 1 == getItemCount() && loadingView != null && loading) {
            return 2;
        }

        return super.getItemViewType(position);
    }

    public void add(E item) {
        insert(item, data.size());
    }

    /**
     * Turns a data index into an adapter position, the inverse of toDataIndex.
     */
    public int getItemPosition(int position) {
        if (headerView != null) {
            return position + 1;
        }

        return position;
    }

    protected int toDataIndex(int position) {
        if (headerView != null) {
            return position - 1;
        }
        return position;
    }

    public void insert(E item, int position) {
        data.add(position, item);
        notifyItemInserted(getItemPosition(position));
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(getItemPosition(position));
    }

    public void clear() {
        int size = data.size();
        data.clear();
        // size is read before clearing because the notification needs the number of rows removed.
        notifyItemRangeRemoved(getItemPosition(0), size);
    }

    public void addAll(List<E> list) {
        int position = data.size();
        data.addAll(position, list);
        notifyItemRangeInserted(getItemPosition(position), list.size());
    }

    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent);

    protected abstract void bindItemViewHolder(BaseViewHolder holder, E data, int position);
}
