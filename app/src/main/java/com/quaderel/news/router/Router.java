/*
 * A process-wide registry with two separate maps. Named service objects sit on a lazily created
 * singleton, and every access to them is synchronized on that instance. IApplicationLike
 * components are kept in a static map keyed by class name, created by reflection with their
 * no-argument constructor. Registering a name calls onCreate, and unregistering calls onStop and
 * drops the entry.
 */
package com.quaderel.news.router;

import android.text.TextUtils;

import java.util.HashMap;

public class Router {
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * built Router.
     */
    private static volatile Router instance;
    private HashMap<String, Object> services = new HashMap();
    private static HashMap<String, IApplicationLike> components = new HashMap<>();

    private Router() {
    }

    public static Router getInstance() {
        if(instance == null) {
            synchronized(Router.class) {
                if(instance == null) {
                    instance = new Router();
                }
            }
        }

        return instance;
    }

    public synchronized void addService(String name, Object service) {
        if(name != null && service != null) {
            this.services.put(name, service);
        }
    }

    public synchronized Object getService(String name) {
        return name == null ? null : this.services.get(name);
    }

    public synchronized void removeService(String name) {
        if(name != null) {
            this.services.remove(name);
        }
    }

    public static void registerComponent(String name) {
        if(TextUtils.isEmpty(name)) {
            return;
        }
        // A name already in the map is skipped, so onCreate runs once per name until that name is
        // unregistered.
        if(!components.keySet().contains(name)) {
            try {
                Class componentClass = Class.forName(name);
                IApplicationLike component = (IApplicationLike) componentClass.newInstance();
                component.onCreate();
                components.put(name, component);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void unregisterComponent(String name) {
        if(TextUtils.isEmpty(name)) {
            return;
        }
        if (components.keySet().contains(name)) {
            components.get(name).onStop();
            components.remove(name);
        } else {
            // An unknown name still gets a fresh instance whose onStop runs; nothing was stored,
            // so the remove has no effect.
            try {
                Class componentClass = Class.forName(name);
                IApplicationLike component = (IApplicationLike) componentClass.newInstance();
                component.onStop();
                components.remove(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
