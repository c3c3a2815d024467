package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

/**
 * One listener class serves five form fields. type selects the validator: 0 through 3 map to the
 * first four fields, and any other value validates the fifth.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final int type;
    public final InputFragment fragment;

    public FocusChangeHandler(InputFragment createAccountFragment2, int type) {
        this.type = type;
        this.fragment = createAccountFragment2;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (type) {
            case 0: {
                InputFragment fragment = this.fragment;
                // Validation runs only when focus leaves the field while the fragment is still
                // added, so focus changes during teardown are ignored.
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validateFirstField();
                    return;
                }
                return;
            }
            case 1: {
                InputFragment fragment = this.fragment;
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validateSecondField();
                    return;
                }
                return;
            }
            case 2: {
                InputFragment fragment = this.fragment;
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validateThirdField();
                    return;
                }
                return;
            }
            case 3: {
                InputFragment fragment = this.fragment;
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validateFourthField();
                    return;
                }
                return;
            }
            default: {
                InputFragment fragment = this.fragment;
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validateFifthField();
                    return;
                }
                return;
            }
        }
    }
}
