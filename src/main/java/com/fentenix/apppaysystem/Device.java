/*
 * Tracks the device's connection type and tells registered listeners when it changes. The first
 * addListener call records the current state and registers one connectivity broadcast receiver;
 * each broadcast recomputes the state, and stateChanged notifies every listener only when the
 * value differs. The listener list and state are static and guarded by the class lock, which is
 * still held while listeners run.
 */
package com.fentenix.apppaysystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息
 */
public class Device {

	/**
	 * 网络状态: 网络变化时通知监听者
	 */
	public static class Network {
		private static final List<NetworkStateListener> sListeners = new ArrayList<NetworkStateListener>();
		private static NetworkState sState = null;

		public static synchronized void addListener(NetworkStateListener listener) {
			// A null state means no receiver is registered yet, so registration happens once.
			if (sState == null) {
				sState = currentState(Global.getContext());
				Global.getContext().registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						stateChanged(currentState(context));
					}
				}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
			sListeners.add(listener);
		}

		private static synchronized void stateChanged(NetworkState newState) {
			NetworkState oldState = sState;
			sState = newState;
			// Enum values compare by identity, so repeated broadcasts with the same type notify
			// nobody.
			if (oldState != newState) {
				for (NetworkStateListener listener : sListeners) {
					listener.onNetworkStateChanged(oldState, newState);
				}
			}
		}

		private static NetworkState currentState(Context context) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return NetworkState.NONE;
			}
			return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE;
		}
	}
}
