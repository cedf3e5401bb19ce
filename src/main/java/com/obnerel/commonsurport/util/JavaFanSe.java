/*
 * Declares an empty public class with no fields or methods.
 */
package com.obnerel.commonsurport.util;

public class JavaFanSe {
}
