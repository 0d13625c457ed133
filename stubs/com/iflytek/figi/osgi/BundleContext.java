package com.iflytek.figi.osgi;

/** Stand-in for the plug-in framework's bundle context: the host hands it in; the game only passes it on. */
public interface BundleContext {
}
