/*
 * Key-value storage contract with typed setters and getters that take a default value;
 * implementations expect initialize before other calls.
 */
package com.renvono.upfm.util.storage;

public interface Storage {
    void initialize();//初始化
    void putInt(String key,int value);
    void putObject(String key,Object value);
    void putString(String key,String value);
    void putBoolean(String key,Boolean value);
    boolean getBoolean(String key,Boolean defValue);
    int getInt(String key,int defValue);
    Object getObject(String key,Object defValue);
    String getString(String key,String defValue);
}
