/*
 * Base for screens: a subclass supplies the layout id and the three setup steps, and inherits
 * network tracking and login-state accessors. Any NetworkChangeEvent posted on the default
 * EventBus is written to the "has_network" flag by every subscribed screen or fragment, so the
 * flag holds the last event's value. Each accessor opens the preference file on the call, and
 * nothing is cached in fields.
 */
package com.aldeto.app.base;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.aldeto.app.event.NetworkChangeEvent;
import com.aldeto.app.receiver.NetworkChangeReceiver;
import com.aldeto.app.utils.Preference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * onCreate sets the content view, then runs initData, initView and start. The activity is an
 * EventBus subscriber from onCreate to onDestroy and listens for connectivity changes while
 * resumed. Login state lives in the shared preference file, so every screen sees the same values.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One instance per activity, so the object unregistered in onPause is the same one registered
     * in onResume.
     */
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

    protected abstract int attachLayoutRes();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the subclass hooks run, so events posted during initData or start
        // already arrive here.
        EventBus.getDefault().register(this);
        // Set before initData and initView so both can find views in the layout.
        setContentView(attachLayoutRes());
        initData();
        initView();
        start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android throws if a receiver that is not registered is removed; pairing this with
        // onResume keeps the calls matched.
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        prefs().edit().putBoolean("has_network", event.isConnected()).apply();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(Preference.PREFS_NAME, Context.MODE_PRIVATE);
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

    public boolean isVisitorLogin() {
        return prefs().getBoolean("isVisitorLogin", false);
    }

    public void setVisitorLogin(boolean visitorLogin) {
        prefs().edit().putBoolean("isVisitorLogin", visitorLogin).apply();
    }
}
