/*
 * Declares an empty, final class with no constants, fields or methods.
 */
package com.lorsato.jito;

public final class AppConstants
{
}
