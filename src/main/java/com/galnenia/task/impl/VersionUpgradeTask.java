/*
 * Downloads an app update in the background and installs it, showing a progress dialog and holding
 * a screen-dim wake lock. startUpgrade stores the activity and executes. performTask hands the URL
 * to AppUpdater.downloadApk with an UpgradeProgressListener, which feeds progress back through
 * postProgress and sets totalSize on the UI thread. onResult dismisses the dialog and shows the
 * message with an icon when the status is -1. It then passes the result data to
 * ShareUtils.installApk as a path and releases the lock.
 */
package com.galnenia.task.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.galnenia.net.AppUpdater;
import com.galnenia.task.BaseTask;
import com.galnenia.task.TaskCallback;
import com.galnenia.task.TaskData;
import com.galnenia.task.TaskResult;
import com.galnenia.util.ShareUtils;
import com.galnenia.util.ToastUtils;

public class VersionUpgradeTask extends BaseTask
{
  Activity activity;
  private AppUpdater versionService = null;
  ProgressDialog progressDialog;
  private PowerManager.WakeLock wakeLock = null;
  /**
   * Package-private so UpgradeProgressListener can set it. It is written through runOnUiThread,
   * the same thread onProgressUpdate reads it on.
   */
  int totalSize = 0;

  public VersionUpgradeTask(Context context, TaskCallback callback, Integer taskId)
  {
    super(context, callback, taskId);
    this.versionService = AppUpdater.getInstance();
    this.progressDialog = new ProgressDialog(this.context);
    this.progressDialog.setCancelable(false);
  }

  private void acquireWakeLock()
  {
    if (this.wakeLock == null)
    {
      this.wakeLock = ((PowerManager)this.activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.activity.getClass().getCanonicalName());
      this.wakeLock.acquire();
    }
  }

  private void releaseWakeLock()
  {
    if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
      this.wakeLock.release();
    this.wakeLock = null;
  }

  public void startUpgrade(Activity activity, String url)
  {
    // Must be set before execute, because onPreExecute acquires the wake lock through this
    // activity.
    this.activity = activity;
    TaskData taskData = new TaskData();
    taskData.put("url", url);
    execute(new TaskData[] { taskData });
  }

  // lets the progress listener publish progress, which is only accessible to subclasses
  void postProgress(int progress)
  {
    publishProgress(progress);
  }

  @Override
  protected void onResult(TaskResult result)
  {
    this.progressDialog.dismiss();
    if (result.getStatus() == -1)
      ToastUtils.showWithIcon(this.activity, result.getMessage(), Toast.LENGTH_SHORT);
    ShareUtils.installApk(this.activity, (String)result.getData());
    releaseWakeLock();
    super.onResult(result);
  }

  @Override
  protected TaskResult performTask(TaskData... tasks)
  {
    return this.versionService.downloadApk(tasks[0].getString("url"), new UpgradeProgressListener(this));
  }

  @Override
  protected void onCancelled()
  {
    // The wake lock is released on cancellation as well as in onResult.
    releaseWakeLock();
    super.onCancelled();
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    acquireWakeLock();
    Log.d("version", "0%");
    this.progressDialog.setMessage("正在下载更新…0%");
    this.progressDialog.show();
  }

  @Override
  protected void onProgressUpdate(Object[] values)
  {
    // The percentage is progress divided by totalSize, so 300 of 1200 shows 25%.
    this.progressDialog.setMessage("正在下载更新…" + Math.round(Float.parseFloat(values[0].toString()) / this.totalSize * 100.0F) + "%");
    Log.d("version", Math.round(Float.parseFloat(values[0].toString()) / this.totalSize * 100.0F) + "%");
  }
}
