/*
 * Holds the single HxMessageManager, created when this class initializes.
 */
package com.renvono.upfm.service2;

class HxMessageManagerHolder {
    static final HxMessageManager instance = new HxMessageManager();
}
