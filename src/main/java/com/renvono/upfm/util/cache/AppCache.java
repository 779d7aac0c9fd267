/*
 * Key-value cache contract: a load step that reports whether the backing store is usable, an
 * open/close lifecycle, typed setters with matching getters that take a caller-supplied default,
 * and removal of one key, several keys or everything. Implementations decide where values live and
 * how each type is stored.
 */
package com.renvono.upfm.util.cache;

public interface AppCache {
	
	/**
	 * 加载缓存
	 */
	void loadCache();
	
	/**
	 * 是否加载缓存成功
	 * @return
	 */
	Boolean isLoadCache();
	
	/* =================以下是初始化系统缓存时使用的方法==================*/
	
	/**
	 * 打开缓存
	 */
	void open();
	
	/**
	 * 关闭缓存
	 */
	void close();
	
	/**
	 * 判断缓存是否已经关闭
	 * @return
	 */
	boolean isClosed();
	
	
	/* =================以下是存取缓存数据时使用的方法==================*/
	
	public void setString(String key, String value);
	
	public void setInt(String key, int value);
	
	public void setBoolean(String key, Boolean value);

	public void setByte(String key, byte[] bytes);

	public void setShort(String key, short value);

	public void setLong(String key, long value);

	public void setFloat(String key, float value);

	public void setDouble(String key, double value);
	
	/**
	 * Object values can be stored under a key the same way as the typed setters.
	 */
	public void setObject(String key, Object value);

	/**
	 * Each getter receives a default alongside the key.
	 */
	public String getString(String key, String defaultValue);

	public int getInt(String key, int defaultValue);

	public boolean getBoolean(String key, Boolean defaultValue);

	public byte[] getByte(String key, byte[] defaultValue);

	public short getShort(String key, Short defaultValue);

	public long getLong(String key, Long defaultValue);

	public float getFloat(String key, Float defaultValue);

	public double getDouble(String key, Double defaultValue);

	public Object getObject(String key, Object defaultValue);

	public void remove(String key);

	/**
	 * Varargs overload for dropping several keys in one call.
	 */
	public void remove(String... keys);

	/**
	 * How much clear removes is left to the implementation.
	 */
	public void clear();

}
