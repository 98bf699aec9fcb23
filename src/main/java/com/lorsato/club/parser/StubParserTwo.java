/*
 * Declares a second empty final ApiBase subclass, adding no members.
 */
package com.lorsato.club.parser;

public final class StubParserTwo extends ApiBase {
}
