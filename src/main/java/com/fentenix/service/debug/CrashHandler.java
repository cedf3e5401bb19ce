/*
 * Declares an empty class with no fields or methods.
 */
package com.fentenix.service.debug;

public class CrashHandler {
}
