/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.renvono.upfm.adapter;

class Placeholder {



}
