/*
 * Holds the measured contents of one cycle log document: current minimum, maximum, sample
 * interval, sample count, samples, falling delta, battery and tool temperatures, battery voltage,
 * stop status, error flags and a scale factor. Each value is a plain getter and setter pair with
 * no checks or conversion, so values come back exactly as they were set.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

public class TriggerLogDataDocumentDTO implements Serializable {

    /**
     * Defaults are 0, and nothing checks that current_min is at most current_max.
     */
    private float current_min;
    private float current_max;
    /**
     * A long that is stored as given; the class attaches no unit to it.
     */
    private long current_sample_interval;
    /**
     * Nothing here ties this count to the length or content of current_samples.
     */
    private int current_samples_number;
    /**
     * Kept as a string; this class neither parses nor validates its format.
     */
    private String current_delta_falling;
    private float battery_temperature;
    private float tool_temperature;
    private float battery_voltage;
    /**
     * The samples are stored as one string, not a numeric array, so any decoding happens outside
     * this class.
     */
    private String current_samples;
    private int stop_status;
    /**
     * Kept as a string with no parsing; stop_status beside it is a separate integer code.
     */
    private String stop_error_flags;
    /**
     * Stored next to the samples but never applied here: getCurrentSamples, getCurrentMin and
     * getCurrentMax return the raw values.
     */
    private float current_scale_factor;

    public float getCurrentMin() {
        return current_min;
    }

    public void setCurrentMin(float current_min) {
        this.current_min = current_min;
    }

    public float getCurrentMax() {
        return current_max;
    }

    public void setCurrentMax(float current_max) {
        this.current_max = current_max;
    }

    public long getCurrentSampleInterval() {
        return current_sample_interval;
    }

    public void setCurrentSampleInterval(long current_sample_interval) {
        this.current_sample_interval = current_sample_interval;
    }

    public int getCurrentSamplesNumber() {
        return current_samples_number;
    }

    public void setCurrentSamplesNumber(int current_samples_number) {
        this.current_samples_number = current_samples_number;
    }

    public String getCurrentDeltaFalling() {
        return current_delta_falling;
    }

    public void setCurrentDeltaFalling(String current_delta_falling) {
        this.current_delta_falling = current_delta_falling;
    }

    public float getBatteryTemperature() {
        return battery_temperature;
    }

    public void setBatteryTemperature(float battery_temperature) {
        this.battery_temperature = battery_temperature;
    }

    public float getToolTemperature() {
        return tool_temperature;
    }

    public void setToolTemperature(float tool_temperature) {
        this.tool_temperature = tool_temperature;
    }

    public float getBatteryVoltage() {
        return battery_voltage;
    }

    public void setBatteryVoltage(float battery_voltage) {
        this.battery_voltage = battery_voltage;
    }

    public String getCurrentSamples() {
        return current_samples;
    }

    public void setCurrentSamples(String current_samples) {
        this.current_samples = current_samples;
    }

    public int getStopStatus() {
        return stop_status;
    }

    public void setStopStatus(int stop_status) {
        this.stop_status = stop_status;
    }

    public String getStopErrorFlags() {
        return stop_error_flags;
    }

    public void setStopErrorFlags(String stop_error_flags) {
        this.stop_error_flags = stop_error_flags;
    }

    public float getCurrentScaleFactor() {
        return current_scale_factor;
    }

    public void setCurrentScaleFactor(float current_scale_factor) {
        this.current_scale_factor = current_scale_factor;
    }
}
