/*
 * Holds the shared counter from which each download task takes its notification ID.
 */
package com.sybera.download;

public class DownConstants {
	public static int notifyID = 100001;//避免公用通知ID
}
