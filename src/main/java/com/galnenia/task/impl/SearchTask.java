/*
 * Runs a keyword lookup in the background. submitKeyword stores the keyword under the key keyword
 * and executes. performTask passes that value to ServerApi.getDownloadUrl and returns its
 * TaskResult.
 */
package com.galnenia.task.impl;

import android.content.Context;

import com.galnenia.net.ServerApi;
import com.galnenia.task.BaseTask;
import com.galnenia.task.TaskCallback;
import com.galnenia.task.TaskData;
import com.galnenia.task.TaskResult;

public class SearchTask extends BaseTask
{
  private ServerApi dataService = null;

  public SearchTask(Context context, TaskCallback callback, Integer taskId)
  {
    super(context, callback, taskId);
    this.dataService = ServerApi.getInstance();
  }

  public void submitKeyword(String keyword)
  {
    TaskData taskData = new TaskData();
    taskData.put("keyword", keyword);
    execute(new TaskData[] { taskData });
  }

  @Override
  protected TaskResult performTask(TaskData... tasks)
  {
    return this.dataService.getDownloadUrl(tasks[0].getString("keyword"));
  }
}
