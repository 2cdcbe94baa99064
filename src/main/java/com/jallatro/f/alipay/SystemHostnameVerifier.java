/*
 * A hostname verifier that forwards every check to the default verifier that was current when the
 * instance was created.
 */
package com.jallatro.f.alipay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 委托给系统默认的主机名校验，必须在openConnection之前设置
 */
final class SystemHostnameVerifier implements HostnameVerifier {
	/**
	 * This field is captured at construction, before HttpHelper installs the instance as the new
	 * default, so it delegates to the previous verifier and not to itself.
	 */
	private final HostnameVerifier systemVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		return systemVerifier.verify(hostname, session);
	}
}
