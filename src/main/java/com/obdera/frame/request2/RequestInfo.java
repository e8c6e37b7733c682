package com.obdera.frame.request2;

/**
 * 请求携带的信息
 */
public class RequestInfo {
	public final String type;

	private RequestInfo(String type) {
		this.type = type;
	}

	public static class Builder {
		private String type;

		public Builder withType(String type) {
			this.type = type;
			return this;
		}

		public RequestInfo build() {
			return new RequestInfo(type);
		}
	}
}
