/*
 * Sets up process-wide state once at application start. onCreate loads preferences and resets the
 * offer-related values to zero, empty and false, installs the database helper, clears the
 * installing receiver's fragment, configures the shared image loader and finally stores the
 * application context for the static getter. onTerminate releases the helper that onCreate
 * installed.
 */
package android.com.sidheinteractive.sif.DR;

import android.app.Application;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class CWThreeApplication extends Application {
	/**
	 * Assigned as the last step of onCreate, so getAppContext returns null if called before that
	 * point.
	 */
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AppPrefs.initPreferences(this);
		// These offer counters and flags are reset on every process start, not carried over from
		// the previous run.
		AppPrefs.setCountDownloadOffer(0);
		AppPrefs.setPackagerOffer("");
		AppPrefs.setStartMoreCoinsOffer(false);


		HelperFactory.setHelper(getApplicationContext());
		AppPrefs.setNameFragment("");
        AppInstallingReceiver.setFragment(null);

		initImageLoader(this);

		appContext = getApplicationContext();

	}

	@Override
	public void onTerminate() {
		HelperFactory.releaseHelper();
		super.onTerminate();

	}

	private void initImageLoader(Context context) {
		// Disk cache files are named by the MD5 of the image URI and capped at 50 * 1024 * 1024 =
		// 52,428,800 bytes. LIFO ordering serves the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// This initializes the singleton that AppWallAdapter later uses through
		// ImageLoader.getInstance().displayImage.
		ImageLoader.getInstance().init(config);
	}
}
