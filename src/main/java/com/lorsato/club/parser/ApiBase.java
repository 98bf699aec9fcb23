/*
 * Supplies the default web-service base address and builds request URLs by appending a module name
 * to it, with no separator between them.
 */
package com.lorsato.club.parser;

public abstract class ApiBase 
{

	private static final String apiUrl = "http://203.0.113.10/clubws/wsapi/";
	
	public static final String buildUrl(String moduleName)
	{
		// The system property club.api.url points the app at another server (README).
		return System.getProperty("club.api.url", ApiBase.apiUrl) + moduleName;
	}
	
	
}
