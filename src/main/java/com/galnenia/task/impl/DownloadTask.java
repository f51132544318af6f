/*
 * Downloads a file to a given path on an AsyncTask and unpacks it if it is a zip. While it runs, a
 * loading dialog shows the percentage and a screen-dim wake lock keeps the device awake.
 * startDownload must be the entry point, because it records the activity, access code and callback
 * that later steps read. The background step streams the response to disk and publishes the
 * running byte count. handleResult then dismisses the dialog, releases the lock and, for an
 * archive, extracts it, deletes it and writes the access code into the new folder. Failures are
 * reported through the callback's onError.
 */
package com.galnenia.task.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.galnenia.R;
import com.galnenia.app.AppApplication;
import com.galnenia.http.HttpResponse;
import com.galnenia.callback.TextActionCallback;
import com.galnenia.constant.Dimens;
import com.galnenia.task.TaskData;
import com.galnenia.util.FileUtil;
import com.galnenia.util.StreamUtils;
import com.galnenia.util.StringUtils;
import com.galnenia.util.ZipUtils;
import com.galnenia.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

public class DownloadTask extends AsyncTask
{
  String savePath;
  Context context;
  TextActionCallback callback;
  String accessCode;
  private Activity activity;
  ProgressDialog progressDialog;
  LoadingDialog loadingDialog;
  private PowerManager.WakeLock wakeLock = null;
  /**
   * This is the response's content length, read on the UI thread by onProgressUpdate; it is -1
   * when the server sends none.
   */
  private int totalSize = 0;

  public DownloadTask(Context context)
  {
    this.context = context;
    this.progressDialog = new ProgressDialog(context);
    this.progressDialog.setCancelable(false);
    this.loadingDialog = new LoadingDialog(context);
    this.loadingDialog.setCancelable(false);
  }

  private void acquireWakeLock()
  {
    // The null check stops a second lock being created. releaseWakeLock resets the field, so a
    // later acquire builds a new lock.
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

  protected String downloadFile(TaskData... tasks)
  {
    // An empty string means failure; handleResult treats it as nothing to unpack.
    String result = "";
    String url = tasks[0].getString("url");
    String targetPath = tasks[0].getString("savePath");
    if (StringUtils.isEmpty(url))
    {
      // This runs inside doInBackground, so onError is called from the worker thread here, not the
      // UI thread.
      this.callback.onError(this.context.getString(R.string.empty_url));
      return result;
    }
    InputStream input = null;
    FileOutputStream output = null;
    try
    {
      HttpResponse response = AppApplication.getHttpClient().get(url);
      this.totalSize = ((int)response.getEntity().getContentLength());
      input = response.getInputStream();
      File file = new File(targetPath);
      if (file.exists())
        file.delete();
      output = new FileOutputStream(file);
      if ((input == null) || (output == null))
      {
        this.callback.onError(this.context.getString(R.string.download_fail));
      }
      else
      {
        byte[] buffer = new byte[1024];
        int downloaded = 0;
        while (true)
        {
          int read = input.read(buffer);
          if (read == -1)
            break;
          output.write(buffer, 0, read);
          output.flush();
          downloaded += read;
          // Publishes the total so far, not the chunk size. onProgressUpdate divides it by
          // totalSize, so 512 of 2048 bytes shows 25%.
          publishProgress(downloaded);
        }
        // This is reached only after read returns -1, so a non-empty result means the whole body
        // was written.
        result = file.getAbsolutePath();
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      // the user is told, and the part written so far is removed
      this.callback.onError(this.context.getString(R.string.download_fail));
      new File(targetPath).delete();
    }
    finally
    {
      StreamUtils.closeInputStream(input);
      StreamUtils.closeOutputStream(output);
    }
    return result;
  }

  public void startDownload(Activity activity, String url, String savePath, String accessCode, TextActionCallback callback)
  {
    // Set before execute because onPreExecute runs first and gets the PowerManager through this
    // activity.
    this.activity = activity;
    TaskData taskData = new TaskData();
    taskData.put("url", url);
    taskData.put("savePath", savePath);
    this.savePath = savePath;
    this.accessCode = accessCode;
    this.callback = callback;
    execute(new TaskData[] { taskData });
  }

  protected void handleResult(String result)
  {
    this.loadingDialog.dismiss();
    releaseWakeLock();
    // Only a non-empty path ending in the zip extension is unpacked, so any other download stays
    // where it was saved. For example, /sdcard/app/pack.zip is extracted into /sdcard/app/pack.
    if ((!result.equals("")) && (result.endsWith(this.context.getString(R.string.default_zip_extension))))
    {
      // strip the four-character archive extension to get the target folder
      String folder = result.substring(0, result.length() - 4);
      File file = new File(result);
      if (file.exists())
        try
        {
          ZipUtils.unzip(file, folder);
          FileUtil.deleteFile(file);
          // The access code goes into a file named by Dimens.keywordKey inside the extracted
          // folder, after the archive itself is deleted.
          FileUtil.writeFile(this.accessCode, folder + File.separator + Dimens.keywordKey);
          // onAdd is reached only if extraction, deletion and the write all succeed. A
          // ZipException or IOException from any of them leads to onError instead.
          this.callback.onAdd(folder);
          Toast.makeText(this.context, folder, Toast.LENGTH_SHORT).show();
        }
        catch (ZipException zipException)
        {
          zipException.printStackTrace();
          this.callback.onError(this.context.getString(R.string.download_fail));
        }
        catch (IOException ioException)
        {
          ioException.printStackTrace();
          this.callback.onError(this.context.getString(R.string.download_fail));
        }
    }
    // The onPostExecute override delegates here, so AsyncTask's own onPostExecute is called at
    // this point.
    super.onPostExecute(result);
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    // execute receives a TaskData[] from startDownload, so this cast holds when the task is
    // started that way.
    return downloadFile((TaskData[])params);
  }

  @Override
  protected void onCancelled()
  {
    // AsyncTask calls onCancelled instead of onPostExecute, so handleResult never runs and the
    // wake lock is released here.
    releaseWakeLock();
    super.onCancelled();
  }

  @Override
  protected void onPostExecute(Object result)
  {
    handleResult((String)result);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    acquireWakeLock();
    this.loadingDialog.setMessage("正在下载… 0%");
    this.loadingDialog.show();
  }

  @Override
  protected void onProgressUpdate(Object[] values)
  {
    // Without a content length the size is -1, and no percentage is shown.
    this.loadingDialog.setMessage("正在下载…" + (this.totalSize > 0 ? Math.round(Float.parseFloat(values[0].toString()) / this.totalSize * 100.0F) + "%" : ""));
  }
}
