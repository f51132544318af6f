/*
 * Sends a feedback text to the server as a background task. submitBackContent stores the text
 * under the key back_content and executes. performTask reads that same key and returns the
 * TaskResult from ServerApi.addFeedback.
 */
package com.galnenia.task.impl;

import android.content.Context;

import com.galnenia.net.ServerApi;
import com.galnenia.task.BaseTask;
import com.galnenia.task.TaskCallback;
import com.galnenia.task.TaskData;
import com.galnenia.task.TaskResult;

public class BackContentTask extends BaseTask
{
  private ServerApi dataService = null;

  public BackContentTask(Context context, TaskCallback callback, Integer taskId)
  {
    super(context, callback, taskId);
    this.dataService = ServerApi.getInstance();
  }

  public void submitBackContent(String content)
  {
    TaskData taskData = new TaskData();
    taskData.put("back_content", content);
    execute(new TaskData[] { taskData });
  }

  @Override
  protected TaskResult performTask(TaskData... tasks)
  {
    return this.dataService.addFeedback(tasks[0].getString("back_content"));
  }
}
