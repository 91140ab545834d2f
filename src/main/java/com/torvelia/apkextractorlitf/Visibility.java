/*
 * Declares a two-valued enum: Visible and Invisible.
 */
package com.torvelia.apkextractorlitf;

public  enum  Visibility { Visible, Invisible }
