/*
 * Answers two questions about the device's SIM card by reading the telephony service's SIM state.
 * hasSimCard counts a card as present when it is ready, or when it is in another listed state and
 * the platform returns a subscriber ID. bSimCardReady is true only in the ready state. Both
 * methods fetch the service on each call and share no state.
 */
package com.obnerel.commonsurport.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneEnv {
    private static final String TAG = PhoneEnv.class.getSimpleName();

    /**
     * Returns false for an absent card and for any state not listed below, because the switch has
     * no default and the flag starts false.
     */
    public static boolean hasSimCard(Context context) {
        // The context must be non-null, or this line throws NullPointerException before any state
        // is read.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean bHasSim = false;

        switch (telephonyManager.getSimState()) {
        // When the state cannot be determined yet, a non-null subscriber ID counts as proof that a
        // card is inserted; a null ID gives false.
        case TelephonyManager.SIM_STATE_UNKNOWN:
            String imsi = telephonyManager.getSubscriberId();

            if (imsi != null) {
                bHasSim = true;
            } else {
                bHasSim = false;
            }

            break;

        case TelephonyManager.SIM_STATE_ABSENT:
            bHasSim = false;
            break;

        case TelephonyManager.SIM_STATE_READY:
            bHasSim = true;
            break;

        // A locked card is still present, so the same subscriber-ID test decides the result; the
        // PUK and network-locked cases below repeat it.
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            imsi = telephonyManager.getSubscriberId();

            if (imsi != null) {
                bHasSim = true;
            } else {
                bHasSim = false;
            }

            break;

        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            imsi = telephonyManager.getSubscriberId();

            if (imsi != null) {
                bHasSim = true;
            } else {
                bHasSim = false;
            }

            break;

        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            imsi = telephonyManager.getSubscriberId();

            if (imsi != null) {
                bHasSim = true;
            } else {
                bHasSim = false;
            }

            break;
        }

        return bHasSim;
    }

    /**
     * Only SIM_STATE_READY gives true; absent, unknown, locked and unlisted states all give false,
     * so a PIN-locked card can count as present in hasSimCard but not as ready here.
     */
    public static boolean bSimCardReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean bReady = false;

        switch (telephonyManager.getSimState()) {
        case TelephonyManager.SIM_STATE_UNKNOWN:
            String imsi = telephonyManager.getSubscriberId();

            if (imsi != null) {
                bReady = false;
            } else {
                bReady = false;
            }

            break;

        case TelephonyManager.SIM_STATE_ABSENT:
            bReady = false;
            break;

        case TelephonyManager.SIM_STATE_READY:
            bReady = true;
            break;

        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            imsi = telephonyManager.getSubscriberId();

            if (imsi != null) {
                bReady = false;
            } else {
                bReady = false;
            }

            break;

        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            imsi = telephonyManager.getSubscriberId();

            if (imsi != null) {
                bReady = false;
            } else {
                bReady = false;
            }

            break;

        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            imsi = telephonyManager.getSubscriberId();

            if (imsi != null) {
                bReady = false;
            } else {
                bReady = false;
            }

            break;

        // States not listed above land here and keep the starting value of false.
        default:
            break;
        }

        return bReady;
    }
}
