/*
 * Declares an empty final class with no members or constants.
 */
package com.torvelia.apkextractorlitf;

public final class Constants {
}
