/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package com.sybera.servicelog;

/**
 * The implicit public no-argument constructor still allows instances to be created.
 */
public final class PayLog {
}
