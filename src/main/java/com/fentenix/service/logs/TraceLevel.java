/*
 * Trace levels as single bits, from VERBOSE (0x1) to ASSERT (0x20), and masks built from them. ALL
 * is 0x3F, and INFO_AND_ABOVE clears the two lowest bits to give 0x3C.
 */
package com.fentenix.service.logs;

public interface TraceLevel {

    int VERBOSE = 0x1;

    int DEBUG = 0x1 << 1;

    int INFO = 0x1 << 2;

    int WARN = 0x1 << 3;

    int ERROR = 0x1 << 4;

    int ASSERT = 0x1 << 5;


    int ALL = VERBOSE | DEBUG | INFO | WARN | ERROR | ASSERT;

    int INFO_AND_ABOVE = ALL & ~(VERBOSE | DEBUG);

    int WARN_AND_ABOVE = ALL & ~(VERBOSE | DEBUG | INFO);

    int DEBUG_AND_ABOVE = ALL & ~VERBOSE;

    int ABOVE_VERBOSE = DEBUG_AND_ABOVE;


    /**
     * Same value as INFO_AND_ABOVE, 0x3C.
     */
    int ABOVE_DEBUG = ALL & ~(VERBOSE | DEBUG);

    int ABOVE_INFO = WARN_AND_ABOVE;

    int ABOVE_WARN = ERROR | ASSERT;

}
