/*
 * Keeps a bounded, newest-first history of InputSample objects. Once the cap is reached, addSample
 * drops the entry at the end before inserting at index 0, so getSample(0) returns the most recent
 * add.
 */
package com.welsafen.softwaresolutions.link.model;

import java.util.ArrayList;

public class SampleHistoryState {
    public ArrayList<InputSample> samplesList;
    public int max_samples_retained;

    public SampleHistoryState(int maxSamples) {
        // A negative cap becomes 1. A cap of 0 is kept but still holds one sample, since each add
        // removes at most one entry and then inserts.
        if (maxSamples < 0) {
            max_samples_retained = 1;
        } else {
            max_samples_retained = maxSamples;
        }
        samplesList = new ArrayList<>(max_samples_retained);
    }

    //Removes the last sample in the list
    private void removeSample() {
        if(samplesList.size() > 0)
            samplesList.remove(samplesList.size()-1);
    }

    //Adds a new sample to the front end of the arraylist
    public void addSample(InputSample sample) {
        if (samplesList.size() >= max_samples_retained) {
            removeSample();
        }
        samplesList.add(0, sample);
    }

    public InputSample getSample(int ind) {
        return samplesList.get(ind);
    }

    public String toString() {
        String result = "";
        for (InputSample sample : samplesList) {
            result += sample.toString() + "\n";
        }
        return result;
    }
}
