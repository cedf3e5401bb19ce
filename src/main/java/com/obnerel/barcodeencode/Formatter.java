/*
 * Declares one operation that turns a header string into a formatted string.
 */
package com.obnerel.barcodeencode;

interface Formatter {

  String format(String header);

}
