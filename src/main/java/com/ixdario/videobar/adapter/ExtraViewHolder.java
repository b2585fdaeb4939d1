/*
 * Wraps a header or loading view in a holder that has no bound fields.
 */
package com.ixdario.videobar.adapter;

import android.view.View;

class ExtraViewHolder extends BaseViewHolder {
    public ExtraViewHolder(View itemView) {
        super(itemView);
    }
}
