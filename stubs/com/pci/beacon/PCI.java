package com.pci.beacon;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the PCI TV-attribution beacon client (not served): keeps the DFN ids it is asked to register
 * (b) and to start beaconing for (a), each with its service code.
 */
public final class PCI {
    private static PCI instance;

    public final Context context;
    public final List<String> registered = Collections.synchronizedList(new ArrayList<>());
    public final List<String> started = Collections.synchronizedList(new ArrayList<>());

    private PCI(Context context) {
        this.context = context;
    }

    public static synchronized PCI e(Context context) {
        if (instance == null || instance.context != context) {
            instance = new PCI(context);
        }
        return instance;
    }

    public void b(String id, String serviceCode) {
        registered.add(serviceCode + ":" + id);
    }

    public void a(String id, String serviceCode) {
        started.add(serviceCode + ":" + id);
    }
}
