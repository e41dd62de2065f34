/*
 * Declares an empty class with no fields or methods.
 */
package com.evralix.sharearn.audit;

public class TransitionHelper {
}
