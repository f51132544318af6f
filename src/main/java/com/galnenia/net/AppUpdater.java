/*
 * Downloads and checks app updates against the server. checkVersion fetches version info through
 * the inherited request helpers, stores the force version, check time, release notes and APK URL,
 * and rates the update with compareVersions. downloadApk streams the APK into the app directory
 * via writeStreamToFile and keeps it only if hasMatchingSignature finds the same package and
 * certificates as the installed app. One lazily created instance is shared, and the static
 * releaseNotes is overwritten on each successful check.
 */
package com.galnenia.net;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.galnenia.R;
import com.galnenia.app.AppApplication;
import com.galnenia.entity.AppVersion;
import com.galnenia.http.HttpResponse;
import com.galnenia.task.TaskResult;
import com.galnenia.task.impl.ProgressListener;
import com.galnenia.util.DeviceUtils;
import com.galnenia.util.PathUtil;
import com.galnenia.util.StreamUtils;
import com.galnenia.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.NameValuePair;

/**
 * For app update(APK)
 */
public class AppUpdater extends BaseRequest
{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AppUpdater	instance;

	/**
	 * Write APK content from stream then notify progress update
	 * @param outputFile file to be stored
	 */
	private boolean writeStreamToFile(InputStream is, File outputFile, ProgressListener listener)
	{
		// Copies in 1024-byte chunks, flushing and reporting the running byte total after each
		// one; a null stream leaves the result false, and any exception also returns false once
		// the output is closed.
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int count = 0;
		int downloadedSize = 0;
		FileOutputStream output = null;
		boolean downloadComplete = false;
		try
		{
			if (outputFile.exists())
				outputFile.delete();
			output = new FileOutputStream(outputFile);
			if (is != null && output != null)
			{
				while ((count = is.read(buffer)) != -1)
				{
					output.write(buffer, 0, count);
					output.flush();
					downloadedSize += count;
					if (listener != null)
						listener.onProgress(downloadedSize);
				}
				downloadComplete = true;
			}
		}
		catch (Exception e)
		{
			downloadComplete = false;
		}
		finally
		{
			StreamUtils.closeOutputStream(output);
		}
		return downloadComplete;
	}

	/**
	 * Check that the APK belongs to this app and is signed with the same certificates as the installed app
	 */
	private boolean hasMatchingSignature(File apkFile)
	{
		try
		{
			// Reads the signatures stored in the APK file and rejects it if there are none or if
			// its package name differs from this app's.
			PackageManager pm = getContext().getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !getContext().getPackageName().equals(archiveInfo.packageName))
				return false;
			PackageInfo installedInfo = pm.getPackageInfo(getContext().getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Both certificate lists become HashSets, so order and duplicates do not matter; any
			// exception while reading package info gives false.
			return installedInfo.signatures != null
					&& new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
							.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private AppUpdater()
	{
		
	}

	public static AppUpdater getInstance()
	{
		if (instance == null)
		{
			instance = new AppUpdater();
		}
		return instance;
	}

	/**
	 * version(a.b.c)
	 * @return 2=>force update 1=>suggest update 0=>no update
	 */
	public int compareVersions(String lastVersion, String forceVersion)
	{
		// Used as the local version only if this app's package info cannot be found.
		String localVersion = "1.0.0";

		int updateType = 0;

	    try {
	        PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
	        localVersion = pInfo.versionName;

	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    
	    try
		{
			// Any empty input gives 0. Parts are compared numerically from the major number down,
			// and a part is compared only when both versions have it. Example: local 1.2.3, force
			// 1.2.0, last 1.3.0: the force check stops at 3 > 0, then the suggest check finds
			// minor 2 < 3 and returns 1.
			if (!StringUtils.isEmpty(lastVersion) && !StringUtils.isEmpty(localVersion)
					&& !StringUtils.isEmpty(forceVersion))
			{
				String[] lastSplit = lastVersion.split("\\.");
				String[] localSplit = localVersion.split("\\.");
				String[] forceSplit = forceVersion.split("\\.");
				if (lastSplit.length >= 1 && localSplit.length >= 1 && forceSplit.length >= 1)
				{
					// check force version first
					if (Integer.parseInt(localSplit[0]) < Integer.parseInt(forceSplit[0]))
						updateType = 2;
					else if (Integer.parseInt(localSplit[0]) == Integer.parseInt(forceSplit[0]))
					{
						if (localSplit.length > 1 && forceSplit.length > 1
								&& Integer.parseInt(localSplit[1]) < Integer.parseInt(forceSplit[1])) // a == a1 && b < b1
							updateType = 2;
						else if (localSplit.length > 1 && forceSplit.length > 1
								&& Integer.parseInt(localSplit[1]) == Integer.parseInt(forceSplit[1]))
						{
							if (localSplit.length > 2 && forceSplit.length > 2
									&& Integer.parseInt(localSplit[2]) <= Integer.parseInt(forceSplit[2])) // a == a1 && b == b1 && c <= c1
								updateType = 2;
						}
					}

					// not a forced update: check whether an update is suggested
					if (updateType != 2)
					{
						if (Integer.parseInt(localSplit[0]) < Integer.parseInt(lastSplit[0]))
							updateType = 1;
						else if (Integer.parseInt(localSplit[0]) == Integer.parseInt(lastSplit[0]))
						{
							if (localSplit.length > 1 && lastSplit.length > 1
									&& Integer.parseInt(localSplit[1]) < Integer.parseInt(lastSplit[1])) // a == a1 && b < b1
								updateType = 1;
							else if (localSplit.length > 1 && lastSplit.length > 1
									&& Integer.parseInt(localSplit[1]) == Integer.parseInt(lastSplit[1]))
							{
								if (localSplit.length > 2 && lastSplit.length > 2
										&& Integer.parseInt(localSplit[2]) < Integer.parseInt(lastSplit[2])) // a == a1 && b == b1 && c < c1
									updateType = 1;
								else
									updateType = 0;
							}
							else
								updateType = 0;
						}
						else
							updateType = 0;
					}
				}
				else
					updateType = 0;
			}
			else
				updateType = 0;
		}
		catch (NumberFormatException e)
		{
			// A part that is not a plain number makes the whole result 0.
			updateType = 0;
		}
		return updateType;
	}
	
	/**
	 * Returns true when the local version is not newer than apkVersion, so equal versions count
	 * too, and so does a match on major and minor when either side has no third part. Example:
	 * local 1.2 against 1.2.5 gives true; local 2.0.0 against 1.9.9 gives false at the first part.
	 */
	public static boolean isLocalVersionOlder(String apkVersion) {

		String localVersion = "1.0.0";

	    try {
	        PackageInfo pInfo = AppApplication.getAppContext().getPackageManager().getPackageInfo(AppApplication.getAppContext().getPackageName(), 0);
	        localVersion = pInfo.versionName;

	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    boolean isOlder = false;
	    String[] localSplit = localVersion.split("\\.");
		// apkVersion must not be null, since it is split outside the try block.
		String[] apkSplit = apkVersion.split("\\.");
		try
		{
			if (Integer.parseInt(localSplit[0]) < Integer.parseInt(apkSplit[0]))
				isOlder = true;
			else if (Integer.parseInt(localSplit[0]) == Integer.parseInt(apkSplit[0]) && localSplit.length > 1
					&& apkSplit.length > 1)
			{
				if (Integer.parseInt(localSplit[1]) < Integer.parseInt(apkSplit[1])) // a == a1 && b < b1
					isOlder = true;
				else if (Integer.parseInt(localSplit[1]) == Integer.parseInt(apkSplit[1]))
				{
					if (localSplit.length <= 2 || apkSplit.length <= 2
							|| Integer.parseInt(localSplit[2]) <= Integer.parseInt(apkSplit[2])) // a == a1 && b == b1 && c <= c1
						isOlder = true;
					else
						isOlder = false;
				}
				else
					isOlder = false;
			}
			else
				isOlder = false;
		}
		catch (NumberFormatException e)
		{
			isOlder = false;
			e.printStackTrace();
		}
		return isOlder;
	}

	/**
	 * @param url
	 *            APK url
	 */
	public TaskResult downloadApk(String url, ProgressListener progressListener)
	{
		// Status -1 with a message for an empty URL or a failed write or signature check, -3 with
		// the exception for any thrown error, and 1 with the APK's absolute path on success.
		TaskResult result = new TaskResult();
		if (StringUtils.isEmpty(url))
		{
			result.setStatus(-1);
			result.setMessage("安装文件URL为空");
		}
		else
		{
			InputStream is = null;
			try
			{
				HttpResponse response = AppApplication.getHttpClient().download(url);
				// The listener gets the total as an int before any bytes are read, then running
				// totals from writeStreamToFile; the length is negative when the server gives
				// none.
				if (progressListener != null)
					progressListener.onTotalSize((int) response.getEntity().getContentLength());
				is = response.getInputStream();
				// The APK is named after the app's display name plus .apk in the app directory, so
				// each download replaces the previous file.
				File apkFile = new File(DeviceUtils.getAppDirectory(getContext()), getContext().getString(
						R.string.app_name)
						+ ".apk");
				if (writeStreamToFile(is, apkFile, progressListener) && hasMatchingSignature(apkFile))
				{
					result.setStatus(1);
					result.setData(apkFile.getAbsolutePath());
				}
				else
				{
					// Removes a partial or mismatched APK so it does not stay on disk.
					if (apkFile.exists())
						apkFile.delete();
					result.setStatus(-1);
					result.setMessage("安装文件下载失败，请稍后再试");
				}
			}
			catch (Exception e)
			{
				result.setStatus(-3);
				result.setException(e);
			}
			finally
			{
				StreamUtils.closeInputStream(is);
			}
		}
		return result;
	}

	public TaskResult checkVersion()
	{
		TaskResult result = new TaskResult();
		// A GET to get_version_info with no parameters; the whole data object is parsed into the
		// shared AppVersion instance.
		TaskResult taskResult = requestParsed("get_version_info", new ArrayList<NameValuePair>(), true,
				AppVersion.getInstance(), "");
		try
		{
			if (taskResult.getStatus() == 1 && taskResult.getData() != null)
			{
				// The fetched info becomes the app-wide version, and its force version, check
				// time, tips and URL are saved before the comparison.
				AppVersion versionInfo = (AppVersion) taskResult.getData();
				AppApplication.appVersion = versionInfo;
				PathUtil.saveForceVersion(versionInfo.forceVersionNo);
				PathUtil.saveLastCheckTime(System.currentTimeMillis());
				String remoteVersion = versionInfo.lastVersionNo;
				String forceVersion = versionInfo.forceVersionNo;
				// Semicolons in the tips become line breaks, and literal backslash-n pairs from
				// the server become real newlines.
				releaseNotes = versionInfo.updateTips.replace(";", "\r\n");
				releaseNotes = releaseNotes.replace("\\n", "\n");
				PathUtil.saveUpdateTips(releaseNotes);
				PathUtil.saveAppUrl(versionInfo.appUrl);
				int versionCodeDiff = compareVersions(remoteVersion, forceVersion);
				// The update type is also written onto the shared AppVersion object.
				versionInfo.versionCode = versionCodeDiff;
				result.setStatus(1);
				result.setData(versionCodeDiff);
			}
			else
			{
				// A failed request gives status -1 and data -1.
				result.setStatus(-1);
				result.setData(-1);
			}
		}
		catch (Exception e)
		{
			// Any exception here, such as missing update tips, is reported as a successful check
			// with no update.
			result.setStatus(1);
			result.setData(0);
		}
		return result;
	}
	/**
	 * Release notes prepared by checkVersion; empty until a check succeeds.
	 */
	public static String releaseNotes = "";
}
