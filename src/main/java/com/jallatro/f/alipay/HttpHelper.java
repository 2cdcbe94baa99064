/*
 * Sends form-encoded POST requests and downloads files over HttpURLConnection, and routes them
 * through the device's default proxy when the active network is mobile. Both public methods first
 * call configureProxy, which may set the shared proxy field. They then open the connection through
 * that proxy if one is set, apply the same 30-second connect and read timeouts, and catch any
 * IOException. The constructor installs SystemHostnameVerifier as the process-wide default for
 * HTTPS connections opened afterwards.
 */
package com.jallatro.f.alipay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import com.jallatro.net.CommonUtils;

/**
 * HTTP处理
 */
public final class HttpHelper {
	Context context;
	/**
	 * Null means a direct connection; configureProxy only ever assigns this field, so once it is
	 * set on a mobile network it stays in use for later calls on this instance.
	 */
	Proxy proxy = null;
	/**
	 * Milliseconds, as setConnectTimeout and setReadTimeout take them.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 30000;

	public HttpHelper(Context context) {
		this.context = context;
		// 使用系统默认的主机名校验
		HttpsURLConnection.setDefaultHostnameVerifier(new SystemHostnameVerifier());
	}

	/** 根据网络类型配置代理 */
	private void configureProxy() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, hence the null check
		// below.
		NetworkInfo info = cm.getActiveNetworkInfo();
		// 只有在网络可用，并且是GPRS状态下才配置代理
		if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();
			// getDefaultHost returns null when no proxy is configured, and then proxy keeps its
			// previous value.
			if (proxyHost != null) {
				// 设置代理
				InetSocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);
				proxy = new Proxy(Proxy.Type.HTTP, sa);
			}
		}
	}

	/** 发送 post请求 */
	public final String post(String data, String url) {
		configureProxy();
		List<BasicNameValuePair> entry = new ArrayList<BasicNameValuePair>();
		// The whole payload travels as one form field named requestData, which the entity
		// URL-encodes as UTF-8.
		entry.add(new BasicNameValuePair("requestData", data));
		HttpURLConnection conn = null;
		try {
			UrlEncodedFormEntity form = new UrlEncodedFormEntity(entry, "utf-8");
			URL uri = new URL(url);
			if (proxy != null) {
				conn = (HttpURLConnection) uri.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) uri.openConnection();
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
			conn.connect();
			OutputStream os = conn.getOutputStream();
			form.writeTo(os);
			os.flush();
			// Reading the input stream completes the exchange, and CommonUtils.readStream returns
			// the response body as text.
			String s = CommonUtils.readStream(conn.getInputStream());
			return s;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs both after the successful return and after a caught exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/** 下载文件 */
	public final boolean download(String urlStr, String path) {
		configureProxy();
		try {
			URL uri = new URL(urlStr);
			HttpURLConnection conn = null;
			if (proxy != null) {
				conn = (HttpURLConnection) uri.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) uri.openConnection();
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			File file = new File(path);
			// createNewFile does nothing if the file already exists; FileOutputStream then
			// truncates it, so an old file is overwritten.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count = 0;
			// read returns -1 at the end of the stream, which ends the loop; data arrives in
			// chunks of up to 1024 bytes.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// On failure a partly written file may remain at path.
			return false;
		}
	}
}
