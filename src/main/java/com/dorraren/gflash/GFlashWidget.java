/*
 * Binds a tap on every placed widget's button to a broadcast aimed at GFlashWidgetReceiver
 * whenever the home screen asks for an update.
 */
package com.dorraren.gflash;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen torch switch. A tap on the widget's button is handed on to GFlashWidgetReceiver,
 * which toggles the torch and swaps the widget image.
 */
public class GFlashWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.gflash_widget);
		Intent intent = new Intent(context, GFlashWidgetReceiver.class);
		// Request code 0 and an intent with no extras give every widget one shared PendingIntent.
		// FLAG_IMMUTABLE stops the sender from filling in the intent.
		views.setOnClickPendingIntent(R.id.btnSwitch,
				PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		// A single RemoteViews covers all the ids passed in.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
