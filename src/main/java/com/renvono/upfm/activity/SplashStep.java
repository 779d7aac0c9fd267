package com.renvono.upfm.activity;

/**
 * Steps the splash activity can show through showStep.
 */
enum SplashStep {
    ENTRY, REGISTER, LOGIN, MAIN;
}
