package de.fenrivio.clixMobile.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A centralized notification mechanism: Objects can register themselves to receive {@link Notification} objects that
 * are posted to notify e.g. about certain events in the App. Posting is again centralized so the sender of a
 * notification does not need any references to the receivers.
 *
 * Registered receivers have a weak reference, so it applies to keep the time an object is registered to a minimum
 * and/or ensure that removeObserver() gets called when the object is discarded.
 *
 * Dead references are cleaned up during posting of notifications.
 */
public final class NotificationCenter {

    /**
     * Immutable pair of a notification name and an optional info map. Observers tell notifications
     * apart by name only.
     */
    public static class Notification {

        private String name;
        private Map userInfo;

        public Notification(String name, Map userInfo) {
            this.name = name;
            this.userInfo = userInfo;
        }

        /**
         * Returns the name of this notification.
         */
        @NonNull
        public String getName() {
            return name;
        }

        /**
         * Returns additional user information that has been added to this notification.
         * May be null
         */
        @Nullable
        public Map getInfo() {
            return userInfo;
        }

        public String toString() {
            return "Notification{" +
                    "name='" + name + '\'' +
                    ", userInfo=" + userInfo +
                    '}';
        }
    }

    @FunctionalInterface
    public interface Observer {
        /**
         * Called when a notification is received after registering.
         * @param notification the notification
         */
        void observeNotification(Notification notification);
    }


    /**
     * Maps each notification name to weak references of its observers. HashMap and LinkedList are
     * not thread-safe, so every access goes through readLock or writeLock.
     */
    private static final Map<String, List<WeakReference<Observer>>> notifications;

    private static final ReentrantReadWriteLock.ReadLock readLock;
    private static final ReentrantReadWriteLock.WriteLock writeLock;

    private NotificationCenter() {
    }

    static {
        notifications = new HashMap<>();
        // One lock serves the whole registry. Posts share the read lock and can run concurrently;
        // any change to the map or a list takes the write lock.
        final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        readLock = readWriteLock.readLock();
        writeLock = readWriteLock.writeLock();
    }

    /**
     * Register for a certain notification
     * @param name the (unique) name of the notification
     * @param observer the observer who wants to be notified
     */
    public static void addObserver(String name, Observer observer) {
        writeLock.lock();
        try {
            // Each name's list is created when the name gets its first observer. The list is
            // dropped again once cleanup or removeObserver empties it.
            List<WeakReference<Observer>> observers = notifications.get(name);
            if (observers == null) {
                observers = new LinkedList<>();
                notifications.put(name, observers);
            }
            // Registering the same observer twice adds a second reference, so it is notified twice
            // per post. removeObserver drops every copy.
            observers.add(new WeakReference<>(observer));
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Posts (broadcasts) a notification (all the observers will be notified). An optional map of informations can be
     * provided if you need to pass information to the observers.
     * @param noti the notification
     */
    public static void postNotification(@NonNull Notification noti) {
        String name = noti.getName();
        boolean isDirty = false;
        List<WeakReference<Observer>> observers;
        List<WeakReference<Observer>> snapshot;
        // Observers are called on the posting thread, one after another, on a copy of the list
        // taken under the read lock; the lock is released before they are called.
        readLock.lock();
        try {
            observers = notifications.get(name);
            if (observers == null) {
                return;
            }
            snapshot = new LinkedList<>(observers);
        } finally {
            readLock.unlock();
        }
        // iterate the list of weak references, notify the objects which are still alive and remember if we find
        // a dead reference, we then clear those references
        for (WeakReference<Observer> s : snapshot) {
            // get() returns null once the observer has been garbage collected. Only such
            // references mark the list for cleanup.
            NotificationCenter.Observer o = s.get();
            if (o != null) {
                o.observeNotification(noti);
            } else {
                isDirty = true;
            }
        }

        // Cleanup runs after the read lock is released. A ReentrantReadWriteLock cannot upgrade a
        // held read lock to the write lock; trying would block forever.
        if (isDirty) {
            writeLock.lock();
            try {
                // iterate the list of references again, this time remove all the dead references
                Iterator<WeakReference<Observer>> iter = observers.iterator();
                while (iter.hasNext()) {
                    WeakReference<Observer> ref = iter.next();
                    NotificationCenter.Observer observer = ref.get();
                    if (observer == null) {
                        iter.remove();
                    }
                }
                // Removing the empty entry keeps the map from collecting names nobody listens to
                // any more.
                if (observers.isEmpty() && notifications.get(name) == observers) {
                    notifications.remove(name);
                }
            } finally {
                writeLock.unlock();
            }
        }
    }

    /**
     * Posts (broadcasts) a notification (all the observers will be notified). An optional map of informations can be
     * provided if you need to pass information to the observers.
     * @param name the notification name
     * @param userInfo an optional map with user information for the observers
     */
    public static void postNotification(@NonNull String name, Map userInfo) {
        // Convenience overloads that wrap the name, and the optional info, into a new
        // Notification.
        postNotification(new Notification(name, userInfo));
    }

    /**
     * Posts (broadcasts) a notification (all the observers will be notified).
     * @param name the notification name
     */
    public static void postNotification(@NonNull String name) {
        postNotification(new Notification(name, null));
    }


    /**
     * Removes the observer specified from all notifications he was registered for.
     * @param observer the observer object
     */
    public static void removeObserver(Observer observer) {
        writeLock.lock();
        try {
            Iterator<Map.Entry<String, List<WeakReference<Observer>>>> iter = notifications.entrySet().iterator();

            // Find out for which notifications the specified observer was registered and remove it from these lists
            while (iter.hasNext()) {
                Map.Entry<String, List<WeakReference<Observer>>> e = iter.next();
                List<WeakReference<Observer>> observers = e.getValue();
                Iterator<WeakReference<Observer>> i = observers.iterator();
                while (i.hasNext()) {
                    WeakReference<Observer> ref = i.next();
                    NotificationCenter.Observer o = ref.get();
                    // Compares by identity, not equals(). Passing null matches every cleared
                    // reference, so that call only drops dead entries.
                    if (o == observer) {
                        i.remove();
                    }
                }
                // Entries are removed through the iterators, which avoids a
                // ConcurrentModificationException during the traversal.
                if (observers.isEmpty()) {
                    iter.remove();
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

}
