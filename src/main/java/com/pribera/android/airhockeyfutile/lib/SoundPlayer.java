/*
 * Plays short sound effects through a SoundPool and looping background music through a
 * MediaPlayer. It also tracks the music stream volume as a float. The constructor loads every
 * effect and reads the current and maximum stream volume. Effects play at volume/volumeMax, and
 * the volume steps write back to the system stream. After onDestroy the pool is gone, so no effect
 * can play.
 */
package com.pribera.android.airhockeyfutile.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
	
	MediaPlayer mediaPlayer = null;
	Context _context = null;
	private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    AudioManager  audioMgr = null;
    float volume;
    float volumeMax;
    
    public SoundPlayer(Context ctx){
    	this._context = ctx; 
    	mediaPlayer = null;
    	initSounds(ctx);
	}
    public void onDestroy(){
    	stopMusic();
    	if (soundPool != null) soundPool.release();
    	soundPool = null;        	
    	audioMgr = null;
    	soundPoolMap = null;
    }
    public void initSounds(Context context){
        // Up to four effects can sound at once.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>(); 
        
        // Keys are raw resource ids and values are the sample ids from load. Callers must pass one
        // of these keys, since an unmapped id unboxes null and throws.
        soundPoolMap.put( R.raw.sound_strike, soundPool.load(context, R.raw.sound_strike, 2) );
        soundPoolMap.put( R.raw.sound_ready, soundPool.load(context, R.raw.sound_ready, 5) );
        soundPoolMap.put( R.raw.sound_goal, soundPool.load(context, R.raw.sound_goal, 1) );
        soundPoolMap.put( R.raw.sound_won, soundPool.load(context, R.raw.sound_won, 1) );
        // The sound_lose key loads the sound_lose_futile file, so callers ask for sound_lose.
        soundPoolMap.put( R.raw.sound_lose, soundPool.load(context, R.raw.sound_lose_futile, 1) );
        soundPoolMap.put( R.raw.sound_sides, soundPool.load(context, R.raw.sound_sides, 2) );
        soundPoolMap.put( R.raw.sound_score, soundPool.load(context, R.raw.sound_score_futile, 1) );
        
        audioMgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeMax = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }            
    public void playEffect(int sound){
    	float vol = volume / volumeMax;
    	soundPool.play(soundPoolMap.get(sound), vol, vol, 1, 0, 1f);
    }
    /**
     * The factor is clamped to 0.4..1. For example, volume 6 of 15 with 0.2 gives 0.4*0.4=0.16.
     */
    public void playEffect(int sound, float volumePercent){
    	if(volumePercent>1)volumePercent=1;
    	if(volumePercent<0.4f)volumePercent=0.4f;
    	float vol = (volume / volumeMax)*volumePercent;
    	soundPool.play(soundPoolMap.get(sound), vol, vol, 1, 0, 1f);
    }
    public void stopMusic(){
    	if(mediaPlayer != null){
    		mediaPlayer.stop();
    		mediaPlayer.release();
    		mediaPlayer = null;    		
    	}
    }
    /**
     * Only one player exists at a time, so a call while music is playing is ignored until
     * stopMusic. If create returns null, nothing plays.
     */
    public void playMusic( int soundResource ){
    	if(mediaPlayer == null){
    		mediaPlayer = MediaPlayer.create(_context, soundResource);
	    	if(mediaPlayer != null){
	    		mediaPlayer.setLooping(true);
	    		mediaPlayer.start();
	    	}
    	}
	}    
    public void setStreamVolume(float newVolume){
    	volume = newVolume;
    	// The stream takes an int, so the fraction is dropped: 6.75 sets level 6 while volume
    	// keeps 6.75.
    	if(audioMgr != null)
			audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, (int)newVolume, 0);    	
    }
    public float getVolume(){
    	return volume;
    }
    /**
     * Each step is a twentieth of the maximum, capped at the top. With a maximum of 15 the step is
     * 0.75, so 6 becomes 6.75.
     */
    public void volumeUp(){
    	volume += volumeMax/20;
    	if(volume > volumeMax)volume = volumeMax;
    	setStreamVolume(volume);
    }
    public void volumeDown(){
    	volume -= volumeMax/20;
    	if(volume < 0)volume = 0;
    	setStreamVolume(volume);
    				
    }
    /**
     * Shows the volume as a whole percentage of the maximum, so 6.75 of 15 shows "45".
     */
    public String getVolumeDisplayValue(){        
        return String.valueOf((int)((volume*100)/volumeMax));
    }
}
