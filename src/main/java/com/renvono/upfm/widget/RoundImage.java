/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.renvono.upfm.widget;

public class RoundImage {
}
