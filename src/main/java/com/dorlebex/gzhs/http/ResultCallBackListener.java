/*
 * Receives an OkUtils request's parsed entity or its error code and message.
 */
package com.dorlebex.gzhs.http;

public interface ResultCallBackListener<T> {

	void onSuccess(EntityObject<T> entity);

	void onFailure(String errorId, String msg);

}
