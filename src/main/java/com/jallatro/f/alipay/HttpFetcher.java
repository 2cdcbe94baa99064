package com.jallatro.f.alipay;

import java.net.HttpURLConnection;
import java.net.URL;

import com.jallatro.net.CommonUtils;

/**
 * Plain HTTP GET of one url.
 */
public final class HttpFetcher {
	private final String url;

	public HttpFetcher(String url) {
		this.url = url;
	}

	/** The response body, or null when the request fails. */
	public final String fetch() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			return CommonUtils.readStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
