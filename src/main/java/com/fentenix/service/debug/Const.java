package com.fentenix.service.debug;

/**
 * Common Definitions For The Service.
 */
public class Const {
	/**
	 * Debugging.
	 */
	public interface Debug {
		public static final boolean ShowErrorCode = false; // Show error related information.
		
		public static final boolean Enabled = true; // Enable/disable debug.
		
		public static final boolean LogcatTracerEnabled = true; // Enable/disable the logcat tracing.
		
		public static final boolean FileTracerEnabled = true; // Enable/disable the file tracing.
		public static final boolean NeedAttached = false;
		
		public static final boolean InfiniteTraceFile = false; // False: auto file rolling, true: infinite file storage.
		
		/** FileTracer related configurations */
		public static final int FileBlockSize = 512 * 1024; // Size of the each file.
		public static final int DefFileBlockCount = 24; // Maximum file blocks to keep.
		public static final int DefFileTraceLevel = 63; // Default file trace level.
		public static final long MinSpaceRequired = 8 * 1024 * 1024; // If file tracing will be turned-off once the available space is less than this threshold.
		public static final long DefFileKeepPeriod = 7 * 24 * 3600 * 1000; // ms, 1 week
		
		public static final String ClientFileExt = ".ui.iapplog"; // The extension name of the log file
		public static final String ClientFileTracerName = "IAPP.ui.File.Tracer"; // The name of the tracer.
		public static final String FileExt = ".iapplog"; // The extension name of the log file
		public static final String FileTracerName = "IAPP.File.Tracer"; // The name of the tracer.
		public static final String CRASH_FILE = "/iapp_crash.txt";
		public static final String FileBlockCount = "debug.file.blockcount"; // Maximum file blocks to keep.
		public static final String FileTraceLevel = "debug.file.tracelevel"; // Debug file trace level.
		public static final String FileKeepPeriod = "debug.file.keepperiod"; // Debug file keep period.
		public static final int TimeThreshold = 10 * 1000;
		public static final int DataThreshold = 512;

	}
}
