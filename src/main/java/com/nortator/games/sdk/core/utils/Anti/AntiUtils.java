/*
 * Scans the class names in the app's dex files for the substrings "xposed" or "Xposed" and
 * delivers a JSON report as a string. checkApp runs the scan on a new background thread.
 * getAllClassesName reads the class loader's internal dex path list by reflection, and any matches
 * are packed into a report. The string is then posted to the main thread through the shared
 * Handler. The static loader and Handler are set when the class loads, and every reflective lookup
 * here resolves through that same loader.
 */
package com.nortator.games.sdk.core.utils.Anti;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防外挂工具
 */
public class AntiUtils {

    /**
     * Set from the thread's context loader when the class loads; the cast means that loader must
     * be a BaseDexClassLoader at that moment.
     */
    private static BaseDexClassLoader mClassLoader; // 需要检测的ClassLoader
    private static Handler mHandler;

    static {
        mClassLoader = (BaseDexClassLoader) Thread.currentThread().getContextClassLoader();
        // Bound to the main looper so the result callback runs on the UI thread, whichever thread
        // called checkApp.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 检测App
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public static void checkApp(final Context context, final AntiPluggingCallback callback) {
        // 初始化ClassLoader
        if (mClassLoader == null) {
            // Only used when the field is still null; once set, contexts passed later never
            // replace it.
            mClassLoader = (BaseDexClassLoader) context.getClassLoader();
        }
        // 新建一个线程进行整个检测
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the catch block can still fill it. Both "no match"
                // and "scan failed" end up as result "-1" with an empty data object.
                JSONObject object = new JSONObject();
                try {
                    JSONArray keywordsArray = new JSONArray();
                    List<String> classesNames = AntiUtils.getAllClassesName();
                    if (classesNames != null && !classesNames.isEmpty()) {
                        // 遍历所有Class按包名检索xposed相关的类
                        for (int index = 0; index < classesNames.size(); index++) {
                            String className = classesNames.get(index);
                            // A case-sensitive substring test on the fully qualified name. For
                            // example, com.example.XposedHelper matches but com.example.XPOSED
                            // does not.
                            if (className.contains("xposed") || className.contains("Xposed")) {
                                keywordsArray.put(className);
                            }
                        }
                    }

                    // "0" means at least one match was found. The matching names sit under
                    // data.features[0].keywords, next to the package, version, signature and build
                    // fingerprint.
                    if (keywordsArray.length() > 0) {
                        // 检测结果类型
                        JSONObject hook = new JSONObject();
                        hook.put("name", "hook");
                        hook.put("keywords", keywordsArray);
                        // 各类检测结果的总结
                        JSONArray features = new JSONArray();
                        features.put(hook);
                        // 发现异常的具体信息
                        JSONObject data = new JSONObject();
                        data.put("package", context.getPackageName());
                        data.put("version", PlatformSdk.config().getVersionName());
                        data.put("signature", PlatformUtils.getSignatures(context));
                        data.put("fingerprint", Build.FINGERPRINT);
                        data.put("features", features);
                        // 可获取到的各类异常信息
                        object.put("result", "0");
                        object.put("data", data);
                    } else {
                        object.put("result", "-1");
                        object.put("data", new JSONObject());
                    }
                    PlatformLog.i("检测App结果 : " + object.toString());
                } catch (Exception exp) {
                    // Overwrites any partial result, so a failed scan reports the same shape as a
                    // scan with no matches; a JSONException raised here is ignored.
                    try {
                        object.put("result", "-1");
                        object.put("data", new JSONObject());
                    } catch (JSONException ignore) {
                    }
                    PlatformLog.d("检测APP异常 : " + exp.toString());
                }
                // 结果回调
                if (callback != null && mHandler != null) {
                    // Only runs when a callback was given; onResult receives the serialized report
                    // on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(object.toString());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 获取Apk中所有的类名
     *
     * @return 所有的类名
     */
    private static List<String> getAllClassesName() {
        // Returned on every path, so callers get an empty or partial list instead of an exception;
        // names added before a failure are kept.
        List<String> classes = new ArrayList<>();
        try {
            // 反射出BaseDexClassLoader的pathList字段
            Field pathListField = getField("pathList", BaseDexClassLoader.class);
            // 反射出DexPathList的dexElements字段
            Field dexElementsField = getField("dexElements", getClass("dalvik.system.DexPathList"));
            // 反射出Element的dexFile字段
            Field dexFileField = getField("dexFile", getClass("dalvik.system.DexPathList$Element"));
            // 根据pathListField获取DexPathList实例
            Object pathList = getObjectFromField(pathListField, mClassLoader);
            // 根据dexElementsField获取Element数组
            Object[] dexElements = (Object[]) getObjectFromField(dexElementsField, pathList);
            // If there is no element array, the scan returns an empty list.
            if (dexElements == null) return classes;
            // Android8.0以上为了兼容使用Cookie反射
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 获取DexFile类以获得cookie字段
                final Class<?> dexFileCls;
                if ((dexFileCls = getClass("dalvik.system.DexFile")) != null) {
                    // 获取DexFile的cookie字段
                    Field cookieField;
                    final Method getClassNameListMethod;
                    // From API 26 each DexFile's mCookie is passed to its getClassNameList(Object)
                    // method. getField and getMethod return null only for null arguments; a
                    // missing member throws instead, and that throw jumps to the catch below.
                    if ((cookieField = getField("mCookie", dexFileCls)) != null
                            && (getClassNameListMethod = getMethod("getClassNameList", dexFileCls, Object.class)) != null) {
                        for (int i = 0; i < dexElements.length; i++) {
                            Object element = dexElements[i];
                            Object dexFile = getObjectFromField(dexFileField, element);
                            if (dexFile != null) {
                                Object cookie = getObjectFromField(cookieField, dexFile);
                                if (cookie != null) {
                                    String[] nameList = (String[]) getClassNameListMethod.invoke(dexFile, cookie);
                                    if (nameList != null) {
                                        Collections.addAll(classes, nameList);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Android8.0以下直接采用DexFile的entries来实现
                for (int index = 0; index < dexElements.length; index++) {
                    // 根据dexFileField获取DexFile
                    Object dexFile = getObjectFromField(dexFileField, dexElements[index]);
                    if (dexFile != null) {
                        // Below API 26, DexFile.entries() yields the class names of each dex file
                        // directly.
                        Enumeration<String> enumeration = ((DexFile) dexFile).entries();
                        while (enumeration != null && enumeration.hasMoreElements()) {
                            classes.add(enumeration.nextElement());
                        }
                    }
                }
            }
        } catch (Exception exp) {
            // The error is only logged; whatever was collected so far is still returned.
            PlatformLog.e("检索app所有类发生异常 : " + exp.toString());
        }
        return classes;
    }

    private static Class<?> getClass(String className) throws ClassNotFoundException {
        // Needs mClassLoader to be non-null, because every reflective class lookup goes through
        // it.
        return mClassLoader.loadClass(className);
    }

    private static Field getField(String fieldName, Class<?> cls) throws NoSuchFieldException {
        // A null result comes only from null arguments; an absent field throws
        // NoSuchFieldException.
        return (fieldName != null && cls != null) ? cls.getDeclaredField(fieldName) : null;
    }

    private static Method getMethod(String methodName, Class<?> cls, Class<?>... parameterTypes) throws NoSuchMethodException {
        if (cls != null && parameterTypes != null) {
            Method method = cls.getDeclaredMethod(methodName, parameterTypes);
            // Made accessible so a non-public method can be invoked through reflection.
            method.setAccessible(true);
            return method;
        }
        return null;
    }

    private static Object getObjectFromField(Field field, Object obj) throws IllegalAccessException {
        if (field != null && obj != null) {
            // Made accessible so non-public fields such as pathList and dexElements can be read.
            field.setAccessible(true);
            return field.get(obj);
        }
        return null;
    }

}
