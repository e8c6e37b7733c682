/*
 * Wraps one request described by a RequestSpec. execute asks createDeliverable for a sendable
 * request and sends it, with this object registered as both its success and error listener. On
 * success the response is stored in data before each Callback's onComplete runs. On error the
 * VolleyError is passed to each onFailure.
 */
package com.obdera.frame.request2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.callback.RequestSpec;
import com.obdera.frame.prefs.TemplateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按RequestSpec发出的一次查询，结果通知给已添加的Callback
 */
public class QueryRequest<T> implements Response.Listener<T>, Response.ErrorListener {
	protected final RequestSpec spec;
	/**
	 * The list is read at delivery time, so only callbacks added by then are notified.
	 */
	private final List<Callback> callbacks = new ArrayList<Callback>();
	private T data;

	public QueryRequest(RequestSpec spec) {
		this.spec = spec;
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	public T getData() {
		return data;
	}

	public void execute() {
		createDeliverable().send();
	}

	/**
	 * 默认以POST提交该请求类型的参数模板，结果为文本
	 */
	protected Deliverable<T> createDeliverable() {
		final TemplateUtil helper = new TemplateUtil(BaseApplication.appContext);
		return new ResultRequest<T>(Request.Method.POST, BaseApplication.appContext,
				helper.buildUrl(spec), this, this) {
			// Params are built when Volley asks for the request body, so time and pkey reflect the
			// moment of sending, not construction.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return helper.buildParamMap(spec);
			}
		};
	}

	@Override
	public void onResponse(T response) {
		data = response;
		for (Callback callback : callbacks)
			callback.onComplete();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		for (Callback callback : callbacks)
			callback.onFailure(error);
	}
}
