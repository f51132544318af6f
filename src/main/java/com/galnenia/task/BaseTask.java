/*
 * AsyncTask base whose subclasses supply performTask. Before running, a task registers with its
 * TaskCallback under its id; the result gets that id and goes to the callback, and the context,
 * callback and observer link are dropped after the result or on cancel. Observing the app's
 * TaskObservable, a running task cancels itself when notified with its own id.
 */
package com.galnenia.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galnenia.app.AppApplication;

import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executor;

@SuppressWarnings("rawtypes")
public abstract class BaseTask extends AsyncTask implements Observer {
	private static Method executeOnExecutorMethod;

	static {
		for (Method m : AsyncTask.class.getMethods()) {
			if (!"executeOnExecutor".equals(m.getName())) {
				continue;
			}
			Class[] p = m.getParameterTypes();
			if (p.length == 2 && p[0] == Executor.class && p[1].isArray()) {
				executeOnExecutorMethod = m;
				break;
			}
		}
	}

	protected Integer taskId = -1;
	protected Context context = null;
	protected TaskCallback callback = null;

	public BaseTask(Context context, TaskCallback callback, Integer taskId) {
		super();

		this.context = context;
		this.callback = callback;
		this.taskId = taskId;
	}

	private void releaseResources() {
		context = null;
		callback = null;
		AppApplication.getTaskObservable().deleteObserver(this);
	}

	protected abstract TaskResult performTask(TaskData... taskParams);

	/**
	 * A task cancelled before its background step starts returns null without calling performTask.
	 */
	protected TaskResult runTask(TaskData... taskParams) {
		if (isCancelled())
			return null;

		return this.performTask(taskParams);
	}

	/**
	 * The id is set before the callback runs, and resources are freed only after it returns; a
	 * null result is passed on as is.
	 */
	protected void onResult(TaskResult result) {
		super.onPostExecute(result);

		if (result != null) {
			result.setTaskId(this.taskId);
		}

		if (this.callback != null) {
			this.callback.handleResult(result);
		}

		releaseResources();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runTask((TaskData[]) params);
	}

	@Override
	protected void onCancelled() {
		releaseResources();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.callback != null) {
			// A false answer cancels the task, so onCancelled runs in place of onPostExecute and
			// releases resources.
			if (!callback.registerTask(this, taskId)) {
				cancel(true);
				return;
			}
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (isCancelled())
			return;

		super.onProgressUpdate(values);
	}

	@Override
	public void update(Observable observable, Object object) {
		if (this.taskId.equals(object) && this.getStatus() == Status.RUNNING) {
			this.cancel(true);
		}
	}
}
