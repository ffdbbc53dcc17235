package org.cocos2dx.lua.sdkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Holds one instance of each SDK wrapper for the whole process, made on first use, so the
 * wrapper that AppActivity initialises is the one JavaUtils and the push service reach.
 */
public class ObservableManager {
    private static final ObservableManager instance = new ObservableManager();
    private final Map<Class<?>, Observable> observables = new HashMap<>();

    public static ObservableManager getInstance() {
        return instance;
    }

    public synchronized <T extends Observable> T getObservable(Class<T> clazz) {
        Observable observable = observables.get(clazz);
        if (observable == null) {
            try {
                observable = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            observables.put(clazz, observable);
        }
        return clazz.cast(observable);
    }
}
