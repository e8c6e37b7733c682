/*
 * Specializes QueryRequest so that the phone-info upload goes out as a POST to a prebuilt URL.
 * createDeliverable wraps it in a PhoneInfoVolleyRequest, passing this object as both the success
 * and the error listener. It also passes on the TemplateUtil and RequestType that fill the form
 * body.
 */
package com.obdera.frame.analysis;

import com.android.volley.Request;
import com.obdera.frame.callback.RequestSpec;
import com.obdera.frame.prefs.TemplateUtil;
import com.obdera.frame.request.RequestType;
import com.obdera.frame.request2.Deliverable;
import com.obdera.frame.request2.QueryRequest;

class PhoneInfoRequest extends QueryRequest<String> {

	final PhoneInfoUploader uploader;
	private final String url;
	private final TemplateUtil phoneInfoHelper;
	private final RequestType requestType;

	PhoneInfoRequest(PhoneInfoUploader uploader, RequestSpec spec, String url,
			TemplateUtil phoneInfoHelper, RequestType requestType) {
		super(spec);
		this.uploader = uploader;
		this.url = url;
		this.phoneInfoHelper = phoneInfoHelper;
		this.requestType = requestType;
	}

	@Override
	protected Deliverable<String> createDeliverable() {
		return new PhoneInfoVolleyRequest(this, Request.Method.POST, uploader.context, url,
				this, this, phoneInfoHelper, requestType);
	}

}
