package com.baidu.sharesdk;

/**
 * An error of the share kit: a failed request, an error answer of the service (its error_code and
 * error_msg) or a platform sign-in that failed.
 */
public class BaiduShareException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public BaiduShareException(int errorCode, String message) {
		// A code of 0 means the error carries no code from the service.
		super(message);
		this.errorCode = errorCode;
	}

	public BaiduShareException(String message) {
		// Errors without a service code, such as a failed request, take 0.
		this(0, message);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
