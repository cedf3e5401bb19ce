/*
 * Switches mobile data on or off by passing a flag to ConnectivityUtil.setMobileDataEnabled with
 * the system ConnectivityManager. Opening schedules one check 5 seconds later and calls the
 * listener only if ConnectChecker then reports mobile data as enabled. Closing acts only when data
 * is currently enabled. Exceptions on either path are logged and not rethrown, so callers never
 * see a failure.
 */
package com.obnerel.commonsurport.gprs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.http.ConnectChecker;

/**
 * Turns 2G/3G mobile data on and off
 */
public class Gprser {
    private static final String TAG = Gprser.class.getSimpleName();

    /**
     * Used both to fetch the connectivity service and for the ConnectChecker state checks.
     */
    private Context mContext = null; //application context

    /**
     * constructor
     * 
     * @param context
     */
    public Gprser(Context context) {
        this.mContext = context;
    }

    /**
     * open mobile data, and notify the listener after 5 seconds if it is enabled
     */
    public void openGprs(final OpenGprsListener gprsListener) {
        try {

            ConnectivityManager connectMgr = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityUtil.setMobileDataEnabled(connectMgr, true);

            // Bound to the main looper, so the check and the callback run on the main thread
            // whatever thread called openGprs.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    // The state is checked once only; if data is still off, the listener is never
                    // called, so there is no false callback to wait for.
                    if (ConnectChecker.isGprsEnable(mContext)) {
                        gprsListener.onGprsState(true);
                    }
                }
            }, 5000);
        } catch (Exception e) {
            MLog.w(TAG, "", e);
        }
    }

    /**
     * close mobile data
     */
    public void closeGprs() {

        try {
            if (ConnectChecker.isGprsEnable(mContext)) {
                ConnectivityManager connectMgr = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                ConnectivityUtil.setMobileDataEnabled(connectMgr, false);
            }

        } catch (Exception e) {
            MLog.d("NetControl：004:" + e.toString());
        }
    }

}
