/*
 * Reads device state: airplane mode, storage space, the app's working directory, the telephony
 * device ID and a coarse network class. getAppDirectory uses a named folder on external storage
 * when it is mounted and the internal files directory otherwise, creating the folder if it is
 * missing. getNetworkType checks airplane mode first, then Wi-Fi, then mobile, and uses the active
 * network's extra info to tell WAP variants apart.
 */
package com.galnenia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galnenia.R;
import com.galnenia.app.AppApplication;

import java.io.File;

public class DeviceUtils
{
  public static boolean isAirplaneModeOn(Context context)
  {
    // Any nonzero value counts as on; a missing setting defaults to 0, which means off.
    return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
  }

  public static long getAvailableBytes(File file)
  {
    StatFs statFs = new StatFs(file.getPath());
    long blockSize = statFs.getBlockSize();
    // blockSize is a long, so the product is computed in long arithmetic and does not overflow int
    // on large volumes.
    return statFs.getAvailableBlocks() * blockSize;
  }

  public static File getDefaultAppDirectory()
  {
    return getAppDirectory(AppApplication.getInstance());
  }

  public static String getDeviceId(Context context)
  {
    return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
  }

  public static long getTotalBytes()
  {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long blockSize = statFs.getBlockSize();
    return statFs.getBlockCount() * blockSize;
  }

  public static boolean isExternalStorageMounted()
  {
    return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
  }

  public static File getAppDirectory(Context context)
  {
    File directory;
    if (isExternalStorageMounted())
      directory = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.default_app_folder_name));
    else
      directory = context.getFilesDir();
    if ((directory != null) && (!directory.exists()))
      directory.mkdirs();
    return directory;
  }

  // -1: no network, 0: wifi or plain mobile, 1: wap, 2: ctwap
  public static int getNetworkType(Context context)
  {
    if (isAirplaneModeOn(context))
      return -1;
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Each NetworkInfo is null where the device has no such network or none is active.
    NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if ((wifi != null) && (wifi.getState() == NetworkInfo.State.CONNECTED))
      return 0;
    NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    if ((mobile != null) && (mobile.getState() == NetworkInfo.State.CONNECTED))
    {
      NetworkInfo active = connectivityManager.getActiveNetworkInfo();
      String extraInfo = active == null ? null : active.getExtraInfo();
      // The ctwap test must come second, because "ctwap" also contains "wap". Extra info "ctwap"
      // gives 2, "cmwap" gives 1, and an empty value gives 0.
      if ((!StringUtils.isEmpty(extraInfo)) && (extraInfo.toLowerCase().contains("wap")))
      {
        if (extraInfo.toLowerCase().contains("ctwap"))
          return 2;
        return 1;
      }
      return 0;
    }
    // Mobile is present but not connected, and Wi-Fi is not connected either.
    return -1;
  }
}
