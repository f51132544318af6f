/*
 * Handles task results and keeps one task per id in a map, replacing and cancelling an earlier
 * one.
 */
package com.galnenia.task;

import android.widget.Toast;

import com.galnenia.app.AppApplication;
import com.galnenia.util.ToastUtils;

import java.util.HashMap;

public abstract class TaskCallback {
	protected HashMap tasks;

	public TaskCallback(HashMap tasks) {
		this.tasks = tasks;
	}

	public void handleResult(TaskResult taskResult) {
		// Status -3 shows the error message as a toast; other statuses do nothing here.
		switch (taskResult.getStatus()) {
		case -3:
			ToastUtils.showWithIcon(AppApplication.getContext(), taskResult.getErrorMessage(), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	public boolean registerTask(BaseTask task, Integer taskId) {
		if (tasks != null) {
			BaseTask oldTask = (BaseTask) tasks.get(taskId);
			if (oldTask != null) {
				oldTask.cancel(true);
				// Notifying before the new task observes means only older tasks with this id
				// cancel, never the new one.
				AppApplication.getTaskObservable().notifyTaskChanged(taskId);
				tasks.remove(taskId);
			}
			AppApplication.getTaskObservable().addObserver(task);
			tasks.put(taskId, task);
		}
		return true;
	}
}
