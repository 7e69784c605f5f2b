/*
 * Declares two vertical position constants, TOP first, then BOTTOM.
 */
package com.zalvovio.jiotunesetcallertune.Other;

public enum PositionGravity
{
    TOP,BOTTOM;
}
