/*
 * Volley request for the phone-info upload that turns the reply body into a String and supplies
 * the POST form fields. parseNetworkResponse runs on a Volley network thread and passes
 * parseBody's output through the "NO_TYPE" parser. Any exception there becomes a ParseError, which
 * Volley delivers to the error listener instead of the success listener.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.ParseError;
import com.obdera.frame.parser.ParserFactory;
import com.obdera.frame.prefs.TemplateUtil;
import com.obdera.frame.request.RequestType;
import com.obdera.frame.request2.ResultRequest;

import java.util.Map;

class PhoneInfoVolleyRequest extends ResultRequest<String> {
	final PhoneInfoRequest request;
	private final TemplateUtil phoneInfoHelper;
	private final RequestType requestType;

	PhoneInfoVolleyRequest(PhoneInfoRequest request, int httpMethod, Context context, String url,
			Response.Listener success, Response.ErrorListener error, TemplateUtil phoneInfoHelper,
			RequestType requestType) {
		super(httpMethod, context, url, success, error);
		this.request = request;
		this.phoneInfoHelper = phoneInfoHelper;
		this.requestType = requestType;
		// 这条上报是string返回值
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String strResult;
		try {
			strResult = (String) ParserFactory.getInstance().getParser("NO_TYPE")
					.parse(request.uploader.context, null, parseBody(response));
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new ParseError());
		}
		// The cache entry is derived from the response headers by Volley's HttpHeaderParser.
		return Response.success(strResult, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley calls getParams to encode the POST body, so the fields come from the RequestType
		// stored at construction.
		return phoneInfoHelper.buildParamMap(requestType);
	}
}
