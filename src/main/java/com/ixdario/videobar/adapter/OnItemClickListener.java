/*
 * Called with the tapped element and its index in the data list.
 */
package com.ixdario.videobar.adapter;

public interface OnItemClickListener<E> {
    void onItemClick(E data, int position);
}
