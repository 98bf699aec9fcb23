/*
 * Declares an empty final class with no members or behaviour.
 */
package com.lorsato.inputmethod;

public final class InputFieldEmptyHolder {
}
