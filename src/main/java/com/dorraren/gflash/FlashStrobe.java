package com.dorraren.gflash;

/**
 * Class for strobe flash animation
 */
public final class FlashStrobe implements Runnable {

    /**
     * Lazily created singleton, first requested from MainActivity.onCreate on the UI thread.
     */
    private static FlashStrobe instance;
    
    public volatile boolean stopRequested = false; //flag for stopping flash
    public volatile boolean running = false;
    public volatile int periodMs = 900;
    public volatile int defaultDelayMs = 500;
    public volatile String statusMessage = ""; 

    public static FlashStrobe getInstance() {
    	if (instance == null) {
    		instance = new FlashStrobe();
    		return instance;
    		
    	} else {
    		return instance;
    	}
    }

	@Override
	public final void run()
    {
		// Only one loop runs at a time. A thread started while another is running exits without
		// doing anything.
		if (!running) {
            stopRequested = false;
            running = true;
            
            FlashCamera.prepareParameters();

            while (!stopRequested) {
                try {
                    // flash on
                    FlashCamera.applyOnParameters();
					// Each half-period is periodMs / blinkLevel ms. For example, 900 / 3 gives 300
					// ms on and 300 ms off. Level 0 (steady light) waits periodMs.
					Thread.sleep(periodMs/Math.max(GFlashState.blinkLevel, 1));
                    
                    // flash off
                    if (GFlashState.blinkLevel != 0) {//non-straight flash
                    	FlashCamera.applyOffParameters();
					}
                    Thread.sleep(periodMs/Math.max(GFlashState.blinkLevel, 1));
                    
                }
                catch (InterruptedException e)
                {
                    // ignored; the loop keeps running until a stop is requested
                }
                catch (RuntimeException e)
                {
                    // Any RuntimeException, including camera errors, ends the loop and leaves a
                    // message in statusMessage.
                    stopRequested = true;
                    statusMessage = "Error setting camera flash status. Your device may be unsupported.";                        
                }
            }
            
            running = false;
            // The flag is reset so the next start is not stopped immediately.
            stopRequested = false;
        }
    }
}
