/*
 * Treats an HTTP response as success exactly when its status code is 200 to 299, first reading and
 * discarding any body so the connection can be released.
 */
package com.evmeto.util.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * 以HTTP状态判断请求是否成功：2xx为true
 */
public class HttpStatusResponseHandler implements ResponseHandler<Boolean> {

	@Override
	public Boolean handleResponse(HttpResponse response) throws IOException {
		// Consumed before the status check so the body is released even though only the status
		// matters.
		EntityUtils.consume(response.getEntity());
		int status = response.getStatusLine().getStatusCode();
		return status >= 200 && status < 300;
	}
}
