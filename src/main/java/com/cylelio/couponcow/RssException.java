package com.cylelio.couponcow;

public class RssException extends Throwable {

	/** generated serial id */
	private static final long serialVersionUID = 1595158272330587332L;

	/*
	 * Error code: PARSE_ERROR (-1) or NETWORK_ERROR (-2), 0 if not set
	 */
	private int errorCode;

	/**
	 * Parameterized Contructor
	 * 
	 * @param detailMessage
	 *            - Error message/description
	 * @param errorCode
	 *            - Error code - general classification of error type
	 * @param throwable
	 *            - Cause of the error
	 */
	public RssException(String detailMessage, int errorCode, Throwable throwable) {
		super(detailMessage, throwable);
		this.errorCode = errorCode;
	}

	/**
	 * Contructor to use if no error code explicitly
	 * 
	 * @param detailMessage
	 *            - Error message/description
	 * @param throwable
	 *            - Cause of the error
	 */
	public RssException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		errorCode = 0;
	}

	/**
	 * Contructor for simple exception without error code and throwable
	 * 
	 * @param detailMessage
	 *            - Error message/description
	 */
	public RssException(String detailMessage) {
		super(detailMessage);
		errorCode = 0;
	}

	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
