package com.dorraren.gflash;

import android.hardware.Camera;
import android.util.Log;

/**
 * Camera class
 *
 */
public final class FlashCamera {

	/**
	 * Single shared Camera. The static initializer tries to open it, and any failure leaves camera
	 * null.
	 */
	public static Camera camera = null;
	public static Camera.Parameters parameters;
	public static Camera.Parameters onParameters;
	public static Camera.Parameters offParameters;
    
	static {
		try {//check if there is camera
			camera = Camera.open();
	    	parameters = camera.getParameters();
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Turn on flash. This method does not
	 * change the flash state in GFlashState
	 */
	public static void turnOn() {
		if (camera != null) {
	        	        	
	        	parameters = camera.getParameters();
	        	parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		    camera.setParameters(parameters);
		    // startPreview follows setParameters so the torch mode set above takes effect.
		    camera.startPreview();
		    
		} else {
			try {
				// Reopen the camera released by turnOff, then recurse once into the non-null
				// branch. An open failure is only logged.
				openCamera();
				turnOn();
	    	}catch(RuntimeException e) {//open Camera failed
	    		Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
	    	}
		}
	}
	
	/**
     * Turn off the flash and release the camera. This method does not
     * change the flash state in GFlashState
     */
    public static void turnOff() {

		if (camera != null) {
	    	parameters = camera.getParameters();
	    	parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			camera.stopPreview();
			// Releasing lets other apps use the camera. The next turnOn or openCamera reopens it.
			camera.release();
			camera = null;
		}
	}
    
    /**
     * Open a new camera
     */
    public static void openCamera() {
    	// Does nothing if a camera is already held.
    	if (camera == null) {
			camera = Camera.open();
	    	parameters = camera.getParameters();
    	}
    }
    
    /**
     * Prepare new parameters
     */
    public static void prepareParameters() {
    	openCamera();
    	// Two separate Parameters copies, one torch and one off, let the strobe loop switch with
    	// setParameters alone on each cycle.
    	onParameters = camera.getParameters();//get previous parameters
    	offParameters = camera.getParameters();
    	onParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    	offParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);	    	
    }
    
    /**
     * Apply on parameters
     */
    public static void applyOnParameters() {
    	// Stays null until prepareParameters has run.
    	if (onParameters != null) {
    		camera.setParameters(onParameters);
    	}
    }
    
    /**
     * Apply off parameters
     */
    public static void applyOffParameters() {
    	if (offParameters != null) {
    		camera.setParameters(offParameters);
    	}
    }
}
