/*
 * Holds one voltage and temperature reading, each clamped into a fixed range when constructed.
 */
package com.welsafen.softwaresolutions.link.model;

public class InputSample {
    private static final float TEMPERATURE_MAX = 80.0f;
    private static final float TEMPERATURE_MIN = -40.0f;
    private static final float VOLTAGE_MAX = 4.5f;
    private static final float VOLTAGE_MIN = 0.0f;

    private float voltage;
    private float temperature;

    public InputSample(float voltage, float temperature) {
        // Out-of-range input is pinned to the nearest bound, so 5.2 becomes 4.5 and -0.3 becomes
        // 0.0. A NaN fails both tests and is stored unchanged.
        if (voltage < VOLTAGE_MIN) {
            this.voltage = 0.0f;
        } else if (voltage > VOLTAGE_MAX) {
            this.voltage = 4.5f;
        } else {
            this.voltage = voltage;
        }

        // Temperature is clamped the same way, so -55 becomes -40 and 95 becomes 80.
        if (temperature < TEMPERATURE_MIN) {
            this.temperature = TEMPERATURE_MIN;
        } else if (temperature > TEMPERATURE_MAX) {
            this.temperature = TEMPERATURE_MAX;
        } else {
            this.temperature = temperature;
        }
    }

    public float getTemperature() {
        return temperature;
    }

    public float getVoltage() {
        return voltage;
    }

    @Override
    public String toString() {
        return "*Voltage: " + getVoltage() + "; Temperature: " + getTemperature() + "*";
    }

}
