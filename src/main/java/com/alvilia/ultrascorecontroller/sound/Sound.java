/*
 * Plays short UI sounds through one SoundPool held in a static singleton: Initialize() creates it
 * and loads the click sound, and Finalize() releases the pool and clears Instance. The click sound
 * and other sounds each have their own on/off switch, and other sounds start off.
 */
package com.alvilia.ultrascorecontroller.sound;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

import com.alvilia.ultrascorecontroller.R;

import java.util.HashMap;
import java.util.Map;

public class Sound {

	public static Sound Instance = null;
	private Map<Integer, Integer> mSoundMap = null;
	private Activity mActivity = null;
	private SoundPool mSoundPool = null;
	private boolean mEnableClickSound = true;
	private int mClickSoundID = -1;
	private boolean mEnableSound = false;
		
	/*
	 * Initialize sound player.
	 */
	public static void Initialize(Activity pActivity)
	{
		if(Instance == null)
			Instance = new Sound(pActivity);
	}
	
	public static void Finalize()
	{
		if(Instance != null)
		{
			Instance.mSoundPool.release();
			Instance.mSoundPool = null;
		}
		Instance = null;
	}
	
	private Sound(Activity pActivity)
	{
		mActivity = pActivity;
		mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC); // when the volume change then only apply music

		// At most one stream plays at a time, on the music stream.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundPool.setOnLoadCompleteListener(mLoadCompleteListener);
		mSoundMap = new HashMap<Integer, Integer>();
		mClickSoundID = mSoundPool.load(mActivity, R.raw.click,1); 
	}
	
	public void SetEnableClickSound(boolean pEnableClickSound)
	{
		mEnableClickSound = pEnableClickSound;
	}
	
	private SoundPool.OnLoadCompleteListener mLoadCompleteListener = new SoundPool.OnLoadCompleteListener(){
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId,
				int status) {
			// The click is loaded at startup and must not play then; any other sample plays as
			// soon as it finishes loading, which is how a first PlaySound() call is heard.
			if(sampleId == mClickSoundID)
				return;
			else
				mSoundPool.play(sampleId, 1, 1, 1, 0, 1f);
		}
		
	};
	
	public void PlayClickSound()
	{
		if(mEnableClickSound == false)
			return;
		mSoundPool.play(mClickSoundID, 1, 1, 1, 0, 1);
	}

	public void SetEnableSound(boolean pEnableSound)
	{
		mEnableSound = pEnableSound;
	}

	public void PlaySound(int pResId)
	{
		if(mEnableSound == false)
			return;
		// Resource ids map to loaded sample ids, so each resource is loaded only once and later
		// calls play the cached sample directly.
		Integer tSoundId = mSoundMap.get(pResId);
		if(tSoundId == null)
		{
			tSoundId = mSoundPool.load(mActivity, pResId,1);
			mSoundMap.put(pResId, tSoundId);
		}
		else
		{
			mSoundPool.play(tSoundId, 1, 1, 1, 0, 1);
		}
	}
		
}
