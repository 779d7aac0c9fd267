/*
 * Stores serialized objects as files named by key in the external cache directory, and deletes
 * single files or whole directory trees. initialize must run, with external storage mounted,
 * before the object or file methods, since only then is directory set. putObject and getObject use
 * Java serialization, so values must be Serializable, and failures are printed rather than thrown.
 * The clear methods remove cached key files or directories that StoragePaths resolves.
 */
package com.renvono.upfm.util.storage;

import android.content.Context;

import com.renvono.upfm.constants.ListKeys;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage2.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileStorage implements Storage{
    private static FileStorage instance;
    private Context context;
    /**
     * The context is kept for the singleton's lifetime; context arguments to later getInstance
     * calls are ignored.
     */
    private FileStorage(Context context){
        this.context = context;
    }
    public static synchronized FileStorage getInstance(Context context){
        if(null == instance){
            instance = new FileStorage(context);
        }
        return instance;
    }
    private File directory = null;
    private StoragePaths paths = StoragePaths.getInstance();
    private boolean available = false;
    @Override
    public void initialize() {
        if(paths.isExternalMounted()) {
            directory = paths.externalCacheDir(context);
            available = true;
        }else{
            available = false;
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. A null or empty
     * listing falls through to deleting the path itself.
     */
    public void deleteRecursively(File dirFile){
        if(null != dirFile){
            if(dirFile.isDirectory()){
                File[] files = dirFile.listFiles();
                if(null != files && files.length > 0){
                    for(File tmpFile:files){
                        deleteRecursively(tmpFile);
                    }
                }
            }
            dirFile.delete();
        }
    }

    public void deleteFile(String filename){
        if(!StringUtils.isBlank(filename)){
            // Names resolve against directory; blank names are skipped.
            File file = new File(directory,filename);
            if(file.exists()){
                file.delete();
            }
        }
    }

    @Override
    public void putInt(String key, int value) {
    }

    @Override
    public void putObject(String key, Object value) {
        ObjectOutputStream out = null;
        try {
            // Missing directories are created so that the first write after the cache is wiped
            // still has a place to go.
            if(!directory.exists()){
                directory.mkdirs();
            }
            File file = new File(directory.getPath()+File.separator+key);
            FileOutputStream fileOut = new FileOutputStream(file);
            out = new ObjectOutputStream(fileOut);
            out.writeObject(value);
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if(out != null){
                try {//关闭文件输出流
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void putString(String key, String value) {
    }

    @Override
    public void putBoolean(String key, Boolean value) {
    }

    @Override
    public boolean getBoolean(String key, Boolean defValue) {
        return false;
    }

    @Override
    public int getInt(String key, int defValue) {
        return 0;
    }

    @Override
    public Object getObject(String key, Object defValue) {
        Object object = null;
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            File file = new File(directory.getPath()+File.separator+key);
            // A missing file or an unreadable class ends up in the catch, and the null object then
            // yields defValue.
            fileIn=new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            object = in.readObject();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            // Closing the object stream also closes fileIn, so fileIn is closed directly only when
            // the object stream was never built.
            if(in != null){
                try {//关闭文件输入流
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(fileIn != null){
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null==object?defValue:object;
    }

    @Override
    public String getString(String key, String defValue) {
        return null;
    }

    /**
     * 清除缓存存的常用Key
     */
    public void clearCacheKeys(){
        int length = ListKeys.names.length;
        for(int i=0;i<length;++i){
            // Removes the files that putObject would have written under each listed key.
            deleteFile(ListKeys.names[i]);
        }
    }

    public void clearCacheDirectory(){
        // Removes the whole tree at avatarTmpDir; clearAppDirectory and clearExternalDirectory do
        // the same for photoDir and imageLoaderDir.
        String cacheDir = paths.avatarTmpDir(context);
        deleteRecursively(new File(cacheDir));
    }

    public void clearAppDirectory(){
        String photoDir = paths.photoDir(context);
        deleteRecursively(new File(photoDir));
    }

    public void clearExternalDirectory(){
        String appDir = paths.imageLoaderDir(context);
        deleteRecursively(new File(appDir));
    }
}
