/*
 * Checks the update package's download state through FileDownloader, for the fixed APK URL and the
 * app's download directory, and on Wi-Fi starts fetching the package in the background. A status
 * of 0 ends the check without calling MainActivity.afterUpdateCheck. Any other status calls it,
 * whatever the network.
 */
package app.ui.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.shengcaiagent.activity.MainActivity;

import app.sdk.common.util.CommonUtil;
import app.download.FileDownloader;
import app.task.TaskCallback;
import app.update.ui.AppUrls;

public class UpdateCheckTask implements TaskCallback {

	public final MainActivity activity;

	public UpdateCheckTask(MainActivity paramMainActivity)
	{
		activity = paramMainActivity;
	}

    //
	// 签名: execute()
	// 功能: 检查安装包下载状态, WIFI下在后台下载
	// 参数: 无
	// 返回: 无
	//
	@Override
	public void execute()
	{
		try {
			FileDownloader downloader = FileDownloader.getInstance(activity.activity);
			String path = CommonUtil.getDownloadDir(activity.activity).getAbsolutePath();
			int status = downloader.checkUpdate(activity.activity, AppUrls.APK_URL, path);
			if (status == 0)
			{
				// 状态为0时不做处理
			} else {
				// A package already on disk has its task removed before a new download is
				// considered.
				if (downloader.isDownloaded(activity.activity, AppUrls.APK_URL, path)) {
					downloader.removeTask(AppUrls.APK_URL);
				}
				ConnectivityManager connectManager = (ConnectivityManager) activity.activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
				// A missing active network counts as not Wi-Fi; the type name is upper-cased so
				// any casing matches WIFI.
				boolean isWifi = networkInfo != null && "WIFI".equals(networkInfo.getTypeName().toUpperCase());
				if (isWifi)
				{
					// WIFI下在后台下载安装包
					downloader.download(activity.activity, AppUrls.APK_URL, path);
					MainActivity.afterUpdateCheck(activity);
				} else {
					MainActivity.afterUpdateCheck(activity);
				}
			}
		} catch (Exception exception) {
			// An exception anywhere is printed, and afterUpdateCheck is then skipped.
			exception.printStackTrace();
		}
	}

	//
	// 签名: onProgress(int progress)
	// 功能: 进度变化处理
	// 参数: progress - 进度指示
	// 返回: 无
	//
	@Override
	public void onProgress(int progress)
	{

	}
}
