/*
 * Records uncaught exceptions. Once init installs this object as the default handler, a crash's
 * stack trace is logged and appended to a log file under the app directory when external storage
 * is mounted. The trace is preceded by any collected package and build details. Control is then
 * passed to the handler that was installed before, if there was one. Device details go into a map
 * that saveCrashInfo writes out, and they are gathered at crash time only when the log file does
 * not yet exist. init must run before a crash for anything to be captured.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.quaderel.news.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    /**
     * This is computed when the class first loads, so the application instance must already be
     * available at that point.
     */
    public static final String logFilePath =
            CommonUtils.getAppDirectory(BaseApplication.getInstance()) + "/logcat.txt";
    private File logFile;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is kept and is called after the crash has been recorded.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Skipped when init runs again, so this object is never stored as its own predecessor,
            // which would make uncaughtException call itself.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        // When storage is not mounted, logFile stays null here, and saveCrashInfo tries again to
        // create it at crash time.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logFile = new File(logFilePath);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        handleException(ex);
        // The previous handler runs only after the crash has been recorded, so writing the log
        // finishes before control passes on.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Device details come from the context given to init and are gathered only when there is
        // no file yet, for example on the first recorded crash.
        if (logFile == null || !logFile.exists()) {
            collectDeviceInfo(context);
        }
        saveCrashInfo(ex);
        return true;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // A null version name is stored as the text "null". A failed package lookup is only
            // logged, so the Build fields below are still gathered.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Each declared field of Build is read as a static value. A field whose value is null
        // throws on toString, is logged and skipped, and the remaining fields are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    private String saveCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // HashMap iteration order is unspecified, so the key=value lines have no fixed order.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain, printing each cause in turn until getCause returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        Logger.error("CrashHandler", result);
        // The file is opened in append mode, so each crash adds a new entry headed by its
        // timestamp and a separator line.
        try {
            System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (logFile == null) {
                    logFile = new File(logFilePath);
                }
                FileOutputStream fos = new FileOutputStream(logFile, true);
                fos.write("\n\r".getBytes());
                fos.write(time.getBytes());
                fos.write("=======================com.all.cricketball.news".getBytes());
                fos.write("\n\r".getBytes());
                fos.write(sb.toString().getBytes());
                // onLogWritten is an empty hook, called after the write and before the stream is
                // closed.
                onLogWritten(logFile);
                fos.close();
            }
            // Both exits return null; a write failure is only logged and does not stop the
            // previous handler from running.
            return null;

        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        return null;
    }

    private void onLogWritten(File logFile) {
    }

}
