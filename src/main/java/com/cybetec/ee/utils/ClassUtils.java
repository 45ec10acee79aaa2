package com.cybetec.ee.utils;

public class ClassUtils {

	public static boolean hasClass(String className) {
		boolean b = true;

		try {
			Class.forName(className);
		} catch (ClassNotFoundException e) {
			b = false;
		}

		return b;
	}

}
