/*
 * Full-screen light screen driven by fling gestures: horizontal flings cycle the background
 * through a colour list, and vertical flings set the system screen brightness to its minimum or
 * maximum. onCreate records the current system brightness in GFlashState, and onPause and onStop
 * write that saved value back, so brightness changed by flings lasts only while the activity is in
 * front. Touch events go through a GestureDetector, which calls back into this class's listener
 * methods.
 */
package com.dorraren.gflash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class BrightnessActivity extends Activity implements OnGestureListener{

	GestureDetector gestureDetector;
	/**
	 * Position in the colour cycle used by colorForIndex; starts at 1, which maps to white.
	 */
	private int colorIndex = 1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	//remove title bar and keep the screen on
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
        super.onCreate(savedInstanceState);
        
        gestureDetector = new GestureDetector(this);
        
        setContentView(R.layout.activity_brightness);
        
        // Look up the AdView as a resource and load a request.
	    AdView adView = findViewById(R.id.adView);
	    adView.loadAd(new AdRequest.Builder().build());
	    
	    //initialize brightness
	    try {
		    // Overwrites the value saved in GFlashState on each creation; if the setting is
		    // missing, the stack trace is printed and the previous value is kept.
		    int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		    GFlashState.setBrightness(brightness);
	    } catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
    }

	@Override
    public boolean onTouchEvent(MotionEvent event){
        // Every touch goes to the detector, which calls onFling and the other callbacks below; its
        // result is returned as whether the event was handled.
        return this.gestureDetector.onTouchEvent(event);
    }
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Change background color or brightness by flinging
	 */
	@Override
	public boolean onFling(MotionEvent first, MotionEvent last, float velocityX, float velocityY) {
		View layout = findViewById(R.id.bright_bg);
		try {
			// Displacement in pixels from the first to the last event. The larger axis decides
			// whether the fling is horizontal or vertical, and both distance and velocity must
			// exceed 100 for anything to happen.
			float v = last.getY() - first.getY();
			float h = last.getX() - first.getX();
			if (Math.abs(h) > Math.abs(v)) {//horizontal
				if ((Math.abs(h) > 100) && (Math.abs(velocityX) > 100)) {
					
					//swap background color
					if (h > 0) {//swipe right
						// Swipe right steps backwards and wraps from 1 to 7; for example 3 becomes
						// 2, 2 becomes 1 (white), and 1 becomes 7 (cyan).
						if (colorIndex == 1) {
							colorIndex = 7;
						} else if (colorIndex == 8){
							colorIndex = 1;
						} else {
							colorIndex --;
						}
						
						layout.setBackgroundColor(colorForIndex(colorIndex));
						
					} else {//swipe left
						// Swipe left steps forwards and wraps from 7 to 1; for example 1 becomes 2
						// (red), 6 becomes 7, and 7 becomes 1.
						if (colorIndex == 0) {
							colorIndex = 7;
						} else if (colorIndex == 7) {
							colorIndex = 1;
						} else {
							colorIndex ++;
						}
						
						layout.setBackgroundColor(colorForIndex(colorIndex));
					}
				}
				
			} else { //vertical change brightness
				if ((Math.abs(v) > 100) && (Math.abs(velocityY) > 100)) {
					if (v > 0) {//swipe down
						// Swipe down writes the minimum brightness 0 and swipe up writes 255; a
						// refused settings write throws and is caught below.
						Settings.System.putInt(getContentResolver(),
		                        Settings.System.SCREEN_BRIGHTNESS, 0);
					} else {//swipe up
						Settings.System.putInt(getContentResolver(),
		                        Settings.System.SCREEN_BRIGHTNESS, 255);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns true even when the fling was too short or too slow to act on.
		return true;
	}

	/**
	 * Returns the background color for an index
	 */
	private static int colorForIndex(int index) {
		// Indexes outside 2..7, including 1, fall through to white.
		int color = Color.WHITE;
		
		switch(index) {
		case 2: color = Color.RED;
			break;
		case 3: color = Color.GREEN;
			break;
		case 4: color = Color.BLUE;
			break;
		case 5: color = Color.YELLOW;
			break;
		case 6: color = Color.MAGENTA;
			break;
		case 7: color = Color.CYAN;
			break;
		}
		return color;
		
	}

	@Override
	public void onLongPress(MotionEvent e) {			
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
	@Override
	protected void onStop() {
		// Restores the brightness saved on creation; the float is truncated to int.
		Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, (int) GFlashState.getBrightness());
		super.onStop();
	}

	@Override
    protected void onPause() {
		Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, (int) GFlashState.getBrightness());
		super.onPause();
    }
}
