/*
 * Declares three animation speed constants, ordered SLOW, MEDIUM, FAST.
 */
package com.zalvovio.jiotunesetcallertune.Other;

public enum AnimSpeed
{
    SLOW,MEDIUM,FAST;
}
