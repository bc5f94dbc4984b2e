/*
 * Detects a phone shake from accelerometer readings and tells a weakly held listener. start()
 * registers for sensor events only when an accelerometer exists and the shake preference is on;
 * stop() unregisters. onSensorChanged() passes each reading to detectShake() and counts jolts that
 * come in quick succession, calling the listener once enough arrive. The counting state lives in
 * fields and persists between events.
 */
package io.minovo.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.lang.ref.WeakReference;

public class ShakeManager implements SensorEventListener {
  /**
   * Minimum change per axis, in m/s², measured against the last reading that counted as a shake.
   */
  public final float shakeThreshold = 5f;
  public final int requiredShakes = 4;
  public final int shakeWindowMs = 750;

  public WeakReference<ShakeListener> listener;
  public SensorManager sensorManager;
  public Sensor accelerometer;
  public boolean registered;

  public long lastShakeTime = 0;
  public int shakeCount = 0;
  /**
   * All three start at 0 and change only when a shake is detected, so each delta is taken from the
   * last shake, not the previous reading.
   */
  public float lastX, lastY, lastZ = 0;

  public interface ShakeListener {
    void onShake();
  }

  public final void notifyShake() {
    if (this.registered && this.listener != null && this.listener.get() != null) {
      this.listener.get().onShake();
    }
  }

  // A shake is a jump above the threshold on at least two axes at once
  public final boolean detectShake(float currentX, float currentY, float currentZ) {
    boolean isShake;
    float dx = Math.abs(lastX - currentX);
    float dy = Math.abs(lastY - currentY);
    float dz = Math.abs(lastZ - currentZ);
    // Example: going from (0, 0, 9.8) to (7, 6, 9.8) gives dx 7 and dy 6, both above 5, so it
    // counts even though z did not change.
    isShake = (
      (dx > shakeThreshold && dy > shakeThreshold)
        || (dx > shakeThreshold && dz > shakeThreshold)
        || (dy > shakeThreshold && dz > shakeThreshold));
    if (isShake) {
      lastX = currentX;
      lastY = currentY;
      lastZ = currentZ;
    }
    return isShake;
  }

  public final boolean isEnabledInPrefs() {
    SharedPreferences preferences = App.getInstance().getPreferences();
    return preferences.getBoolean("pref_enable_shake", true);
  }

  public ShakeManager(Context context) {
    this.registered = false;
    this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
  }

  public void start() {
    if (this.registered) {
      return;
    }
    if (this.accelerometer != null) {
      if (isEnabledInPrefs()) {
        Log.i("ShakeManager", "Registering shake listener.");
        this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        this.registered = true;
      } else {
        Log.i("ShakeManager", "Skipped registering shake listener.");
        this.registered = false;
      }
    } else {
      Log.w("ShakeManager", "Not registering shake listener: no accelerometer!");
      // With no accelerometer the preference is turned off, so isEnabledInPrefs() returns false
      // afterwards.
      setEnabledPref(false);
      this.registered = false;
    }
  }

  public void setListener(ShakeListener shakeListener) {
    if (shakeListener != null) {
      this.listener = new WeakReference<>(shakeListener);
    } else {
      this.listener = null;
    }
  }

  public void stop() {
    if (this.registered) {
      Log.i("ShakeManager", "Unregistering shake listener.");
      this.sensorManager.unregisterListener(this);
      this.registered = false;
    }
  }

  public final void setEnabledPref(boolean isEnabled) {
    SharedPreferences preferences = App.getInstance().getPreferences();
    SharedPreferences.Editor edit = preferences.edit();
    edit.putBoolean("pref_enable_shake", isEnabled);
    edit.apply();
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    long currentTime = System.currentTimeMillis();
    boolean detected = detectShake(event.values[0], event.values[1], event.values[2]);
    // lastShakeTime is set only by the first jolt, so later jolts must fall within 750 ms of it:
    // jolts at 0, 100, 200 and 300 ms raise the count to 4, and a fifth at 400 ms fires the
    // listener and resets.
    if (this.shakeCount == 0 && detected) {
      this.shakeCount = 1;
      this.lastShakeTime = System.currentTimeMillis();
    } else if (this.shakeCount > 0 && detected && currentTime - lastShakeTime < shakeWindowMs) {
      if (this.shakeCount >= requiredShakes) {
        Log.i("ShakeManager", "Shaken!");
        notifyShake();
        this.shakeCount = 0;
        this.lastShakeTime = 0;
      } else {
        this.shakeCount++;
      }
    } else if (this.shakeCount > 0 && currentTime - lastShakeTime > shakeWindowMs) {
      this.shakeCount = 0;
      this.lastShakeTime = 0;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }
}
