// Stand-in for Google Places' AutocompleteActivityMode (the stand-in screen looks the same in both).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {FULLSCREEN, OVERLAY}
