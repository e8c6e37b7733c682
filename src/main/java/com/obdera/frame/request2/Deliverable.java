/*
 * Something that can be dispatched; ResultRequest implements it by enqueueing itself in Volley.
 */
package com.obdera.frame.request2;

/**
 * 可发送出去、结果为T的请求
 */
public interface Deliverable<T> {
	void send();
}
