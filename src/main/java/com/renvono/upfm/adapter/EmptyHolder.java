/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.renvono.upfm.adapter;

class EmptyHolder {
}
