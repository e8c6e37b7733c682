/*
 * QueryRequest for the signature check that posts to the URL SignChecker built. createDeliverable
 * wraps it in a SignVolleyRequest, passing itself as both success and error listener, along with
 * the TemplateUtil that fills the form fields.
 */
package com.obdera.frame.analysis;

import com.android.volley.Request;
import com.obdera.frame.callback.RequestSpec;
import com.obdera.frame.prefs.TemplateUtil;
import com.obdera.frame.request2.Deliverable;
import com.obdera.frame.request2.QueryRequest;

class SignRequest extends QueryRequest<String> {
	final SignChecker checker;
	private final String signData;
	private final TemplateUtil signHelper;

	SignRequest(SignChecker checker, RequestSpec spec, String resultData, TemplateUtil signHelper) {
		super(spec);
		this.checker = checker;
		this.signData = resultData;
		this.signHelper = signHelper;
	}

	@Override
	protected Deliverable<String> createDeliverable() {
		return new SignVolleyRequest(this, Request.Method.POST, checker.context, signData, this,
				this, signHelper);
	}
}
