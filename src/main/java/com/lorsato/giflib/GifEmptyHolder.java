/*
 * Declares an empty final class with no members or behaviour.
 */
package com.lorsato.giflib;

public final class GifEmptyHolder {
}
