/*
 * Notified by QueryRequest; onComplete means the result can be read through getData.
 */
package com.obdera.frame.request2;

/**
 * QueryRequest的结果回调
 */
public interface Callback {
	void onFailure(Throwable t);

	void onComplete();
}
