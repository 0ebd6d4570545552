// Stand-in for Google Places' AutocompleteActivity: a plain screen built in code where the person
// types the address, latitude and longitude. OK returns the Place (RESULT_OK); an empty address or
// a coordinate that is not a number returns RESULT_ERROR with a Status; Back cancels.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.UUID;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    private EditText etAddress, etLatitude, etLongitude;

    /**
     * Values are typed by hand here, unlike Google Places, whose screen searches place predictions
     * as the user types.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        etAddress = addField(layout, "Address", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        etLatitude = addField(layout, "Latitude", number);
        etLongitude = addField(layout, "Longitude", number);
        Button btnOk = new Button(this);
        btnOk.setText("OK");
        btnOk.setTag("OK");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        layout.addView(btnOk);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setTag(hint);
        editText.setInputType(inputType);
        layout.addView(editText);
        return editText;
    }

    private void onOk() {
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            finishWithError("Address required");
            return;
        }
        LatLng latLng;
        try {
            latLng = new LatLng(Double.parseDouble(etLatitude.getText().toString().trim()),
                    Double.parseDouble(etLongitude.getText().toString().trim()));
        } catch (NumberFormatException e) {
            finishWithError("Latitude and longitude must be numbers");
            return;
        }
        // The ID is a fresh random UUID each time and the name equals the address, unlike Google
        // Places, which returns the place's stable ID and its own name.
        Place place = new Place(UUID.randomUUID().toString(), address, address, latLng);
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        finish();
    }

    private void finishWithError(String message) {
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, message));
        finish();
    }
}
