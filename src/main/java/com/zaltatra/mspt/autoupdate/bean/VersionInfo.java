/*
 * Holds one published version as three values fixed in the constructor and read through getters;
 * being Serializable, it can be passed whole in an Intent extra or a Bundle.
 */
package com.zaltatra.mspt.autoupdate.bean;

import java.io.Serializable;

/**
 * A published version of the app, as ActAutoUpdate shows it.
 */
public class VersionInfo implements Serializable {
	/**
	 * Lowest version code this entry concerns; nothing in this class compares it with the
	 * installed code.
	 */
	private int minVersionCode;
	private String versionName;
	private String description;

	public VersionInfo(int minVersionCode, String versionName, String description) {
		this.minVersionCode = minVersionCode;
		this.versionName = versionName;
		this.description = description;
	}

	public int getMinVersionCode() {
		return minVersionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDescription() {
		return description;
	}
}
