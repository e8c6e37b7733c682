package com.obdera.frame.callback;

/**
 * 请求结果的监听
 */
public interface ResultListener<T> {
	/** 请求开始，尚无结果 */
	void onEmpty();

	/** 请求失败的提示 */
	void onMessage(String msg);

	/** 请求成功的结果 */
	void onResult(T result);
}
