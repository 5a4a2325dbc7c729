package com.zaltatra.core.image;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the sysfs entries named "cpu" followed by a single digit, one per CPU core.
 */
class CpuFileFilter implements FileFilter {

	CpuFileFilter(Object loader) {
	}

	@Override
	public boolean accept(File pathname) {
		return Pattern.matches("cpu[0-9]", pathname.getName());
	}
}
