/*
 * Declares two paint style constants, OUTLINE first, then FILL.
 */
package com.zalvovio.jiotunesetcallertune.Other;

public enum PaintStyle
{
    OUTLINE,FILL;
}
