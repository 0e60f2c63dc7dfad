/*
 * Holds typed references to the views of the activity_call layout, so callers reach them through
 * fields instead of repeated id lookups. inflate builds the layout from a LayoutInflater and hands
 * its root to bind. bind can also be called directly on a view that is already inflated. Either
 * way, bind resolves all 23 child views by id in a fixed order and builds the binding only when
 * every one is found. If any lookup fails, no binding is returned and a NullPointerException names
 * the first absent id. getRoot returns the root ConstraintLayout that the views were found under.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityCallBinding {
    /**
     * Root of the bound hierarchy, kept private and reached through getRoot; bind casts the view
     * it was given to ConstraintLayout before storing it here.
     */
    private final ConstraintLayout rootView;

    /**
     * Every public view field is final and set once by the constructor from a successful lookup in
     * bind, so none of them is null in a returned binding.
     */
    public final LinearLayout ActiveLayout;

    public final LinearLayout ActiveLayoutBluetooth;

    public final ImageView buttonAnswer;

    public final ImageView buttonBluetoothSpeakerOff;

    public final ImageView buttonBluetoothSpeakerOn;

    public final ImageView buttonCloseDialer;

    public final ImageView buttonConference;

    public final ImageView buttonHangup;

    public final ImageView buttonHangupAlone;

    public final ImageView buttonHold;

    public final ImageView buttonHoldOn;

    public final ImageView buttonKeypad;

    public final ImageView buttonLoudspeakerOff;

    public final ImageView buttonLoudspeakerOn;

    public final ImageView buttonMute;

    public final ImageView buttonMuteOn;

    public final LinearLayout dialingLayout;

    public final EditText editTextNumber;

    public final ImageView imageBackground;

    public final LinearLayout numberLayout;

    public final TextView textDisplayName;

    public final TextView textDuration;

    public final TextView textStatus;

    /**
     * Private, so bindings come only from bind or inflate, which make sure each argument was
     * found; it only copies the 24 references and does no checks of its own.
     */
    private ActivityCallBinding(ConstraintLayout rootView, LinearLayout ActiveLayout,
            LinearLayout ActiveLayoutBluetooth, ImageView buttonAnswer,
            ImageView buttonBluetoothSpeakerOff, ImageView buttonBluetoothSpeakerOn,
            ImageView buttonCloseDialer, ImageView buttonConference, ImageView buttonHangup,
            ImageView buttonHangupAlone, ImageView buttonHold, ImageView buttonHoldOn,
            ImageView buttonKeypad, ImageView buttonLoudspeakerOff, ImageView buttonLoudspeakerOn,
            ImageView buttonMute, ImageView buttonMuteOn, LinearLayout dialingLayout,
            EditText editTextNumber, ImageView imageBackground, LinearLayout numberLayout,
            TextView textDisplayName, TextView textDuration, TextView textStatus) {
        this.rootView = rootView;
        this.ActiveLayout = ActiveLayout;
        this.ActiveLayoutBluetooth = ActiveLayoutBluetooth;
        this.buttonAnswer = buttonAnswer;
        this.buttonBluetoothSpeakerOff = buttonBluetoothSpeakerOff;
        this.buttonBluetoothSpeakerOn = buttonBluetoothSpeakerOn;
        this.buttonCloseDialer = buttonCloseDialer;
        this.buttonConference = buttonConference;
        this.buttonHangup = buttonHangup;
        this.buttonHangupAlone = buttonHangupAlone;
        this.buttonHold = buttonHold;
        this.buttonHoldOn = buttonHoldOn;
        this.buttonKeypad = buttonKeypad;
        this.buttonLoudspeakerOff = buttonLoudspeakerOff;
        this.buttonLoudspeakerOn = buttonLoudspeakerOn;
        this.buttonMute = buttonMute;
        this.buttonMuteOn = buttonMuteOn;
        this.dialingLayout = dialingLayout;
        this.editTextNumber = editTextNumber;
        this.imageBackground = imageBackground;
        this.numberLayout = numberLayout;
        this.textDisplayName = textDisplayName;
        this.textDuration = textDuration;
        this.textStatus = textStatus;
    }

    /**
     * Can be called on any view already inflated from activity_call, not just one produced by
     * inflate.
     */
    @NonNull
    public static ActivityCallBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Labeled block: any null lookup jumps past the return to the code after the block, with
        // id still holding the id that failed. For example, if buttonAnswer is absent, the lookups
        // for the two layouts succeed, id is left at R.id.buttonAnswer, and the later lookups are
        // never tried.
        missingId: {
            // Lookup order only decides which id is reported when several are absent; the binding
            // needs all of them either way.
            id = R.id.ActiveLayout;
            LinearLayout ActiveLayout = ViewBindings.findChildViewById(rootView, id);
            if (ActiveLayout == null) {
                break missingId;
            }

            id = R.id.ActiveLayoutBluetooth;
            LinearLayout ActiveLayoutBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (ActiveLayoutBluetooth == null) {
                break missingId;
            }

            id = R.id.buttonAnswer;
            ImageView buttonAnswer = ViewBindings.findChildViewById(rootView, id);
            if (buttonAnswer == null) {
                break missingId;
            }

            id = R.id.buttonBluetoothSpeakerOff;
            ImageView buttonBluetoothSpeakerOff = ViewBindings.findChildViewById(rootView, id);
            if (buttonBluetoothSpeakerOff == null) {
                break missingId;
            }

            id = R.id.buttonBluetoothSpeakerOn;
            ImageView buttonBluetoothSpeakerOn = ViewBindings.findChildViewById(rootView, id);
            if (buttonBluetoothSpeakerOn == null) {
                break missingId;
            }

            id = R.id.buttonCloseDialer;
            ImageView buttonCloseDialer = ViewBindings.findChildViewById(rootView, id);
            if (buttonCloseDialer == null) {
                break missingId;
            }

            id = R.id.buttonConference;
            ImageView buttonConference = ViewBindings.findChildViewById(rootView, id);
            if (buttonConference == null) {
                break missingId;
            }

            id = R.id.buttonHangup;
            ImageView buttonHangup = ViewBindings.findChildViewById(rootView, id);
            if (buttonHangup == null) {
                break missingId;
            }

            id = R.id.buttonHangupAlone;
            ImageView buttonHangupAlone = ViewBindings.findChildViewById(rootView, id);
            if (buttonHangupAlone == null) {
                break missingId;
            }

            id = R.id.buttonHold;
            ImageView buttonHold = ViewBindings.findChildViewById(rootView, id);
            if (buttonHold == null) {
                break missingId;
            }

            id = R.id.buttonHoldOn;
            ImageView buttonHoldOn = ViewBindings.findChildViewById(rootView, id);
            if (buttonHoldOn == null) {
                break missingId;
            }

            id = R.id.buttonKeypad;
            ImageView buttonKeypad = ViewBindings.findChildViewById(rootView, id);
            if (buttonKeypad == null) {
                break missingId;
            }

            id = R.id.buttonLoudspeakerOff;
            ImageView buttonLoudspeakerOff = ViewBindings.findChildViewById(rootView, id);
            if (buttonLoudspeakerOff == null) {
                break missingId;
            }

            id = R.id.buttonLoudspeakerOn;
            ImageView buttonLoudspeakerOn = ViewBindings.findChildViewById(rootView, id);
            if (buttonLoudspeakerOn == null) {
                break missingId;
            }

            id = R.id.buttonMute;
            ImageView buttonMute = ViewBindings.findChildViewById(rootView, id);
            if (buttonMute == null) {
                break missingId;
            }

            id = R.id.buttonMuteOn;
            ImageView buttonMuteOn = ViewBindings.findChildViewById(rootView, id);
            if (buttonMuteOn == null) {
                break missingId;
            }

            id = R.id.dialingLayout;
            LinearLayout dialingLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialingLayout == null) {
                break missingId;
            }

            id = R.id.editTextNumber;
            EditText editTextNumber = ViewBindings.findChildViewById(rootView, id);
            if (editTextNumber == null) {
                break missingId;
            }

            id = R.id.imageBackground;
            ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
            if (imageBackground == null) {
                break missingId;
            }

            id = R.id.numberLayout;
            LinearLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
            if (numberLayout == null) {
                break missingId;
            }

            id = R.id.textDisplayName;
            TextView textDisplayName = ViewBindings.findChildViewById(rootView, id);
            if (textDisplayName == null) {
                break missingId;
            }

            id = R.id.textDuration;
            TextView textDuration = ViewBindings.findChildViewById(rootView, id);
            if (textDuration == null) {
                break missingId;
            }

            id = R.id.textStatus;
            TextView textStatus = ViewBindings.findChildViewById(rootView, id);
            if (textStatus == null) {
                break missingId;
            }

            // Reached only after all 23 lookups returned non-null views. The cast throws
            // ClassCastException if rootView is not a ConstraintLayout, so a caller passing its
            // own view to bind must make sure the view has that type.
            return new ActivityCallBinding((ConstraintLayout) rootView, ActiveLayout,
                    ActiveLayoutBluetooth, buttonAnswer, buttonBluetoothSpeakerOff,
                    buttonBluetoothSpeakerOn, buttonCloseDialer, buttonConference, buttonHangup,
                    buttonHangupAlone, buttonHold, buttonHoldOn, buttonKeypad, buttonLoudspeakerOff,
                    buttonLoudspeakerOn, buttonMute, buttonMuteOn, dialingLayout, editTextNumber,
                    imageBackground, numberLayout, textDisplayName, textDuration, textStatus);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // names the layout id that could not be found under rootView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, even when attachToParent is true, so the
        // inflated root itself is returned and bound rather than the parent. The parent is still
        // passed so the inflater can build layout params for the root. If attachToParent is true,
        // parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds against the new root, so lookups search only the inflated layout and not other
        // children of parent.
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
