/*
 * Tests whether a named class loads, returning false when Class.forName cannot find it.
 */
package com.cybetec.ee.utils;

public class ClassUtils {

	public static boolean hasClass(String className) {
		try {
			Class.forName(className);
		} catch (ClassNotFoundException e) {
			return false;
		}

		return true;
	}

}
