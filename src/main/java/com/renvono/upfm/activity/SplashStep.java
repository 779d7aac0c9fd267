package com.renvono.upfm.activity;

/**
 * Steps the splash activity can show through navigate.
 */
enum SplashStep {
    ENTRY, REGISTER, LOGIN, MAIN;
}
