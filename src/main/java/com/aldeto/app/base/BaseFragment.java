package com.aldeto.app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.aldeto.app.App;
import com.aldeto.app.event.NetworkChangeEvent;
import com.aldeto.app.utils.Preference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Inflates attachLayoutRes, runs initView once the view exists and lazyLoad once, the first time
 * the fragment is both created and visible to the user (ViewPager pages get setUserVisibleHint).
 * The fragment is an EventBus subscriber while its view exists. Login state lives in the shared
 * preference file, so every fragment and activity sees the same values.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set once the view exists and never reset, so the guard below does not wait again after a
     * view is recreated.
     */
    private boolean isViewPrepared;

    private boolean hasLoadData;

    protected abstract int attachLayoutRes();

    protected abstract void initView();

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(attachLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with onDestroyView, so a fragment whose view is rebuilt registers again with each
        // new view.
        EventBus.getDefault().register(this);
        initView();
        isViewPrepared = true;
        // Covers a page that was already visible before its view was created.
        lazyLoadDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, so the guard defers loading until the view is
        // prepared.
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared();
        }
    }

    private void lazyLoadDataIfPrepared() {
        if (getUserVisibleHint() && isViewPrepared && !hasLoadData) {
            // The flag is set before lazyLoad runs, so a visibility change during lazyLoad cannot
            // start a second load.
            hasLoadData = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        prefs().edit().putBoolean("has_network", event.isConnected()).apply();
    }

    private SharedPreferences prefs() {
        // Uses App's context instead of getContext(), which is null while the fragment is
        // detached.
        return App.Companion.getContext().getSharedPreferences(Preference.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getOpenId() {
        return prefs().getString("openId", "");
    }

    public void setOpenId(String openId) {
        prefs().edit().putString("openId", openId).apply();
    }

    public boolean isWxLogin() {
        return prefs().getBoolean("isWxLogin", false);
    }

    public void setWxLogin(boolean wxLogin) {
        prefs().edit().putBoolean("isWxLogin", wxLogin).apply();
    }

    /**
     * Returns "" when no logo has been saved.
     */
    public String getUserLogo() {
        return prefs().getString("userLogo", "");
    }

    public void setUserLogo(String userLogo) {
        prefs().edit().putString("userLogo", userLogo).apply();
    }
}
