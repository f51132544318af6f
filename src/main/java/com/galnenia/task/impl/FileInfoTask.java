/*
 * Asks the server for an upload token in the background. submitFileInfo puts the size, key and
 * folder name into one TaskData under fixed keys and executes. performTask reads the same three
 * keys and passes them to ServerApi.getUploadToken, so the key strings in the two methods must
 * match.
 */
package com.galnenia.task.impl;

import android.content.Context;

import com.galnenia.net.ServerApi;
import com.galnenia.task.BaseTask;
import com.galnenia.task.TaskCallback;
import com.galnenia.task.TaskData;
import com.galnenia.task.TaskResult;

public class FileInfoTask extends BaseTask
{
  private ServerApi dataService = null;

  public FileInfoTask(Context context, TaskCallback callback, Integer taskId)
  {
    super(context, callback, taskId);
    this.dataService = ServerApi.getInstance();
  }

  public void submitFileInfo(String fileSize, String key, String folderName)
  {
    TaskData taskData = new TaskData();
    taskData.put("filesize", fileSize);
    taskData.put("key", key);
    taskData.put("foldername", folderName);
    execute(new TaskData[] { taskData });
  }

  @Override
  protected TaskResult performTask(TaskData... tasks)
  {
    return this.dataService.getUploadToken(tasks[0].getString("filesize"), tasks[0].getString("key"), tasks[0].getString("foldername"));
  }
}
