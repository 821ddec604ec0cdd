/*
 * Calls a remote token service over HTTP GET to remove access tokens, by token or by account, and
 * to validate a token. Each public method builds a URL from tokenHost plus a fixed path and UTF-8
 * encoded query parameters. It sends the request through the shared execute helper and returns
 * what the response handler makes of the reply. Any failure is logged and rethrown.
 */
package com.evmeto.framework.util;

import com.evmeto.framework.component.util.StringUtil;
import com.evmeto.util.http.HttpStatusResponseHandler;
import com.evmeto.util.http.StringResponseHandler;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.log4j.Logger;

public class OauthUtil {

	public final static Logger log = Logger.getLogger(OauthUtil.class);
	
	/**
	 * Creates a fresh default client for each request and closes it in the finally block, even
	 * when the call or the handler throws; the handler's result is returned.
	 */
	private static <T> T execute(HttpGet req, ResponseHandler<? extends T> handler) throws IOException {
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			return client.execute(req, handler);
		} finally {
			client.close();
		}
	}
	
	/**
	 * 清除AccessToken
	 * @param tokenHost:拼装URL用
	 * @param access_token:AccessToken
	 * @throws Exception 
	 */
	public static boolean removeToken(String tokenHost, String access_token) throws Exception{
		String url = null;
		try {
			//拼装URL
			URIBuilder uriBuilder = new URIBuilder(tokenHost + "/validatetoken/removeAuthenticationToken.json");
			uriBuilder.addParameter("access_token", access_token);
			uriBuilder.setCharset(Charset.forName("UTF-8"));
			url = uriBuilder.build().toString();
			
			HttpGet req = new HttpGet(url);
			//发请求，处理返回结果
			return execute(req, new HttpStatusResponseHandler());
		} catch (Exception e) {
			log.error(tokenHost + "/validatetoken/removeAuthenticationToken.json:removeToken error");
			throw e;
		}
	}

	/**
	 * 按账号清除AccessToken
	 * @param tokenHost:拼装URL用
	 * @param personID:人员ID，可为空
	 * @param userName:账号
	 * @throws Exception 
	 */
	public static boolean removeTokenByUserName(String tokenHost, String personID, String userName) throws Exception{
		String url = null;
		try {
			//拼装URL
			URIBuilder uriBuilder = new URIBuilder(tokenHost + "/managetoken/removeAuthenticationTokenByAccount.json");
			uriBuilder.addParameter("account", userName);
			// personID is sent only when it is not empty, so with a null or blank value the
			// request carries only the account.
			if(StringUtil.isNotEmpty(personID)){
				uriBuilder.addParameter("personID", personID);
			}
			uriBuilder.setCharset(Charset.forName("UTF-8"));
			url = uriBuilder.build().toString();
			
			HttpGet req = new HttpGet(url);
			//发请求，处理返回结果
			return execute(req, new HttpStatusResponseHandler());
		} catch (Exception e) {
			// url is still null here when the URI could not be built.
			log.error(url + ":removeTokenByUserName error");
			throw e;
		}
	}
	
	@Deprecated
	public static boolean removeTokenByUserName(String tokenHost, String userName) throws Exception{
		// Passes a null personID, so only the account parameter is sent.
		return removeTokenByUserName(tokenHost, null, userName);
	}
	
	/**
	 * 验证AccessToken的合法性
	 * @param tokenHost:拼装URL用
	 * @param access_token:AccessToken
	 * @throws Exception 
	 */
	public static String vaildateToken(String tokenHost, String access_token) throws Exception{
		String url = null;
		try {
			//拼装URL
			URIBuilder uriBuilder = new URIBuilder(tokenHost + "/validatetoken/loadAuthentication.json");
			uriBuilder.addParameter("access_token", access_token);
			uriBuilder.setCharset(Charset.forName("UTF-8"));
			url = uriBuilder.build().toString();
			
			HttpGet req = new HttpGet(url);
			//发请求，处理返回结果
			return execute(req, new StringResponseHandler());
		} catch (Exception e) {
			log.error(tokenHost + "/validatetoken/loadAuthentication.json:vaildateToken error");
			throw e;
		}
	}
	
}
