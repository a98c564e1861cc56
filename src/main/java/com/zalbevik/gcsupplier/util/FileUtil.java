/*
 * Keeps two kinds of data on external storage: an empty .apk file under a fixed update folder, and
 * Java-serialized objects cached under the app's Android/data cache folder. Each cached object's
 * file is named by MD5Utils.MD5 of a request URL. The writers, the readers, the single-file delete
 * and the size lookup do their file work while holding a lock on one shared static object. The
 * cache methods first check getSDCardPath and do nothing, or return null, false or 0, when storage
 * is not mounted. createFile reports through the static updateDir, updateFile and
 * isCreateFileSucess fields, so callers read those after calling it.
 */
package com.zalbevik.gcsupplier.util;

import android.os.Environment;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.beans.BaseBean;
import com.zalbevik.gcsupplier.beans.SaveHistoryConditon;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 文件缓存类，包括创建文件，文件的读取和删除
 */

public class FileUtil {
    /**
     * Name of the folder created directly under the external storage root to hold the .apk file.
     */
    public static final String KonkaApplication = "konkaUpdateApplication";
    // 缓存路径
    public static final String CACHE_PATH = "cache";
    // 是否创建文件成功(标志位)
    public static boolean isCreateFileSucess;
    // 文件路径
    public static File updateDir = null;
    // 文件名称
    public static File updateFile = null;
    // 缓存文件夹
    private static final String ROOT = File.separator + "Android" + File.separator + "data"
            + File.separator + MyApplication.getPackageNameStr() + File.separator + CACHE_PATH
            + File.separator;
    // 缓存字节大小
    private static Long cacheSize;
    // 同步
    private static final Object mObject = new Object();

    // 创建路径，文件
    public static void createFile(String app_name) {
        // Without mounted external storage nothing is created and the flag ends false, while
        // updateDir and updateFile keep whatever values they held before.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 保存文件，需存在serdcard
            isCreateFileSucess = true; // 创建文件成功
            updateDir = new File(Environment.getExternalStorageDirectory() + "/"
                    + KonkaApplication + "/");
            // With app_name "shop" this gives <external root>/konkaUpdateApplication/shop.apk
            // inside the folder built above.
            updateFile = new File(updateDir + "/" + app_name + ".apk");
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            // An existing file of that name is left as it is and the flag stays true; only a
            // failing createNewFile turns it false.
            if (!updateFile.exists()) {
                try {
                    updateFile.createNewFile();
                } catch (IOException e) {
                    isCreateFileSucess = false;
                    e.printStackTrace();
                }
            }
        } else {
            isCreateFileSucess = false;
        }
    }

    // 是否存在该路径
    public static boolean isExsitFile(String path) {
        // Returns true only when the connection succeeds and the response body yields at least one
        // byte; an empty body gives false.
        boolean flag = true;
        try {
            URL u = new URL(path);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.connect();
            c.setReadTimeout(2000000);
            byte[] buffer = new byte[1024];
            BufferedInputStream stream = new BufferedInputStream(c.getInputStream());
            if (stream.read(buffer) == -1) {
                flag = false;
            }
            stream.close(); // 关闭输入流
            c.disconnect(); // 断开连接
        } catch (Exception e) {
            // Any exception gives false, including a malformed URL, a failed connection, or an
            // HTTP error status that makes getInputStream throw.
            flag = false;
        }
        return flag;
    }

    // 得到缓存文件路径
    public static String getCachePath() {
        // ROOT already ends in the cache folder, so this yields
        // /Android/data/<package>/cache/cache/, a relative path that callers prefix with
        // getSDCardPath.
        return ROOT + CACHE_PATH + File.separator;
    }

    // 顺序化对象文件
    public static void writeObj(BaseBean bean, String obj_path, String url) {
        // 判断是否有缓存文件夹，如果没有就创建
        url = MD5Utils.MD5(url);
        // The hashed URL becomes the file name; readObj, readSaveObj and deleteCache hash the URL
        // the same way, so they reach the file written here for the same URL.
        if (getSDCardPath() != null) {
            // 保存缓存文件对象文件
            File cacheFile = new File(getSDCardPath() + getCachePath() + url);
            // 判断是否有shapre对象文件夹，如果没有就创建
            File file = new File(getSDCardPath() + obj_path);
            // 开始将对象文件写入（同步）
            synchronized (mObject) {
                if (!file.exists()) {
                    file.mkdirs();
                }
                ObjectOutputStream oos = null;
                try {
                    // FileOutputStream truncates an existing file at this path, so a later write
                    // for the same URL replaces the earlier cache entry.
                    oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
                    oos.writeObject(bean);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (oos != null) {
                        try {
                            // 关闭文件流
                            oos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    
    // 顺序化对象文件
    public static void writeSaveObj(Object bean, String obj_path, String url) {
        // 判断是否有缓存文件夹，如果没有就创建
        url = MD5Utils.MD5(url);
        if (getSDCardPath() != null) {
            // 保存缓存文件对象文件
            File cacheFile = new File(getSDCardPath() + getCachePath() + url);
            // 判断是否有shapre对象文件夹，如果没有就创建
            File file = new File(getSDCardPath() + obj_path);
            // 开始将对象文件写入（同步）
            synchronized (mObject) {
                if (!file.exists()) {
                    file.mkdirs();
                }
                ObjectOutputStream oos = null;
                try {
                    // Same steps as writeObj but for any object; a non-Serializable one makes
                    // writeObject throw an IOException that is caught and printed here.
                    oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
                    oos.writeObject(bean);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (oos != null) {
                        try {
                            // 关闭文件流
                            oos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 得到SD卡地址 getSDCardPath
     */
    public static String getSDCardPath() {
        // Returns null when storage is not mounted; the cache methods treat null as no storage and
        // skip all work.
        String dir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            dir = Environment.getExternalStorageDirectory().toString();
        }
        return dir;
    }

    // 读取联网缓存集合
    public static Object readObj(String obj_path, String url) {
        Object bean = null;
        url = MD5Utils.MD5(url);
        if (getSDCardPath() != null) {
            File cacheFile = new File(getSDCardPath() + getCachePath() + url);
            // A missing file returns null without taking the lock, the same result as a failed
            // read, so callers cannot tell the two apart.
            if (cacheFile.exists()) {
                // 开始读取缓存文件
                synchronized (mObject) {
                    ObjectInputStream input = null;
                    try {
                        // 只接受本应用的缓存对象及其用到的 java.lang / java.util 类，其他类不反序列化
                        input = new ObjectInputStream(new FileInputStream(cacheFile)) {
                            @Override
                            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                // Accepted names are array types (names starting with "[") and
                                // classes in the com.zalbevik.gcsupplier, java.lang or java.util
                                // packages and their subpackages; for example java.util.ArrayList
                                // passes, while java.io.File is refused with
                                // InvalidClassException, which the IOException catch below turns
                                // into a null result.
                                if (!desc.getName().matches("\\[.*|(com\\.zalbevik\\.gcsupplier|java\\.lang|java\\.util)\\..*")) {
                                    throw new InvalidClassException(desc.getName());
                                }
                                return super.resolveClass(desc);
                            }
                        };
                        // The caller receives the result as Object and must cast it to whatever
                        // type was stored for this URL.
                        bean = input.readObject();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Null here means no storage, no file, or a read that failed or was refused.
        return bean;
    }
    
    // 读取联网缓存集合
    public static SaveHistoryConditon readSaveObj(String obj_path, String url) {
        SaveHistoryConditon bean = null;
        url = MD5Utils.MD5(url);
        if (getSDCardPath() != null) {
            File cacheFile = new File(getSDCardPath() + getCachePath() + url);
            if (cacheFile.exists()) {
                // 开始读取缓存文件
                synchronized (mObject) {
                    ObjectInputStream input = null;
                    try {
                        input = new ObjectInputStream(new FileInputStream(cacheFile));
                        // A file holding another type fails this cast with a ClassCastException,
                        // which neither catch block handles, so it reaches the caller after the
                        // finally block closes the stream.
                        bean = (SaveHistoryConditon) input.readObject();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return bean;
    }

    // 删除指定缓存
    public static boolean deleteCache(String obj_path, String url) {
        boolean flag = false;
        url = MD5Utils.MD5(url);
        if (getSDCardPath() != null) {
            // 要删除的缓存文件名
            File cacheFile = new File(getSDCardPath() + getCachePath() + url);
            if (cacheFile.exists()) {
                // 开始删除缓存文件
                synchronized (mObject) {
                    // Returns true only if the file existed and File.delete succeeded; a missing
                    // file gives false.
                    flag = cacheFile.delete();
                }
            }
        }
        return flag;
    }

    // 删除指定目录下的所有缓存
    public static boolean deleteDir(String obj_path, String url) {
        boolean flag = false;
        if (getSDCardPath() != null) {
            // Unlike the other cache methods, url is not hashed here, so it is used as the literal
            // subfolder name under the cache path.
            File dir = new File(getSDCardPath() + getCachePath() + url);
            if (dir == null || !dir.isDirectory()) {
                return flag;
            }
            // Only direct children are removed; a subfolder that still holds files fails to
            // delete, leaving dir non-empty, so flag stays false.
            for (File file : dir.listFiles()) {
                // 删除某一文件
                file.delete();
            }
            // 文件夹是否已空
            if (dir.listFiles().length <= 0) {
                // 执行删除
                flag = dir.delete();
            }
        }
        return flag;
    }

    // 计算对象文件大小
    public static long getCacheSize(String obj_path, String url) {
        if (getSDCardPath() != null) {
            // url is used as given, not hashed, so it must already be the stored file name, such
            // as the MD5 value, to match a file written by writeObj.
            File cacheFile = new File(getSDCardPath() + getCachePath() + url);
            if (cacheFile.exists()) {
                synchronized (mObject) {
                    // The length goes into the shared static cacheSize field under the lock and is
                    // then returned from that field.
                    cacheSize = cacheFile.length();
                }
                return cacheSize;
            }
        }
        // 0 is returned both for unmounted storage and for a missing file.
        return 0;
    }
}
