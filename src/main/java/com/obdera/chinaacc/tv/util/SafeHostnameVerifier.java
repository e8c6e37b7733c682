/*
 * Hostname check that passes every decision to the platform's default HttpsURLConnection verifier,
 * so it accepts exactly what that verifier accepts.
 */
package com.obdera.chinaacc.tv.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class SafeHostnameVerifier implements HostnameVerifier {
	final HttpsHelper owner;

	SafeHostnameVerifier(HttpsHelper owner) {
		this.owner = owner;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// The default verifier is looked up on each call, so a later change to the default applies
		// right away.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
