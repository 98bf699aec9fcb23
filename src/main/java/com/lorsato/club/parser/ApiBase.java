package com.lorsato.club.parser;

public abstract class ApiBase 
{

	// The system property club.api.url points the app at another server (README).
	private static final String apiUrl = System.getProperty("club.api.url", "http://203.0.113.10/clubws/wsapi/");
	
	public static final String buildUrl(String moduleName)
	{
		return ApiBase.apiUrl + moduleName;
	}
	
	
}
