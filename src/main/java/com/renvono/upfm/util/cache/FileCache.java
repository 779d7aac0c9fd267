/*
 * Singleton cache that writes values under the app's external cache directory, one file per key,
 * using Java object serialization. getFileCache creates the instance once and then calls
 * isLoadCache, which keeps retrying loadCache until SDCardUtil reports the card available and
 * supplies the directory. setObject and getObject read and write those files. remove deletes key
 * files, and clear removes the keys listed in Constant.CLEAR_CACHE_LIST. Separately, the avatar
 * and photo temp directories are deleted recursively through removeDir.
 */
package com.renvono.upfm.util.cache;

import android.content.Context;

import com.renvono.upfm.global.Constant;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.sdcard.SDCardUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * API调用数据缓存
 */
public class FileCache implements AppCache{

	/**
	 * Shared instance; the context passed on the first getFileCache call is the one kept.
	 */
	private static FileCache mFileCache;
	private File cacheDir = null;
	private SDCardUtil sdCard = SDCardUtil.getInstance();
	private Context mContext;
	/**
	 * Set to true only after loadCache has obtained cacheDir from an available SD card.
	 */
	private boolean isLoad = false;


	private FileCache(Context context) {
		this.mContext = context;
	}

	public synchronized static FileCache getFileCache(Context context) {
		if (mFileCache == null) {
			mFileCache = new FileCache(context);
		}
		// Re-run on every lookup, so a card that becomes available after an earlier failed load is
		// picked up later.
		mFileCache.isLoadCache();
		return mFileCache;
	}

	@Override
	public void loadCache(){
		if(sdCard.isSDCardAvailable()){
			cacheDir = sdCard.getExternalCacheDir(mContext);
			isLoad = true;
		}else{
			isLoad = false;
		}
	}
	
	@Override
	public Boolean isLoadCache(){
		if(!isLoad) loadCache();
		return isLoad;
	}

	@Override
	public void open() {

	}

	@Override
	public void close() {

	}

	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public void setString(String key, String value) {

	}

	@Override
	public void setInt(String key, int value) {

	}

	@Override
	public void setBoolean(String key, Boolean value) {

	}

	@Override
	public void setByte(String key, byte[] bytes) {

	}

	@Override
	public void setShort(String key, short value) {

	}

	@Override
	public void setLong(String key, long value) {

	}

	@Override
	public void setFloat(String key, float value) {

	}

	@Override
	public void setDouble(String key, double value) {

	}

	@Override
	public void setObject(String key, Object value) {
		ObjectOutputStream oos = null;
		try {
			// The cache directory may not exist yet, so it is created before the key file is
			// opened.
			if(!cacheDir.exists()){
				cacheDir.mkdirs();
			}
			File file = new File(cacheDir.getPath()+ File.separator +key);
			FileOutputStream fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			// The value must be serializable; any failure here is caught and printed, so callers
			// get no signal that nothing was stored.
			oos.writeObject(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public String getString(String key, String defaultValue) {
		return null;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return 0;
	}

	@Override
	public boolean getBoolean(String key, Boolean defaultValue) {
		return false;
	}

	@Override
	public byte[] getByte(String key, byte[] defaultValue) {
		return null;
	}

	@Override
	public short getShort(String key, Short defaultValue) {
		return 0;
	}

	@Override
	public long getLong(String key, Long defaultValue) {
		return 0;
	}

	@Override
	public float getFloat(String key, Float defaultValue) {
		return 0;
	}

	@Override
	public double getDouble(String key, Double defaultValue) {
		return 0;
	}

	@Override
	public Object getObject(String key, Object defaultValue) {
		Object obj = null;
		ObjectInputStream ois = null;
		// Each key maps to a file directly under cacheDir.
		try {
			File file = new File(cacheDir.getPath()+ File.separator +key);
			FileInputStream fileInputStream = new FileInputStream(file);
			ois = new ObjectInputStream(fileInputStream);
			obj = ois.readObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A missing file, a read or deserialization error, or a stored null all fall through to
		// defaultValue; for example, reading a key never written returns whatever default the
		// caller passed.
		obj = (obj == null) ? defaultValue : obj;
		return obj;
	}

	@Override
	public void remove(String key) {
		// Blank keys are ignored rather than resolving to a path inside cacheDir.
		if(StringUtils.isBlank(key)) return;
		File rmFile = new File(cacheDir, key);
		if(rmFile.exists()) rmFile.delete();
	}

	@Override
	public void remove(String... keys) {
		if(keys == null || keys.length == 0) return;
		
		int len = keys.length;
		for (int i = 0; i < len; i++) {
			// Blank entries are skipped and the remaining keys are still removed.
			if(StringUtils.isBlank(keys[i]))continue;
			remove(keys[i]);
		}
	}

	@Override
	public void clear() {
		// Only the keys named in CLEAR_CACHE_LIST are deleted; other files in cacheDir stay.
		int len = Constant.CLEAR_CACHE_LIST.length;
		for (int i = 0; i < len; i++) {
			remove(Constant.CLEAR_CACHE_LIST[i]);
		}
	}

	/**
	 * Deletes depth-first, children before their parent, because File.delete does not remove a
	 * directory that still has contents.
	 */
	private void removeDir(File dirFile){
		if(dirFile == null) return;
		if(dirFile.isDirectory()){
			File[] files = dirFile.listFiles();
			if(files != null && files.length > 0){
				int len = files.length;
				for(int i =0; i < len;i++){
					removeDir(files[i]);
				}
			}
		}
		dirFile.delete();
	}
	public void removeAvatarCache() {
		String avatarCacheDir = sdCard.getAvatarTmpSaveDir(mContext);
		removeDir(new File(avatarCacheDir));
	}

	public void removePhotoCache() {
		String photoCacheDir = sdCard.getPhotoTmpSaveDir(mContext);
		removeDir(new File(photoCacheDir));
	}

}
