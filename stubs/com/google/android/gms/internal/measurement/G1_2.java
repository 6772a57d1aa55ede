// Stand-in for Google Play services' Gservices value cache (shared by every lookup in the process).
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class G1_2 {
    /** Set when the settings changed, so the next lookup clears the caches. */
    public final AtomicBoolean a = new AtomicBoolean();
    /** String values by key (null until the first lookup); c–f are the typed caches. */
    public HashMap<Object, Object> b;
    public final HashMap<Object, Object> c = new HashMap<>();
    public final HashMap<Object, Object> d = new HashMap<>();
    public final HashMap<Object, Object> e = new HashMap<>();
    public final HashMap<Object, Object> f = new HashMap<>();
    /** Changes on every reset. */
    public Object g;
    /** Whether the keys under the prefixes [i] were bulk-loaded. */
    public boolean h;
    public String[] i = {"gms:"};
}
