/*
 * Stateless helpers shared across the SDK: toasts, soft keyboard control, text styling, stream
 * reading, the signing-certificate digest, the photo directory and reflective calls into optional
 * modules. Each method works on its own. The toast helpers skip a null activity or an empty
 * message without a word.
 */
package com.nortator.games.sdk.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.nortator.games.sdk.core.ui.SdkToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PlatformUtils {

    public static void showToast(Activity activity, String msg) {
        if (activity != null && !TextUtils.isEmpty(msg)) {
            SdkToast.show(activity, msg);
        }
    }

    public static void showToastOne(Activity activity, String msg) {
        if (activity != null && !TextUtils.isEmpty(msg)) {
            SdkToast.showOne(activity, msg);
        }
    }

    public static void closeInputMethod(Dialog dialog) {
        // All three checks are needed; without a window and a focused view there is no token to
        // hide the keyboard from.
        if (dialog != null && dialog.getWindow() != null && dialog.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity, View view) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a request; the keyboard generally appears only when the view
            // has focus.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Screen adaptation is left to the layouts; kept for the callers that ask for it.
     */
    public static void setScreenSizeAndDesign(Activity activity) {
    }

    public static void setScreenSize(Activity activity) {
    }

    public static void startAnim(Activity activity) {
        // Passing 0 for both animations turns off the activity transition. It must be called right
        // after startActivity or finish to apply.
        activity.overridePendingTransition(0, 0);
    }

    public static void setTextViewUnderline(TextView textView) {
        // ORs the underline bit into the existing flags, so antialiasing and the other paint flags
        // stay set.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Reads until read returns -1 and then closes the stream. Bytes are decoded as UTF-8 only at
     * the end, so a multi-byte character split across two 4096-byte reads stays whole.
     */
    public static String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * SHA-1 of the first signing certificate, in hex; empty when it cannot be read.
     */
    public static String getSignatures(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Only the first signer is hashed; if there are several, the others are ignored.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                // Each byte becomes two lowercase hex digits, so a result is 40 characters; byte
                // 0x0A becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static File getRootFile(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // storage is used instead. The photo directory itself is not created here.
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), "photo");
    }

    /**
     * Calls a static method of a login module, which keeps its entry points private; returns null
     * when the module is not in the app.
     */
    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod also finds private methods, but only those declared on that class
            // itself. The types must match the parameter list exactly.
            Method method = Class.forName(className).getDeclaredMethod(methodName, types);
            // This is needed to call a private method; without it invoke throws
            // IllegalAccessException.
            method.setAccessible(true);
            // The receiver is null because the method is static. A void method returns null, the
            // same value a failure gives.
            return method.invoke(null, args);
        } catch (ClassNotFoundException e) {
            PlatformLog.e("组件不存在:" + className);
        } catch (Exception e) {
            // When invoke wraps an exception from the target, the cause is that exception; for
            // errors such as a missing method it is usually null.
            PlatformLog.e("调用组件异常:" + className + "." + methodName + " " + e.getCause());
        }
        return null;
    }

    public static boolean classExists(String className) {
        try {
            // Class.forName also runs the class's static initialisers when it finds the class.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught, so errors thrown while loading, for example
            // from static initialisers, propagate.
            return false;
        }
    }
}
