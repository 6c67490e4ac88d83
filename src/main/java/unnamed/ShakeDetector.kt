/*
 * Turns accelerometer readings into shake callbacks. Each event's x, y and z values are divided by
 * standard gravity and combined into a total g-force, and onShake fires on every event above 2.3
 * g. With no listener set, events are ignored. Nothing limits how often it fires, so a long shake
 * fires repeatedly.
 */
package unnamed

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class ShakeDetector : SensorEventListener {
    
    interface OnShakeListener {
        fun onShake()
    }
    
    private var listener: OnShakeListener? = null

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.listener = listener
    }
    
    override fun onSensorChanged(event: SensorEvent) {
        val listener = listener ?: return
        val x = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
        val y = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
        val z = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()
        // At rest the total is about 1 g. A reading of 25 m/s² on one axis alone gives about 2.55
        // g and fires.
        val gForce = Math.sqrt(x * x + y * y + z * z)
        
        if (gForce > SHAKE_THRESHOLD) {
            listener.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Not used
    }
    
    companion object {
        private const val SHAKE_THRESHOLD = 2.3
    }
}
