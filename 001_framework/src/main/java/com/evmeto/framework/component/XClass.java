/*
 * Declares an empty public class with no fields or methods.
 */
package com.evmeto.framework.component;

public class XClass {
}
