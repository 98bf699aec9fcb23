/*
 * Declares no members of its own and only extends ApiBase.
 */
package com.lorsato.club.parser;

public final class PlaceholderParser extends ApiBase {
}
