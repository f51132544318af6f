/*
 * Carries a task's id, status, data, messages and exception from performTask back to the callback.
 */
package com.galnenia.task;

import com.galnenia.util.StringUtils;

public class TaskResult {
	/**
	 * Stays -1 until BaseTask.onResult sets the task's id.
	 */
	private int taskId = -1;
	private int status = 0;
	private Object data = null;
	private String message = "";
	private String errorMessage = "";
	private Exception exception = null;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return this.data;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * An explicit errorMessage wins; otherwise the exception's message is used, which may be null,
	 * or "" when there is no exception.
	 */
	public String getErrorMessage() {
		if (StringUtils.isEmpty(errorMessage) == false)
			return errorMessage;
		else {
			return this.exception == null ? "" : this.exception.getMessage();
		}
	}
}
