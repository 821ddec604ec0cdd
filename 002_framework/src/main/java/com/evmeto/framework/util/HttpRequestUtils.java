/*
 * Fetches a remote news search results page for a keyword and slices out the individual result
 * records. searchByKeyWord builds the query URL and reads the whole response, decoded as gb2312,
 * into one string. getContentFromString takes the span between the first record marker and the
 * pager marker and splits it into per-record chunks. main runs one sample query and prints the
 * resulting array.
 */
package com.evmeto.framework.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.net.URLConnection;
import java.util.Arrays;

public class HttpRequestUtils {
	
	/**
	 * isTitle picks the search type parameter: true sends t=1 and false sends t=0. readLine strips
	 * line breaks and lines are appended directly, so the page comes back as one unbroken string.
	 */
	public static String searchByKeyWord(String keyWord,boolean isTitle) throws Exception{
		String searchType="0";
		if(isTitle){
			searchType="1";
		}
		URL url = new URL("http://z.zhongsou.com/n?w="+URLEncoder.encode(keyWord,"UTF-8")+"&k=&netid=&aid=&oi=0&y=4&v=资讯&t="+searchType+"&b=1");
		URLConnection connection = url.openConnection();
		InputStream inputStream = connection.getInputStream();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"gb2312"))) {
			String line = "";
			StringBuffer parseString = new StringBuffer("");
			while ( (line = reader.readLine()) != null){
				parseString.append(line);
			}
			return parseString.toString();
		}
	}
	
	public static String[] getContentFromString(String keyWord,boolean isTitle) throws Exception{
		String htmlString = HttpRequestUtils.searchByKeyWord(keyWord,isTitle);
		String startTag = "<div class=\"record_news\">";
		String dTag= "<div class=\"record_news\">";
		String eTag ="<div class=\"page\">";
		String bodyHtml = "";
		if(null==htmlString){
			return null;
		}
		int start=0;
		try{
			start = htmlString.indexOf(startTag);
		}catch(Exception e){}
		int end=0;
		try{
			end = htmlString.indexOf(eTag);
		}catch(Exception e){}
		// Returns null when the record marker is missing, or when the pager marker is absent (-1)
		// or comes before the first record.
		if(start<0 || end<start){
			return null;
		}
		bodyHtml = htmlString.substring(start, end);
		// The span starts with the marker itself, so the first element is empty: "<m>a<m>b" splits
		// into ["", "a", "b"].
		return bodyHtml.split(dTag);
	}

	public static void main(String[] args) throws Exception {
		System.out.println(Arrays.toString(HttpRequestUtils.getContentFromString("致远",false)));
	}

}
