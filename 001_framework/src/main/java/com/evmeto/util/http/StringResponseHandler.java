/*
 * Returns an HTTP response body as text, or null when the response has no entity; EntityUtils uses
 * the charset declared in the Content-Type and falls back to UTF-8.
 */
package com.evmeto.util.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * 返回响应体的文本，没有响应体时返回null；字符集取响应的声明，缺省为UTF-8
 */
public class StringResponseHandler implements ResponseHandler<String> {

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
	}
}
