/*
 * Contract for parsers that turn an Apache HttpResponse into a result object, raise
 * RequestException on failure, and expose their TaskExcutor.
 */
package com.galdefen.business.sys.view.activity.down.http;

import com.galdefen.business.sys.view.activity.down.exception.RequestException;
import com.galdefen.business.sys.view.activity.down.util.TaskExcutor;

import org.apache.http.HttpResponse;

public interface IResponseParser <T> {
	public Object parseResponse(HttpResponse response) throws RequestException;
	
	public TaskExcutor<T> getTaskRefer();
}
