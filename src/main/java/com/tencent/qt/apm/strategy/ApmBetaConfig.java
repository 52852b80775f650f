/*
 * Holds per-feature on/off switches and numeric limits with fixed defaults, plus two static flags
 * kept apart from any one instance. The nested BeatConfigData types describe a reply made of a
 * message, a status and a data block whose item carries its own feature flags and limits.
 */
package com.tencent.qt.apm.strategy;

import com.tencent.qt.apm.util.NonProguard;

import java.io.Serializable;

public class ApmBetaConfig {
	/**
	 * Static, so these two flags are shared by every instance rather than held per config.
	 */
	private static boolean sVerbose = false;
	private static boolean sDebugMode = false;

	private static final String TAG = ApmBetaConfig.class.getSimpleName();

	private boolean enabled = false;
	private boolean crashEnabled = false;
	private boolean anrEnabled = false;
	private boolean memoryEnabled = false;
	private boolean fpsEnabled = false;
	private boolean stackEnabled = false;
	private boolean vcEnabled = false;
	private boolean uploadEnabled = false;
	private int sampleRate = 100;
	private int reportCount = 0;
	private int timeoutMs = 300;
	private int intervalSec = 30;
	private int maxLogCount = 100;
	private int maxRetry = 3;
	private boolean debugFlow = false;
	private boolean imageEnabled = false;
	private boolean speedEnabled = false;
	private int bufferSize = 1000;
	private boolean dataEnabled = false;

	private boolean developerDebug = false;
	private int version = 0;
	private String userId = "";
	private long lastUpdateTime = 0;

	private boolean configLoaded = false;
	// Query string template for the report request
	private String reportUrlFormat = "?appid=%d&versioncode=%d&account_type=1&userid=%s&sys_type=1&sysversion=%s&sysname=android&memsize=1000&cputype=1&devicename=%s";

	private boolean ready = false;
	private boolean started = false;

	/**
	 * This is the only constructor and it is private, so instances can be created only from code
	 * inside this class.
	 */
	private ApmBetaConfig(){
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing ApmBetaConfig instance; the same
	 * holds for the nested DataType and UpitemType.
	 */
	public class BeatConfigData implements NonProguard, Serializable {
		String message;
		int status;
		DataType data;
		private class UpitemType implements NonProguard {
			private boolean OpenStackUpload;
			private boolean OpenFPS;
			private boolean OpenVCLive;
			private boolean OpenVCSpeed;
			private boolean DeveloperDebug;
			private boolean OpenData;
			private int MaxRequestTime;
			private int MSec;
			private boolean uploadLog;
			private int MaxReportTimes;
			private boolean http3;
			private boolean onDestroy;
			private int bgFlowThreshold;
			private int MaxTimes;
			private int MaxImageDataLength;
		}
		public class DataType implements NonProguard {
			String name;
			UpitemType upitem;
		}
	}
}
