/*
 * Keeps a process-wide record of which activities are started, which one is current, and whether
 * the app as a whole has moved into or out of the foreground. It passes lifecycle events on to
 * registered ActivityVisibilityListener objects. getInstance lazily creates the callback-based
 * tracker, and init must then be called so that it registers for the application's activity
 * lifecycle callbacks. Each callback iterates over a copy of the listener set and catches
 * exceptions rather than letting them leave the callback. Visible and hidden events come from a
 * map of started but not yet stopped activities, and a stop caused by a configuration change
 * suppresses both edges; a second implementation instead asks the system which processes are in
 * the foreground.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Abstract class for tracking the state of the application's activities.
 */
public abstract class ActivityTracker {

	/** The single instance of the class */
    private static ActivityTracker instance;
	/** true if the last stopped activity was changing its configuration, otherwise false */
    boolean configChanging = false;
	/** Set of listeners that listen for events from the activity tracker */
	private Set<ActivityVisibilityListener> listeners = new HashSet<ActivityVisibilityListener>();



	/**
	 * Get the single instance of the ActivityTracker
	 * @return the ActivityTracker instance
	 */
    public synchronized static ActivityTracker getInstance() {
        // Synchronized on the class, so concurrent first calls still create exactly one
        // ApplicationActivityTracker; the process-based tracker is not chosen here.
        if (instance == null) {
            instance = new ApplicationActivityTracker();
        }
        return instance;
    }



	/**
	 * Starts tracking the activities of the given application, using the given activity as the current one
	 * @param application Application
	 * @param activity Activity
	 */
    public abstract void init(Application application, Activity activity);

	/**
	 * Checks whether the application has activities in the foreground
	 * @return false if there are no such activities, true in other cases
	 */
    public abstract boolean hasActivities();

	/**
	 * Returns the current activity
	 * @return Activity
	 */
    public abstract Activity getCurrentActivity();

	/**
	 * Adds activity lifecycle event listener
	 * @param listener object of class ActivityVisibilityListener
	 */
	public final synchronized void addListener(ActivityVisibilityListener listener) {
        // Backed by a HashSet, so registering the same listener twice has no extra effect and it
        // is notified once per event.
        listeners.add(listener);
    }

	/**
	 * Removes the activity lifecycle event listener
	 * @param listener object of class ActivityVisibilityListener
	 */
	public final synchronized void removeListener(ActivityVisibilityListener listener) {
        listeners.remove(listener);
    }

	/**
	 * Returns listeners
	 * @return List containing a copy of the registered listeners
	 */
	public final synchronized List<ActivityVisibilityListener> getListeners() {
        // Callers iterate over this copy, so a listener may add or remove listeners while being
        // notified without a ConcurrentModificationException.
        return new ArrayList<ActivityVisibilityListener>(listeners);
    }




    /**
     * Lifecycle-driven tracker. The current activity is the last one started first, created first
     * or resumed, and the activities map counts started but not stopped activities to detect the
     * app becoming visible or hidden.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final static class ApplicationActivityTracker extends ActivityTracker implements Application.ActivityLifecycleCallbacks {


        /**
         * Weak references let the tracker point at the activity and application without keeping
         * either alive; getCurrentActivity returns null once the activity is collected.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<Application> applicationRef;
		/** Started activities that have not been stopped yet. */
		private Map<Activity, Boolean> activities = new WeakHashMap<Activity, Boolean>();

		private ApplicationActivityTracker() {
        }

        @Override
        public final void init(Application application, Activity activity) {
            synchronized (this) {
                // Only the first call takes effect, because applicationRef stays set afterwards;
                // later calls neither replace the application nor register the callbacks a second
                // time.
                if (applicationRef == null) {
                    applicationRef = new WeakReference<Application>(application);
                    if (activity != null) {
                        // The activity passed in is recorded as already started but no visible
                        // event is sent for it, since it was started before the callbacks existed.
                        trackActivity(activity);
                        synchronized (this) {
							activities.put(activity, true);
                        }
                    }
                    // Registered last, after the starting activity is recorded, so the first
                    // onActivityStarted for another activity sees a map size of 2 and does not
                    // send a second visible event.
                    application.registerActivityLifecycleCallbacks(this);
                }
            }
        }

        private void trackActivity(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
            // Every change of current activity also posts an ActivityStopTask for that activity
            // through ThreadDispatcher.
            ThreadDispatcher.post(new ActivityStopTask(activity));
        }

        @Override
        public final Activity getCurrentActivity() {
            if (activityRef != null) {
                return activityRef.get();
            } else {
                return null;
            }
        }

        @Override
        public final void onActivityPaused(Activity activity)
        {
            try
            {
                for (ActivityVisibilityListener listener : getListeners()) {
                    listener.onActivityPaused(activity);
                }
            }
            catch (Exception e)
            {
                // An exception from any listener stops the remaining listeners for this event. It
                // is caught here and passed to ErrorReporter2.report with a false flag instead of
                // propagating out of the framework callback.
                ErrorReporter2.report(decodeString("", (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1).intern(),
                        decodeString("", 1 - Gravity.getAbsoluteGravity(0, 0)).intern(), e, false);
            }
        }

        @Override
        public final void onActivityStarted(Activity activity)
        {
            try
            {
                // Only seeds the current activity when none was tracked yet; onActivityResumed
                // updates it later.
                if (activityRef == null) {
                    trackActivity(activity);
                }

                synchronized (this) {
					// Recorded before listeners run, so hasActivities already reports true inside
					// their onActivityStarted.
					activities.put(activity, true);
                }

                for (ActivityVisibilityListener listener : getListeners()) {
                    listener.onActivityStarted(activity);
                }

                // Activities whose local class name equals the decoded name never send a visible
                // event.
                if (!activity.getLocalClassName().equals(decodeString("", -TextUtils.indexOf("", '0', 0)).intern()))
                {
                    synchronized (this) {
                        // A size of exactly 1 means this is the first started activity. Example: A
                        // starts (size 1) and sends visible; B starts over A (size 2) and sends
                        // nothing. After a rotation, configChanging is still true from the
                        // preceding stop, so the restarted activity sends no second visible event.
                        if ((activities.size() == 1) && (!configChanging)) {
                            dispatchForeground(activity);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                ErrorReporter2.report(decodeString("", -TextUtils.indexOf("", '0')).intern(),
                        decodeString("", 1 - Color.blue(0)).intern(), e, false);
            }
        }

        @Override
        public final void onActivityStopped(Activity activity)
        {
            try
            {
                // Listeners hear about the stop before the activity is removed from the map, so
                // hasActivities still counts it during their callback.
                for (ActivityVisibilityListener listener : getListeners()) {
                    listener.onActivityStopped(activity);
                }

                // Stays set until the next stop and is read by the next onActivityStarted, linking
                // a rotation's stop and restart.
                configChanging = activity.isChangingConfigurations();

                // Stays -1 when nothing was removed, which blocks the hidden event below.
                int mActivitiesSize = -1;

                synchronized (this) {
					// Unrecorded activities and those with the excluded class name leave the map
					// untouched.
					if ((activities.containsKey(activity)) && (!activity.getLocalClassName().equals(decodeString("", 1 - KeyEvent.getDeadChar(0, 0)).intern()))) {
						activities.remove(activity);
						mActivitiesSize = activities.size();
                    }
                }

                // Fires only when this stop removed the last recorded activity outside a
                // configuration change. Example: A alone is stopped by the home button, the size
                // drops to 0 and hidden is sent; if A is stopped by a rotation, nothing is sent.
                if ((mActivitiesSize >= 0) && (mActivitiesSize == 0) && (!configChanging))
                {
                    dispatchBackground(activity);
                }
            }
            catch (Exception e)
            {
                ErrorReporter2.report(decodeString("", ExpandableListView.getPackedPositionType(0L) + 1).intern(),
                        decodeString("", 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), e, false);
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            try
            {
                // Uses the same class monitor as getInstance, and notifyAll wakes any thread
                // waiting on that monitor once a first activity is known.
                synchronized (ActivityTracker.class)
                {
                    if (activityRef == null)
                    {
                        trackActivity(activity);
                        ActivityTracker.class.notifyAll();
                    }
                }
                for (ActivityVisibilityListener listener : getListeners()) {
                    listener.onActivityCreated(activity, savedInstanceState);
                }
            }
            catch (Exception e)
            {
                float minVolume = AudioTrack.getMinVolume();
                ErrorReporter2.report(decodeString("", 1 - TextUtils.getOffsetAfter("", 0)).intern(),
                        decodeString("", 1 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern(), e, false);
            }
        }

        @Override
        public final void onActivityResumed(Activity activity)
        {
            try
            {
                // Always replaces the current activity, so getCurrentActivity follows the most
                // recently resumed activity.
                trackActivity(activity);

                for (ActivityVisibilityListener listener : getListeners()) {
                    listener.onActivityResumed(activity);
                }
            }
            catch (Exception e)
            {
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                ErrorReporter2.report(decodeString("", -(packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)).intern(),
                        decodeString("", Drawable.resolveOpacity(0, 0) + 1).intern(), e, false);
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
            try
            {
                for (ActivityVisibilityListener listener : getListeners()) {
                    listener.onActivitySaveInstanceState(activity, outState);
                }
            }
            catch (Exception e)
            {
                float maxVolume = AudioTrack.getMaxVolume();
                ErrorReporter2.report(decodeString("", maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1).intern(),
                        decodeString("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1).intern(), e, false);
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity)
        {
            try
            {
                for (ActivityVisibilityListener listener : getListeners()) {
                    listener.onActivityDestroyed(activity);
                }
            }
            catch (Exception e)
            {
                ErrorReporter2.report(decodeString("", 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern(),
                        decodeString("", -TextUtils.lastIndexOf("", '0', 0, 0)).intern(), e, false);
            }
        }

        @Override
        public final synchronized boolean hasActivities() {
			// Counts started but not stopped activities; WeakHashMap entries also disappear once
			// their activity is garbage collected.
			return activities.size() > 0;
        }

        private void dispatchBackground(Activity activity) {
            for (ActivityVisibilityListener listener : getListeners()) {
				listener.onActivityHidden(activity);
            }
        }

		private void dispatchForeground(Activity activity) {
			for (ActivityVisibilityListener listener : getListeners()) {
				listener.onActivityVisible(activity);
			}
		}

		/**
		 * Fixed seed shared by MathUtils.permute and the XOR step below; every string this class
		 * produces depends on it.
		 */
		private static long key = -5047899076717812475L;

		/** Decodes an obfuscated string constant. */
		private static String decodeString(String input, int offset)
		{
			char[] chars = (input != null) ? input.toCharArray() : null;
			// MathUtils.cursor and MathUtils.index are shared static fields, so the whole decode
			// runs under MathUtils.lock to keep concurrent callers from overwriting them.
			synchronized (MathUtils.lock)
			{
				char[] perm = MathUtils.permute(key, chars, offset);
				MathUtils.cursor = 4;
				while (MathUtils.cursor < perm.length)
				{
					MathUtils.index = (MathUtils.cursor - 4);
					// The first four chars act as a repeating key. Example: at cursor 6, index is
					// 2, so the char is XORed with perm[2] and with 2 * key truncated to 16 bits.
					perm[MathUtils.cursor] = ((char)(perm[MathUtils.cursor] ^ perm[(MathUtils.cursor % 4)] ^ MathUtils.index * key));
					MathUtils.cursor += 1;
				}
				// Drops the four key chars and returns only the decoded remainder.
				return new String(perm, 4, perm.length - 4);
			}
		}
	}



	/**
	 * Foreground check that needs no lifecycle callbacks. It reports whether this package's
	 * process is in the foreground and never has a current activity.
	 */
	public final static class ProcessActivityTracker extends ActivityTracker {

		/** Application context */
        private Context appContext;

        private ProcessActivityTracker() {
            super();
        }

        @Override
        public final Activity getCurrentActivity() {
            return null;
        }

        @Override
        public final synchronized void init(Application application, Activity activity) {
            // The application context is preferred over the activity; if both are null, appContext
            // keeps its previous value.
            if (application != null) {
                appContext = application.getApplicationContext();
            } else if (activity != null) {
                appContext = activity.getApplicationContext();
            }
        }

        @Override
        public final boolean hasActivities() {
            // Needs init to have set appContext first.
            ActivityManager am = (ActivityManager) appContext.getSystemService(decodeString("",
                    8 - View.MeasureSpec.getSize(0), true, TextUtils.getCapsMode("", 0, 0) + 5, 293 - Color.red(0)).intern());
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            // A null process list is treated as not being in the foreground.
            if (pids == null) {
                return false;
            }
            String packageName = appContext.getPackageName();
            for (ActivityManager.RunningAppProcessInfo processInfo : pids) {
                // Matches only the process named exactly like the package, so other processes of
                // the same app do not count.
                if ((processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) &&
                        (processInfo.processName.equals(packageName))) {
                    return true;
                }
            }
            return false;
        }


        private static int shift = 184;

        /** Decodes an obfuscated string constant. */
        private static String decodeString(String input, int length, boolean reverse, int rotation, int delta)
        {
            char[] arrayOfChar1 = (input != null) ? input.toCharArray() : null;
            synchronized (Combiner.lock)
            {
                char[] arrayOfChar2 = new char[length];
                Combiner.counterD = 0;
                for (;;)
                {
                    if (Combiner.counterD >= length) {
                        break;
                    }
                    // Each output char is the input char plus delta minus shift, computed in char
                    // arithmetic that wraps at 16 bits.
                    Combiner.counterC = arrayOfChar1[Combiner.counterD];
                    arrayOfChar2[Combiner.counterD] = ((char)(Combiner.counterC + delta));
                    arrayOfChar2[Combiner.counterD] -= shift;
                    Combiner.counterD += 1;
                }
                // Rotates left by rotation places. Example: with length 5 and rotation 2,
                // [a,b,c,d,e] becomes [c,d,e,a,b].
                if (rotation > 0)
                {
                    Combiner.counterA = rotation;
                    char[] arrayOfChar3 = new char[length];
                    System.arraycopy(arrayOfChar2, 0, arrayOfChar3, 0, length);
                    System.arraycopy(arrayOfChar3, 0, arrayOfChar2, length - Combiner.counterA, Combiner.counterA);
                    System.arraycopy(arrayOfChar3, Combiner.counterA, arrayOfChar2, 0, length - Combiner.counterA);
                }
                // Reversal runs after the rotation, so the order of the two steps affects the
                // result.
                if (reverse)
                {
                    char[] arrayOfChar4 = new char[length];
                    Combiner.counterD = 0;
                    for (;;)
                    {
                        if (Combiner.counterD >= length) {
                            break;
                        }
                        arrayOfChar4[Combiner.counterD] = arrayOfChar2[(length - Combiner.counterD - 1)];
                        Combiner.counterD += 1;
                    }
                    arrayOfChar2 = arrayOfChar4;
                }
                return new String(arrayOfChar2);
            }
        }
    }
}
