/*
 * FilenameFilter that accepts directories and names with any of the given extensions. Each
 * extension is normalised once in the constructor.
 */
package com.evmeto.framework.component.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 按扩展名过滤文件名，扩展名可写成xml、.xml或*.xml，不区分大小写；子目录总被接受
 */
public class FileFilter implements FilenameFilter {

	private String[] extNames;

	public FileFilter(String... extNames) {
		this.extNames = new String[extNames.length];
		for (int i = 0; i < extNames.length; i++) {
			// A null extension becomes "", which normalises to ".".
			String ext = extNames[i] == null ? "" : extNames[i].trim();
			if (ext.startsWith("*")) {
				ext = ext.substring(1);
			}
			if (ext.startsWith(".")) {
				ext = ext.substring(1);
			}
			// "*.XML" loses "*", then ".", and is stored as ".xml"; "*.*" and ".*" are stored as
			// ".*".
			this.extNames[i] = "." + ext.toLowerCase();
		}
	}

	@Override
	public boolean accept(File dir, String name) {
		// Directories are accepted whatever their name, so callers listing a tree still see
		// subfolders.
		if (new File(dir, name).isDirectory()) {
			return true;
		}
		String lower = name.toLowerCase();
		for (String ext : extNames) {
			// ".*" is the wildcard and accepts any file name.
			if (ext.equals(".*") || lower.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
}
