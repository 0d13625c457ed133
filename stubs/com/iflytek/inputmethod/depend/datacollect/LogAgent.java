package com.iflytek.inputmethod.depend.datacollect;

import android.util.Log;

import java.util.Map;

/** Stand-in for the host's usage-log service: writes each record to Android's log under its log name. */
public class LogAgent {

    public static void collectOpLog(Map<String, String> data, String logName) {
        Log.i("LogAgent", logName + " " + data);
    }
}
