/*
 * Keeps one process-wide record of network connectivity, mapping the active network to none,
 * Wi-Fi-like or mobile, and tells registered listeners when that category changes. The first
 * getInstance call stores a weak context and reads the starting status. The connectivity receiver
 * is registered when the first listener is added and unregistered when the last one is removed. On
 * each broadcast it recomputes the status and notifies listeners only if it differs, passing the
 * new status then the old one.
 */
package com.talbera.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 网络状态广播
 */
public class StatusBroadcaster {

	public static final int STATUS_NONE = 0;
	public static final int STATUS_WIFI = 1;
	public static final int STATUS_MOBILE = 2;

	private WeakReference<Context> contextRef; // 弱引用持有Context
	private ConnectivityManager connectivityManager;
	private ArrayList<AidStatusListener> listeners;
	private int currentStatus = STATUS_NONE;

	/**
	 * 取得StatusBroadcaster实例
	 * 
	 * @param context
	 * @return
	 */
	public static StatusBroadcaster getInstance(Context context) {
		// Only the first call initialises; later calls ignore their context argument, even if the
		// weak reference has since been cleared.
		if (InstanceHolder.INSTANCE.contextRef == null) {
			InstanceHolder.INSTANCE.contextRef = new WeakReference<Context>(context instanceof Activity ? context
			    .getApplicationContext() : context);

			// The stored context fetches the system service and reads the starting status, so the
			// cached manager holds no Activity either.
			InstanceHolder.INSTANCE.init(InstanceHolder.INSTANCE.contextRef.get());
		}

		return InstanceHolder.INSTANCE;
	}

	/**
	 * 增加一个网络状态变化监听器
	 * 
	 * @param listener
	 */
	public void addListener(AidStatusListener listener) {

		// Null and duplicate listeners are ignored, so each listener is notified at most once per
		// change.
		if (listener != null && !listeners.contains(listener)) {

			// The receiver is registered only on the step from zero listeners to one, pairing with
			// the unregister in removeListener when the count drops back to zero.
			if (listeners.size() == 0) {
				IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				Context context = contextRef.get();
				if (context != null) {
					context.registerReceiver(receiver, filter);
				}
			}

			listeners.add(listener);
		}
	}

	/**
	 * 移除一个网络状态变化监听器
	 * 
	 * @param listener
	 */
	public void removeListener(AidStatusListener listener) {
		if (listeners.contains(listener)) {

			listeners.remove(listener);
			Context context = contextRef.get();

			if (listeners.size() == 0 && context != null) {
				context.unregisterReceiver(receiver);
			}
		}
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		// Seeds currentStatus so the first broadcast notifies only if the network differs from its
		// state at startup.
		currentStatus = getNetworkStatus();
	}

	/**
	 * 更新状态
	 * 
	 * @return true ： 状态已经更新，false：状态未改变，保持原来的状态
	 */
	private boolean updateStatus() {
		int status = getNetworkStatus();
		if (currentStatus != status) {
			currentStatus = status;
			return true;
		}

		return false;
	}

	/**
	 * 获取网络状态
	 * 
	 * @return
	 */
	private int getNetworkStatus() {

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as STATUS_NONE.
		if (info == null || !info.isConnected()) {
			return STATUS_NONE;
		}

		// Ethernet and WiMAX are grouped with Wi-Fi; any type not listed here falls through to
		// STATUS_NONE.
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
		case ConnectivityManager.TYPE_ETHERNET:
		case ConnectivityManager.TYPE_WIMAX:
			return STATUS_WIFI;
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
			return STATUS_MOBILE;
		}

		return STATUS_NONE;
	}

	/**
	 * 接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Captured before updateStatus overwrites currentStatus, so it is the old status
			// passed as the second argument.
			int status = currentStatus;

			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (updateStatus() && listeners.size() > 0) {

					@SuppressWarnings("unchecked")
					ArrayList<AidStatusListener> clone = (ArrayList<AidStatusListener>) listeners.clone();

					int size = clone.size();
					for (int i = 0; i < size; i++) {
						AidStatusListener listener = clone.get(i);
						listener.onNetworkChanged(currentStatus, status);
					}
				}
			}
		}
	};

	/**
	 * 单例持有者
	 */
	private static class InstanceHolder {
		/**
		 * The instance is created when getInstance first touches this holder class.
		 */
		private static final StatusBroadcaster INSTANCE = new StatusBroadcaster();
	}

	private StatusBroadcaster() {
		listeners = new ArrayList<>();
	}

	/**
	 * 网络状态变化监听器
	 */
	public interface AidStatusListener {

		/**
		 * 网络状态变化时调用该方法 <br>
		 * 
		 * @param newStatus
		 *            新的网络状态
		 * @param oldStatus
		 *            变化前的网络状态
		 */
		void onNetworkChanged(final int newStatus, final int oldStatus);
	}
}
