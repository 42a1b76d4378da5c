package com.bp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bp.BpApplication;

import java.util.ArrayList;
import java.util.List;

/** Tells listeners when an app is installed or removed. */
public class PackageChangeNotifier {
    public interface Listener {
        void onChanged(boolean changed);
    }

    private static PackageChangeNotifier instance;
    private final List<Listener> listeners = new ArrayList<>();

    private PackageChangeNotifier() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        BpApplication.getAppContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onChanged(true);
                }
            }
        }, filter);
    }

    public static synchronized PackageChangeNotifier getInstance() {
        if (instance == null) {
            instance = new PackageChangeNotifier();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
