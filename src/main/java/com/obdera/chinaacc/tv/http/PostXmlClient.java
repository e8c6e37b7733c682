/*
 * Posts a form-encoded request and parses the reply body into a W3C DOM Document. postForDocument
 * first builds the fixed fields: cmd, a digest over a constant prefix plus the current time and
 * cmd, the time itself, and a charset. It then appends the caller's params and posts them with a 5
 * s connect and 20 s read timeout. Only an HTTP 200 body is parsed, with external entity and DTD
 * loading switched off through disableFeature. Non-200 replies and exceptions thrown while sending
 * or parsing leave the result null.
 */
package com.obdera.chinaacc.tv.http;

import com.obdera.lib.crypto.DigestUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;

public class PostXmlClient {

	public static Document postForDocument(String url, String cmd, Map<String, String> params) {

		// Second-precision local time; the same string is hashed into pkey and sent as the time
		// field, so both carry identical text.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		StringBuilder pkeyBuilder = new StringBuilder();
		pkeyBuilder.append("PKEY_SECRET_PLACEHOLDER");
		pkeyBuilder.append(time);
		pkeyBuilder.append(cmd);
		// The digest input is prefix + time + cmd joined with no separators, so the order of these
		// three appends decides the value sent as pkey.
		String pkey = DigestUtil.digest(pkeyBuilder.toString());

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cmd", cmd));
		nameValuePairs.add(new BasicNameValuePair("pkey", pkey));
		nameValuePairs.add(new BasicNameValuePair("time", time));
		nameValuePairs.add(new BasicNameValuePair("charset", "UTF-8"));

		// params must be non-null. Its entries go after the four fixed fields, and a key such as
		// "cmd" is sent a second time rather than replacing the fixed one.
		for (Entry<String, String> entry : params.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		Document doc = null;
		DefaultHttpClient httpClient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// Both timeouts are in milliseconds: 5000 for opening the connection, 20000 for
			// waiting on socket reads.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			httpClient = new DefaultHttpClient(httpParams);

			HttpPost request = new HttpPost(url);
			// The form is encoded as UTF-8, matching the charset field added above.
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(request);

			int code = response.getStatusLine().getStatusCode();
			if (code != HttpStatus.SC_OK) {
				// Aborting releases the connection without reading the body; the finally block
				// still shuts the manager down.
				request.abort();
				return null;
			}
			InputStream inputStream = response.getEntity().getContent();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Features must be set on the factory before newDocumentBuilder, because the builder
			// takes its settings from the factory when it is created.
			disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
			disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
			disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(inputStream);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutdown runs after parse has read the whole stream, which belongs to this client's
			// connection, so the Document is complete in memory before the connection closes.
			httpClient.getConnectionManager().shutdown();
		}
		return doc;
	}

	/**
	 * A parser that does not know a feature throws ParserConfigurationException; swallowing it
	 * lets the remaining features still be applied and the parse go ahead.
	 */
	private static void disableFeature(DocumentBuilderFactory factory, String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser implementation
		}
	}
}
