/*
 * Base fragment that asks the subclass for its layout, binds the annotated views to it, then calls
 * init. The visible flag tracks whether the view currently exists, and destroyed marks the end of
 * the fragment's life so that asynchronous callbacks in subclasses can return early.
 */
package com.ixdario.videobar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment
{
    protected boolean visible;
    protected final String simpleName = getClass().getSimpleName();
    protected boolean destroyed;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);
    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View body = createView(inflater, container);
        // Binding happens before init, so subclasses may use their bound views inside init.
        ButterKnife.bind(this, body);
        visible = true;
        init();

        return body;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        visible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
