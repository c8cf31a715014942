/*
 * Sets up process-wide services when the Android application starts, before any activity runs. In
 * order, it enables crash reporting, installs logging and a timer factory, sets a default font
 * through a view-inflation interceptor, and stores the context, core object, image mapper and
 * picture utility in static holders.
 */
package com.prirario.circle;

import androidx.multidex.MultiDexApplication;

import com.prirario.circle.core.CoreApplication;
import com.prirario.circle.util.ImageKeyConverter;
import com.prirario.circle.util.PictureFileUtil;
import com.prirario.circle.util.SCRATCHTimerImpl;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.android.SCRATCHConfiguratorAndroid;
import com.dralanor.scratch.core.logging.AndroidLoggerService;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.viewmodel.android.BindingAdapterKt;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class PriraRioApplication extends MultiDexApplication
{
	private CoreApplication coreApplication;

	@Override
	public void onCreate()
	{
		super.onCreate();

		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

		SCRATCHLogger.setLoggerService(new AndroidLoggerService());
		// The anonymous configurator overrides only createNewTimerFactory, so timers obtained
		// through this configuration come from SCRATCHTimerImpl.Factory.
		SCRATCHConfiguration.configure(new SCRATCHConfiguratorAndroid()
		{
			@Override
			public SCRATCHTimer.Factory createNewTimerFactory()
			{
				return new SCRATCHTimerImpl.Factory();
			}
		});

		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(
						new CalligraphyConfig.Builder()
								.setDefaultFontPath(getString(R.string.font_cabin_regular))
								.setFontAttrId(R.attr.fontPath)
								.build()))
				.build());

		// Passes the application context rather than an activity, so the stored reference does not
		// keep any screen alive.
		ImageKeyConverter.setContext(getApplicationContext());

		// Kept in a field, so the core object stays reachable for as long as this application
		// instance lives.
		coreApplication = new CoreApplication(new BootstrapImpl(this));

		BindingAdapterKt.setImageMapper(new ImageResourceMapper());
		AndroidScope.get().addSingleton(PictureFileUtil.class, new PictureFileUtil());
	}


}
