/*
 * Stand-in for com.cybetec.handler.LoadMallHandler of the outside payment SDK (no registry serves
 * it): the answer to LogicMall.loadMall.
 */
package com.cybetec.handler;

import com.cybetec.ee.models.Mall;

public interface LoadMallHandler {
	void onLoadMallSuccess(Mall mall);

	void onLoadMallFail(String des);
}
