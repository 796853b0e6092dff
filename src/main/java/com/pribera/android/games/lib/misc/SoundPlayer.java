/*
 * Plays short sound effects through a SoundPool and looping background music through a
 * MediaPlayer, both scaled by a music-stream level it keeps in volume against volumeMax. The
 * constructor runs initSounds, which builds the pool, the resource-to-sample map and the load
 * listener, and reads the current and maximum music stream level. An effect is loaded on its first
 * request and played by the listener once loaded, then played directly on later requests. volumeUp
 * and volumeDown move the level by one twentieth of the maximum and push it to the device stream
 * and any playing music through setStreamVolume.
 */
package com.pribera.android.games.lib.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {

	Context _context;
	MediaPlayer mediaPlayer = null;
	private SoundPool soundPool;
	
	private boolean bStartPlayingSound;
	/**
	 * Keys are raw resource ids and values are the sample ids SoundPool.load returned; a key being
	 * present means a load was started, not that it has finished.
	 */
	private HashMap<Integer, Integer> soundPoolMap;	
	AudioManager audioMgr;
	
	/**
	 * Level in device stream steps, 0..volumeMax, kept as a float so fractional steps from
	 * volumeUp and volumeDown add up.
	 */
	float volume;
	float volumeMax;

	boolean isInitialized;
	
	public SoundPlayer(Context ctx)
	{
		_context = ctx;
		mediaPlayer = null;	
		bStartPlayingSound = false;
		initSounds(ctx);
		
		isInitialized = true;
	}
	
	public void onDestroy()
	{
		stopMusic();
		if( soundPool != null )
		{
			soundPool.release();
		}
		soundPool = null;
		audioMgr = null;
    	
		soundPoolMap.clear();
		
	}
	
	public void addSound(int idx, int priority)
	{
		// load returns the sample id at once while loading runs in the background.
		soundPoolMap.put(idx, soundPool.load(_context, idx, priority));
	}
	
    @SuppressLint("UseSparseArrays")
	public void initSounds(Context context) {
    	// At most six effects sound at once, all on the music stream.
    	soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 100);
    	soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
    	/**
    	 * Plays a sound as soon as it has finished loading.
    	 */
		    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		    	// A status of 0 means the sample loaded successfully.
		    	if( status == 0 )
		    	{
	            if(bStartPlayingSound)
	            {
	                float streamVolumeCurrent = (float) volume;
	                float streamVolumeMax = (float) volumeMax;
	                // For example, level 10 of 15 gives 0.67 on both channels; the per-call level
	                // from playEffect(int, float) is not used here, so the first play of a sound
	                // always uses the full stream ratio.
	                float volume = streamVolumeCurrent / streamVolumeMax ;
	                soundPool.play(sampleId, volume, volume, 1, 0, 1f);
	            }
		    	}
	        }
    	});
    	
    	soundPoolMap = new HashMap<Integer, Integer>(); 
    	audioMgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    	
        // Get current volume
        volume = (float) audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        //Get maximum volume
        volumeMax = (float) audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);        	
    }

    
    public void playEffect(int idx) {
    	// isInitialized is set only after initSounds has finished in the constructor.
    	if(isInitialized)
    	{
        if(idx < 0)
    		return;
        float streamVolumeCurrent = (float) volume;
        float streamVolumeMax = (float) volumeMax;
        float vol = streamVolumeCurrent / streamVolumeMax ;
        playOrLoad(idx, vol);
    	}
    }

    // A first request only starts the load; the load listener plays it when loading completes,
    // at the stream level.
    private void playOrLoad(int idx, float vol) {
        bStartPlayingSound = true;
        if (!soundPoolMap.containsKey(idx)) {
            addSound(idx, 1);
        } 
        else
        {
        	soundPool.play(soundPoolMap.get(idx), vol, vol, 1, 0, 1f);
        }
    }


    public void playEffect(int idx, float newVolume) {
    	if( isInitialized )
    	{
	    	if(idx < 0) {
				return;
			}
			// Clamps the caller's level to 0.4..1; for example 0.2 becomes 0.4, and at stream
			// level 10 of 15 the final volume is 0.67 × 0.4 ≈ 0.27.
			if (newVolume > 1.0f) {
				newVolume = 1.0f;
			}
			if (newVolume < .4f) {
				newVolume = .4f;
			}

	        float streamVolumeCurrent = (float) volume;
	        float streamVolumeMax = (float) volumeMax;
	        float vol = streamVolumeCurrent / streamVolumeMax ;
	        vol *= newVolume;
	        playOrLoad(idx, vol);
    	}
    }

    
    public void stopMusic()
    {
    	if(isInitialized && mediaPlayer != null)
    	{
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
    	}
    }
    
    public void playMusic(int resID)
	{
		// Only one track plays at a time; while music is playing this does nothing, so stopMusic
		// must run first to switch tracks.
		if(isInitialized && mediaPlayer == null)
		{
			mediaPlayer = MediaPlayer.create(_context, resID);
			if(mediaPlayer != null)
			{
				// MediaPlayer volume is taken as a 0..1 scale: the stream step over its maximum,
				// times 0.85.
				mediaPlayer.setVolume(volume / volumeMax * .85f, volume / volumeMax * .85f);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
		}
	}
	
    public void setStreamVolume(float _volume)
	{
		if(isInitialized)
		{
			// -1 re-reads the device's current level instead of setting a new one.
			if( _volume == -1 )
			{
		        volume = (float) audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			else
			{
				volume = _volume;
			}
			
			if(audioMgr != null)
			{
				// The device takes whole steps, so 7.5 becomes 7, while volume keeps 7.5.
				audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
			}
			
			if( mediaPlayer != null )
			{
				mediaPlayer.setVolume(volume / volumeMax * .85f, volume / volumeMax * .85f);
			}
		}
	} 
    
    public float getVolume()
    {
    	return volume;
    }
    public float getVolumeMax()
    {
    	return volumeMax;
    }

    
    public void volumeUp()
    {
    	// For example, with a maximum of 15 the step is 0.75, so 14.5 becomes 15.25 and is clamped
    	// to 15.
    	volume += (volumeMax / 20.0f);
    	if (volume > volumeMax) {
    		volume = volumeMax;
    	}
    	setStreamVolume(volume);
    }

    public void volumeDown()
    {
    	if(isInitialized)
    	{
        	volume -= (volumeMax / 20.0f);
        	if( volume < 0 )
        	{
        		volume = 0;
        	}
			setStreamVolume(volume);
			
    	}
    }
    
    public String getVolumeDisplayValue()
    {
    	// For example, 7.5 of 15 gives "50".
    	return String.valueOf((int) ((volume * 100.0f) / volumeMax));
    }
}
