/*
 * Turns pager visibility hints and hide or show changes into onVisible, onInvisible and a one-time
 * onFirstVisible hook, which subclasses override; visibleToUser records the latest hint.
 */
package com.ixdario.videobar.fragment;

public abstract class LazyLoadFragment extends BaseFragment
{
    protected boolean firstShow = true;
    protected boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            // onFirstVisible runs before the first onVisible, and firstShow is cleared only after
            // it returns.
            if (firstShow) {
                onFirstVisible();
                firstShow = false;
            }

            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
    }

    protected void onFirstVisible() {
    }

    protected void onInvisible() {
    }

}
