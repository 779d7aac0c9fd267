/*
 * Declares an empty package-private class with no members.
 */
package com.renvono.upfm.adapter;

class EmptyStubFour {

}
