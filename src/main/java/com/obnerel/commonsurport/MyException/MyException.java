/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.obnerel.commonsurport.MyException;

public class MyException extends Exception {
	private static final long serialVersionUID = 1L;

	public MyException(String message) {
		super(message);
	}
}
