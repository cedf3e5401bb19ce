/*
 * Declares an empty interface with no methods or constants.
 */
package com.obnerel.commonsurport.provider.test;

public interface DBDefiner {
}
