/*
 * Process-wide countdown singleton. setRemaining arms it, and tick lowers the count by one and
 * notifies every registered CountListener. This happens at most once per setRemaining call,
 * because mTicking stays set until the next setRemaining.
 */
package com.quaderel.news.user.helper;

import android.util.SparseArray;

public class RaceCountdownManager {
    private SparseArray<CountListener> mListeners = new SparseArray<>();
    private int mRemaining = 0;
    private boolean mTicking = false;

    private RaceCountdownManager() {
    }

    /**
     * Listeners are keyed by the owner's hashCode. Re-adding for the same owner replaces the old
     * listener, and owners with equal hash codes overwrite each other.
     */
    public void addListener(Object listener, CountListener l) {
        int hashCode = listener.hashCode();
        mListeners.put(hashCode, l);
    }

    public void removeListener(Object listener) {
        int hashCode = listener.hashCode();
        mListeners.remove(hashCode);
    }

    public static RaceCountdownManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    public void setRemaining(int remaining) {
        mRemaining = remaining;
        mTicking = false;
    }

    public boolean canTick() {
        return mRemaining > 0 && !mTicking;
    }

    public void tick() {
        if (canTick()) {
            // For example, setRemaining(3) followed by two ticks gives a single notification with
            // 2.
            mRemaining--;
            mTicking = true;
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(mListeners.keyAt(i)).onCountChanged(mRemaining);
            }
        }
    }

    public interface CountListener {
        void onCountChanged(int count);
    }

    private static final class ManagerHolder {
        private static final RaceCountdownManager INSTANCE = new RaceCountdownManager();
    }
}
