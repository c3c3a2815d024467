/*
 * Text watcher that forwards edits in one input field to a target chosen by mode. Most work
 * happens in onTextChanged: modes 0, 2 and 3 enable a password visibility toggle only while the
 * text is non-empty, and any unlisted mode pushes the whole text as a String into the subject.
 * afterTextChanged acts only for mode 1, where it switches the clear icon, and beforeTextChanged
 * changes nothing.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.welsafen.softwaresolutions.link.customViews.EditTextClearable;
import com.welsafen.softwaresolutions.link.fragments.InputFragment;
import com.welsafen.softwaresolutions.link.fragments.LoginFragment2;

/**
 * The mode picks the target type: 0 TextInputLayout, 1 EditTextClearable, 2
 * InputFragment, 3 LoginFragment2. Any other mode expects an rx subject. A target of the
 * wrong type fails the cast.
 */
public final class ForwardingTextWatcher
        implements TextWatcher {
    /**
     * The target is kept as Object and cast inside each callback, so a wrong type is caught only
     * when text first changes, not here.
     */
    public ForwardingTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void handleEditableStart(Editable object) {
    }

    private void handleEditableEnd(Editable object) {
    }

    private void handleEditableCheck(Editable object) {
    }

    private void handleEditableSync(Editable object) {
    }

    private void handleChangeA(int defaultFlags, int n2, int n3, CharSequence charSequence) {
    }

    private void handleChangeB(int defaultFlags, int n2, int n3, CharSequence charSequence) {
    }

    private void handleChangeC(int defaultFlags, int n2, int n3, CharSequence charSequence) {
    }

    private void handleChangeD(int defaultFlags, int n2, int n3, CharSequence charSequence) {
    }

    private void handleChangeE(int defaultFlags, int n2, int n3, CharSequence charSequence) {
    }

    private void handleChangeF(int defaultFlags, int n2, int n3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable object) {
        switch (mode) {
            case 0: {
                return;
            }
            case 1: {
                // Example: typing the first character gives length 1 and shows the clear icon;
                // deleting the last character gives 0 and hides it again.
                int n2 = object.length();
                EditTextClearable editTextClearable = (EditTextClearable) target;
                if (n2 > 0) {
                    editTextClearable.setClearIconVisibility(true);
                    return;
                }
                editTextClearable.setClearIconVisibility(false);
                return;
            }
            default:
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int defaultFlags, int n2, int n3) {
        int currentMode = mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
        switch (mode) {
            case 0: {
                // Example: the first typed character makes length 1 and enables the toggle;
                // clearing the field makes it 0 and disables the toggle.
                boolean bl2 = charSequence.length() > 0;
                ((TextInputLayout) target).setPasswordVisibilityToggleEnabled(bl2);
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                boolean bl3 = charSequence.length() > 0;
                ((InputFragment) target).passwordLayout.setPasswordVisibilityToggleEnabled(bl3);
                return;
            }
            case 3: {
                boolean bl4 = charSequence.length() > 0;
                ((LoginFragment2) target).passwordLayout.setPasswordVisibilityToggleEnabled(bl4);
                return;
            }
            // Modes 0 to 3 have all returned above, so only an unlisted mode falls out of the
            // switch and reaches the push below.
            default:
        }
        // String.valueOf converts the CharSequence so subscribers of the subject receive a String
        // value.
        String string = String.valueOf(charSequence);
        ((io.reactivex.rxjava3.subjects.BehaviorSubject) target).onNext(string);
    }

    public final int mode;

    public final Object target;
}
