/*
 * Helpers shared by the Robolectric test classes, which drive activity main the way a user would.
 * launch optionally seeds SharedPreferences, starts the activity, then advances the main looper so
 * the app can reach its menu. tapAt converts a game camera point into view pixels and sends a down
 * and up event to the render view. get, set and call reach private fields and methods by name, and
 * any reflection failure becomes an AssertionError so the test fails. Work the app posts runs only
 * when idle advances the main looper's clock, so each action is followed by an idle.
 */
package com.quadenia.flowers;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launches the activity main as the app is started and drives it through its RenderSurfaceView. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected main act;

    /** Stores the given preferences (name, value pairs) as a previous run would, then launches. */
    protected void launch(Object... vars) {
        // With no arguments nothing is written, so the app starts as on a first run. Otherwise
        // base_vars, sounds and help are first preset to 1, and a later pair such as ("help", 0)
        // overwrites them.
        if (vars.length > 0) {
            SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(main.APP, 0).edit();
            e.putInt("base_vars", 1).putInt("sounds", 1).putInt("help", 1);
            // Arguments must alternate a String name and an Integer value. An odd count throws
            // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
            for (int i = 0; i < vars.length; i += 2) e.putInt((String) vars[i], (Integer) vars[i + 1]);
            e.commit();
        }
        act = Robolectric.buildActivity(main.class).setup().get();
        // 3500 ms covers the splash: LaunchTest sees the splash scene at 500 ms and the menu by
        // 3500 ms.
        idle(3500);
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected int var(String name) {
        return resources.get().loadVar(name);
    }

    /** Taps the camera point (x, y), y up, on the game view. */
    protected void tapAt(float x, float y) {
        View v = get(act, "mRenderSurfaceView");
        // x scales from 0..MAXX onto the view width. y is flipped because camera y grows upward
        // while view y grows downward, so y = MAXY gives py = 0, the top row of pixels.
        float px = x * v.getWidth() / resources.get().MAXX;
        float py = (resources.get().MAXY - y) * v.getHeight() / resources.get().MAXY;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        // The up event comes 20 ms after the down at the same spot, so the view gets a tap rather
        // than a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, px, py, 0));
    }

    protected void tap(IEntity e) {
        tapAt(e.getX(), e.getY());
    }

    protected menu menu() {
        return (menu) scenes.menuscene;
    }

    protected game game() {
        return (game) scenes.gamescene;
    }

    protected Sprite item(int i) {
        return this.<Sprite[]>get(menu(), "sMenu")[i];
    }

    protected void tapItem(int i) {
        tap(item(i));
        // 600 ms lets the menu's reaction to the tap run before the test reads its state.
        idle(600);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object o, String name) {
        try {
            return (T) field(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void set(Object o, String name, Object value) {
        try {
            field(o.getClass(), name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks from the runtime class up through its superclasses, so inherited private fields are
     * found too. If a subclass and a superclass share a name, the subclass field is returned.
     * setAccessible opens private fields.
     */
    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls the app's own private method. */
    protected static Object call(Object o, String name, Object... args) {
        try {
            // Searches only the runtime class's own declared methods, matching the name and the
            // argument count. Primitive parameters take the boxed arguments, so call(game(),
            // "setTile", 4, 4, 1, 0) works.
            for (Method m : o.getClass().getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(o, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside the app's method arrives as InvocationTargetException, a
            // ReflectiveOperationException. It is therefore rethrown as an AssertionError and
            // fails the test.
            throw new AssertionError(e);
        }
        throw new AssertionError("no method " + name);
    }
}
