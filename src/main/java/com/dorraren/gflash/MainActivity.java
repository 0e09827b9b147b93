/*
 * Main screen with an on/off switch, a mute button and a blink-rate seek bar; their click and
 * change handling lives in separate listener classes that call back into this activity's
 * package-level fields and helpers. The flash state lives in GFlashState and is mirrored onto both
 * the switch image and the home-screen widget. Across the lifecycle it captures the system
 * brightness once and restores the mute preference, then opens the camera on start. On pause it
 * writes back the brightness and turns the flash off, relights it on restart if it had been on,
 * and on stop saves the mute preference and releases an idle camera.
 */
package com.dorraren.gflash;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class MainActivity extends Activity {
    SurfaceView preview;
    SurfaceHolder previewHolder;
    ImageButton switchButton;
    ImageButton volumeButton;
    SeekBar rateBar;
    TextView rateLabel;
    Thread flashThread;
    FlashStrobe flashStrobe;
    MediaPlayer mediaPlayer;
    
    boolean launchBrightness;//if app is launching for brightness control
    
    /**
	 * Turn off flash and update buttons and play switch sound.
	 * Does nothing when the flash is already off.
	 */
	final void turnOffFlash() {
		// The flag is cleared before updateButtons and playSwitchSound because both read it;
		// clearing it afterwards would show the on image and play the on sound.
		if (GFlashState.isFlashOn()) {
			GFlashState.setFlashOn(false);
			updateButtons();
			playSwitchSound();
			FlashCamera.turnOff();
		}
	}
    
    /**
     * Replaces the image on every instance of GFlashWidget with a freshly built RemoteViews
     * holding just this image.
     */
    private void updateWidgetImage(int imageID) {
        AppWidgetManager wm = AppWidgetManager.getInstance(this);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.gflash_widget);
        ComponentName widget = new ComponentName(this, GFlashWidget.class);

        views.setImageViewResource(R.id.btnSwitch, imageID);
         
        // Update the widgets
        wm.updateAppWidget(widget, views);
    }
    
    /**
	 * Play switch sound for the current flash state, silenced when muted.
	 */
	final void playSwitchSound() {
		if (GFlashState.isFlashOn()) {
			mediaPlayer = MediaPlayer.create(this, R.raw.light_switch_on);
		} else {
			mediaPlayer = MediaPlayer.create(this, R.raw.light_switch_off);
		}
		
		// Muted playback still starts, at zero volume, so the completion listener still runs and
		// releases the player.
		if (GFlashState.isMuted()) {
			mediaPlayer.setVolume(0.0f, 0.0f);
		}
		
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		mediaPlayer.start();
	}

    /**
     * Keeps the in-app switch and the home-screen widget showing the same state; call it after
     * each change to flashOn.
     */
    final void updateButtons() {
    	if (GFlashState.isFlashOn()) {
    		switchButton.setImageResource(R.drawable.btn_switch_on);
    		updateWidgetImage(R.drawable.btn_widget_on);
    	} else {
    		switchButton.setImageResource(R.drawable.btn_switch_off);
    		updateWidgetImage(R.drawable.btn_widget_off);
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	//remove title bar and keep the screen on
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        //initialize brightness
        try {
		    // The system brightness is captured only on the first creation in this process, so
		    // later recreations don't overwrite the value that gets restored.
		    if (!GFlashState.initialized) {
		    	int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		    	GFlashState.setBrightness(brightness);
		    	String mode = Settings.System.getString(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		    	Log.e("BRIGHT", mode);
		    	GFlashState.initialized = true;
		    }
	    } catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
        
        preview = findViewById(R.id.preview);
        previewHolder = preview.getHolder();
        switchButton = findViewById(R.id.btnSwitch);
        volumeButton = findViewById(R.id.btnVolume);
        rateBar = findViewById(R.id.seekBar);
        rateLabel = findViewById(R.id.textView2);
        rateLabel.setText("0");
        // Look up the AdView as a resource and load a request.
	    AdView adView = findViewById(R.id.adView);
	    adView.loadAd(new AdRequest.Builder().build());
	    
	    // Mute is persisted under "isMute" in the private "GFlashPreference" file, and
	    // written back in onStop.
	    SharedPreferences settings = getSharedPreferences("GFlashPreference", MODE_PRIVATE);
	    boolean isMuted = settings.getBoolean("isMute", false);
	    GFlashState.setMuted(isMuted);
	    
	    if (GFlashState.isMuted()) {
	    	volumeButton.setImageResource(R.drawable.btn_volume_off);
        } else {
        	volumeButton.setImageResource(R.drawable.btn_volume_on);
        }
	    
		// finish does not return early, so the rest of onCreate still runs after launching
		// BrightnessActivity.
		if (launchBrightness) {
			startActivity(new Intent(getApplicationContext(), BrightnessActivity.class));
			finish();
		}
		
		updateButtons();
		flashStrobe = FlashStrobe.getInstance();
        
        // Each listener gets this activity so it can reach its buttons, flashStrobe and
        // flashThread.
        switchButton.setOnClickListener(new SwitchClickListener(this));
        
        volumeButton.setOnClickListener(new VolumeClickListener(this));
        
        rateBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }
    
    @Override
	protected void onDestroy() {
    	
		super.onDestroy();
		
		// Writes back the brightness captured at start-up, then turns the flash off and updates
		// the widget so it shows off after the activity is gone.
		Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, (int) GFlashState.getBrightness());
		
		FlashCamera.turnOff();
		GFlashState.setFlashOn(false);
		updateButtons();
	}
    
    @Override
    protected void onPause() {
    	Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, (int) GFlashState.getBrightness());
		
    	// turnOffFlash also updates the buttons and plays the off sound; resumeFlash records
    	// whether to relight the flash later.
    	if (GFlashState.flashOn) {
    		turnOffFlash();
    		GFlashState.resumeFlash = true;
    		
    	} else {
    		GFlashState.resumeFlash = false;
    	}

        super.onPause();
    } 
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// onRestart runs only when returning from a stop, before onStart; a pause that ends
    	// without a stop leaves the flash off.
    	if (GFlashState.resumeFlash) {
    		FlashCamera.turnOn();
	    	GFlashState.setFlashOn(true);
    	}
   		updateButtons();	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	updateButtons();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	try {
    		// Camera.open throws a RuntimeException when the camera is unavailable, so a failure
    		// here is only logged.
    		FlashCamera.openCamera();
    		updateButtons();
    	} catch(RuntimeException e) {//open Camera failed
    		Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
    	}
    }
    
    @Override
    protected void onStop() {
    	SharedPreferences settings = getSharedPreferences("GFlashPreference", MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putBoolean("isMute", GFlashState.isMuted());
    	// commit writes synchronously, so the mute choice is saved before the activity stops.
    	editor.commit();
    	// Release the camera that onStart opened, so other apps can use it while this is hidden.
    	if (!GFlashState.isFlashOn()) {
    		FlashCamera.turnOff();
    	}
    	
    	super.onStop();
    }

}
