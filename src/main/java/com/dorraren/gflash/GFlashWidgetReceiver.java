/*
 * Toggles the flash when the home-screen widget's broadcast arrives. It first sets the widget
 * button image to match the state the flash is about to enter and pushes that image to every
 * GFlashWidget instance. It then switches the camera and the GFlashState flag.
 */
package com.dorraren.gflash;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

public class GFlashWidgetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.gflash_widget);
    	if (GFlashState.isFlashOn()) {
    		views.setImageViewResource(R.id.btnSwitch, R.drawable.btn_widget_off);
    		Log.e("GF:Image Set", "btb_widget_off SET " + GFlashState.flashOn);
    	} else {
    		views.setImageViewResource(R.id.btnSwitch, R.drawable.btn_widget_on);
    		Log.e("GF:Image Set", "btb_widget_on SET " + GFlashState.flashOn);
    	}
         
        // Update the widgets
        AppWidgetManager wm = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, GFlashWidget.class);  
        wm.updateAppWidget(widget, views);
        
        // Turning off is wrapped because FlashCamera.turnOff talks to the camera directly; turnOn
        // catches a failed open itself and logs it.
        if (GFlashState.isFlashOn()) {
        	try {
        		FlashCamera.turnOff();
                GFlashState.setFlashOn(false);
        	} catch (Exception e) {
        		Log.e("GF:", "Exception while turn off");
        	}
        } else {
        	FlashCamera.turnOn();
            GFlashState.setFlashOn(true);
        }
    }
}
