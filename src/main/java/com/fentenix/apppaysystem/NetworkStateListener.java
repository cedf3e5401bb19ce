/*
 * Callback Device.Network runs with the previous and new state on each change.
 */
package com.fentenix.apppaysystem;

public interface NetworkStateListener {
	void onNetworkStateChanged(NetworkState oldState, NetworkState newState);
}
