/*
 * Returns the absolute path of the ee folder under external storage; mkdirs also creates any
 * missing parent folders.
 */
package com.cybetec.ee.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	// 默认目录: 外部存储下的 ee, 没有则建
	public static String getDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "ee");

		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir.getAbsolutePath();
	}

}
