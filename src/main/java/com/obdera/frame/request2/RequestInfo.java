/*
 * Immutable holder for one string value sent with a request, created through its Builder. Building
 * without withValue gives a null value.
 */
package com.obdera.frame.request2;

/**
 * 请求携带的信息
 */
public class RequestInfo {
	public final String value;

	private RequestInfo(String value) {
		this.value = value;
	}

	public static class Builder {
		private String value;

		public Builder withValue(String value) {
			this.value = value;
			return this;
		}

		public RequestInfo build() {
			return new RequestInfo(value);
		}
	}
}
