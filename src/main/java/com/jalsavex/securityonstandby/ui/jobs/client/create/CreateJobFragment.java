/*
 * Runs the client form for posting a new guard job. It binds the form views and wires click
 * handlers that open date, time, qualification and address pickers. On the create button it hands
 * CreateJobPresenter each field's text with its TextInputLayout for errors, a latitude/longitude
 * pair and the confirmed qualification indexes. setError, showMessage, toggleProgressBar,
 * sessionExpired and onJobCreated are the CreateJobMvpView side given to that presenter, and
 * onJobCreated clears the form. initialize must run after ButterKnife.bind in onCreateView,
 * because it attaches listeners to the bound views and creates the presenter.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.base.BaseFragment;
import com.jalsavex.securityonstandby.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreateJobFragment extends BaseFragment implements CreateJobMvpView {

    private static final String TAG = "ClientViewJobFragment";
    /**
     * Created in initialize and detached and nulled in onDestroy, so onJobCreateClick relies on
     * the view having been created first.
     */
    private CreateJobPresenter<CreateJobMvpView> mPresenter;

    private DataManager mDataManager;
    private UserData mUserData;
    @BindView(R.id.etDate)
    EditText etDate;
    @BindView(R.id.etClient)
    EditText etClient;
    @BindView(R.id.etJob)
    EditText etJob;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etStartTime)
    EditText etStartTime;
    @BindView(R.id.etFinishTime)
    EditText etFinishTime;
    @BindView(R.id.etDuties)
    EditText etDuties;
    @BindView(R.id.etQualification)
    EditText etQualification;
    @BindView(R.id.etNumberOfGuard)
    EditText etNumberOfGuard;
    @BindView(R.id.etContact)
    EditText etContact;
    @BindView(R.id.etContactName)
    EditText etContactName;
    @BindView(R.id.tilDate)
    TextInputLayout tilDate;
    @BindView(R.id.tilClient)
    TextInputLayout tilClient;
    @BindView(R.id.tilJob)
    TextInputLayout tilJob;
    @BindView(R.id.tilAddress)
    TextInputLayout tilAddress;
    @BindView(R.id.tilStartTime)
    TextInputLayout tilStartTime;
    @BindView(R.id.tilFinishTime)
    TextInputLayout tilFinishTime;
    @BindView(R.id.tilDuties)
    TextInputLayout tilDuties;
    @BindView(R.id.tilQualification)
    TextInputLayout tilQualification;
    @BindView(R.id.tilNumberOfGuard)
    TextInputLayout tilNumberOfGuard;
    @BindView(R.id.tilContact)
    TextInputLayout tilContact;
    @BindView(R.id.tilContactName)
    TextInputLayout tilContactName;
    @BindView(R.id.btnCreateJob)
    Button btnCreateJob;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    private static final String PARAM_LAT = "PARAM_LAT";
    private static final String PARAM_LONG = "PARAM_LONG";
    /**
     * Fallback coordinates: they start from the newInstance arguments, or 0 when there are none,
     * and on each create click they take the host activity's location where it is nonzero.
     */
    private double mLatitude, mLongitude;
    private AlertDialog mQualificationDialog;
    /**
     * The cached qualification list, its names in the same order for the dialog rows, and the
     * indexes into both that the user last confirmed; only the indexes are sent to the presenter.
     */
    private List<Qualification> mStaffQualifications;
    private String[] mStaffQualificationsTitle;
    private ArrayList<Integer> mStaffQualificationsSelected;
    /**
     * Matched in onActivityResult to recognise the result of the address search.
     */
    private int AUTOCOMPLETE_REQUEST_CODE=9001;
    private TimePickerDialog mTimePickerDialog;
    private DatePickerDialog mDatePickerDialog;
    // -10000 marks that no place has been picked from the address search yet
    private double mPlaceLat=-10000,mPlaceLng=-10000;

    public CreateJobFragment() {
        // Required empty public constructor
    }

    /**
     * The coordinates go through the arguments Bundle, which Android keeps when it recreates the
     * fragment, unlike constructor parameters.
     */
    public static CreateJobFragment newInstance(double latitude, double longitude) {

        CreateJobFragment fragment = new CreateJobFragment();
        Bundle args = new Bundle();
        args.putDouble(PARAM_LAT, latitude);
        args.putDouble(PARAM_LONG, longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0, the same value onJobCreateClick treats as no usable activity
        // location.
        if (getArguments() != null) {
            mLatitude = getArguments().getDouble(PARAM_LAT, 0);
            mLongitude = getArguments().getDouble(PARAM_LONG, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_client_create_job, container, false);
        ButterKnife.bind(this, view);
        initialize();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this fragment; the null check
        // covers a fragment destroyed before onCreateView ran.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        mDataManager = null;
    }

    @Override
    public void setError(TextInputLayout view, int idResId) {
        view.setError(getString(idResId));
    }

    @Override
    public void initialize() {

        // Both the layout and its inner edit text open the dialog, so a tap anywhere on the field
        // works.
        tilQualification.setOnClickListener((v)-> {
            showQualificationPopup();
        });

        etQualification.setOnClickListener((v)-> {
            showQualificationPopup();
        });
        btnCreateJob.setOnClickListener((v)-> {
            onJobCreateClick();
        });
        etDate.setOnClickListener((v)-> {
            showDatePicker(getActivity(), etDate, R.string.select_start_time);
        });

        etStartTime.setOnClickListener((v)-> {
            showTimePicker(getActivity(), etStartTime, R.string.select_start_time);
        });
        etFinishTime.setOnClickListener((v)-> {
            showTimePicker(getActivity(), etFinishTime, R.string.select_finish_time);
        });
        etAddress.setOnClickListener((v)-> {
            openAddressSearch();
        });

        // Assumes the application object is SOSApplication; the presenter below needs this
        // manager, so the order matters.
        mDataManager = ((SOSApplication) getActivity().getApplication()).getDataManager();
        mPresenter = new CreateJobPresenter<CreateJobMvpView>(mDataManager, this);

        mStaffQualifications = mDataManager.getStaffQualifications();

        // When the cache gives null or an empty list, the title array stays null.
        if (mStaffQualifications != null && mStaffQualifications.size() > 0) {
            mStaffQualificationsTitle = new String[mStaffQualifications.size()];
            for (int i = 0; i < mStaffQualifications.size(); i++) {
                mStaffQualificationsTitle[i] = mStaffQualifications.get(i).name;
            }
        }

        // Recreated empty on every view creation, so a rebuilt view starts with no confirmed
        // qualifications.
        mStaffQualificationsSelected = new ArrayList<>(8);
    }

    @Override
    public void onJobCreateClick() {
        // The activity location replaces the stored value only when it is nonzero. Otherwise the
        // previous value, initially the one passed to newInstance, is kept.
        if (getActivity() instanceof BaseActivtiy) {

            double latitude = ((BaseActivtiy) getActivity()).getLatitude();
            double longitude = ((BaseActivtiy) getActivity()).getLongitude();
            if (latitude != 0) {
                mLatitude = latitude;
            }

            if (longitude != 0) {
                mLongitude = longitude;
            }

        }

        // Each coordinate falls back on its own: with no place picked, mPlaceLat is still -10000
        // and mLatitude is sent; after picking a place at latitude 51.5, 51.5 is sent whatever the
        // device location.
        mPresenter.createJob(tilDate, etDate.getText().toString(),
                tilClient, etClient.getText().toString(),
                tilJob, etJob.getText().toString(),
                tilAddress, etAddress.getText().toString(),
                tilStartTime, etStartTime.getText().toString(),
                tilFinishTime, etFinishTime.getText().toString(),
                tilDuties, etDuties.getText().toString(),
                tilQualification, etQualification.getText().toString(),
                tilNumberOfGuard, etNumberOfGuard.getText().toString(),
                tilContactName, etContactName.getText().toString(),
                tilContact, etContact.getText().toString(),
                mPlaceLat ==-10000 ? mLatitude: mPlaceLat, mPlaceLng ==-10000 ? mLongitude: mPlaceLng,
                mStaffQualificationsSelected);

    }

    @Override
    public void onJobCreated(StaffJob job) {
        // The form is cleared only on this success callback, so a failed create keeps what the
        // user typed.
        resetAllFields();
    }

    private void resetAllFields() {
        etDate.setText("");
        etClient.setText("");
        etJob.setText("");
        etAddress.setText("");
        etStartTime.setText("");
        etFinishTime.setText("");
        etDuties.setText("");
        etQualification.setText("");
        etNumberOfGuard.setText("");
        etContact.setText("");
        etContactName.setText("");
        // Restoring the marker makes the next job use the activity or argument coordinates unless
        // a new address is picked.
        mPlaceLat = mPlaceLng = -10000;
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean isShow) {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so every call with true needs
        // a later call with false or the screen stays frozen.
        if (isShow) {
            Utils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
            progressbar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressbar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

    }

    @Override
    public void sessionExpired() {
        // Hosts that are not BaseActivtiy ignore the expiry.
        if (getActivity() instanceof BaseActivtiy) {
            ((BaseActivtiy) getActivity()).sessionExpired();
        }
    }

    private void showTimePicker(Context context, EditText editText, int titleId) {
        // The picker opens at the current time in 24-hour mode, the last constructor argument.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Dismissing the previous picker stops two dialogs stacking when the field is tapped
        // twice.
        if (mTimePickerDialog != null) {
            mTimePickerDialog.dismiss();
            mTimePickerDialog = null;
        }

        mTimePickerDialog = new TimePickerDialog(context,
                (view, hourOfDay, minute) -> {
                    // TimePicker.getHour and getMinute exist only from API 23; this is logging
                    // only, and the text uses the listener arguments.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Log.d(TAG, "Time Hrs "+view.getHour() +" Min"+view.getMinute());
                    }

                    Log.d(TAG, "Time Hrs "+hourOfDay +" Min"+minute);
                    editText.setText(Utils.formatTime(hourOfDay, minute));

                }, mHour, mMinute, true);
        mTimePickerDialog.setTitle(context.getString(titleId));
        mTimePickerDialog.show();
    }

    private void showDatePicker(Context context, EditText editText, int titleId) {


        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
            mDatePickerDialog = null;
        }
        mDatePickerDialog = new DatePickerDialog(context,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // Calendar months start at 0, hence the +1, and nothing is zero-padded: day 7
                    // with month index 0 gives 7-1- followed by the year.
                    editText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                }, mYear, mMonth, mDay);
        mDatePickerDialog.show();
    }

    public void showQualificationPopup() {
        if (mQualificationDialog != null) {
            mQualificationDialog.dismiss();
            mQualificationDialog = null;
        }

        // Every opening starts with nothing ticked, since the checked array passed below is null,
        // so earlier confirmed choices must be ticked again.
        ArrayList<Integer> result = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_qualification_title));
        builder.setMultiChoiceItems(mStaffQualificationsTitle, null, (dialog, index, isChecked)-> {

            if (isChecked) {
                result.add(index);
            } else if (result.contains(index)) {
                // Integer.valueOf forces remove(Object); remove(int) would delete by position
                // instead of by value.
                result.remove(Integer.valueOf(index));
            }
        });

        // A null listener here; getButton returns the button only after show, so the real handler
        // is set further down.
        builder.setPositiveButton(getString(R.string.dialog_btn_done), null);

        // Cancel closes without touching mStaffQualificationsSelected, so the last confirmed
        // choice and its text remain.
        builder.setNegativeButton(getString(R.string.dialog_btn_cancel), (dialog, id)-> {
        });

        mQualificationDialog = builder.create();
        mQualificationDialog.show();
        // Positive button is overridden so the dialog stays open when too many items are selected
        mQualificationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {

            // Five ticked items show the toast and leave the dialog open with nothing saved.
            if (result.size() <= 4) {
                StringBuilder str = new StringBuilder();
                for (int p : result) {
                    // Each title is prepended with a trailing space, so ticking A then B shows "B
                    // A ".
                    str.insert(0, mStaffQualificationsTitle[p] + " ");
                }
                mStaffQualificationsSelected.clear();
                mStaffQualificationsSelected.addAll(result);
                etQualification.setText(str);
                mQualificationDialog.dismiss();
            } else {
                Toast.makeText(getActivity(), "You can select maximum 4 qualification", Toast.LENGTH_LONG).show();
            }

        });
    }

    private void openAddressSearch() {
        // The chosen place comes back through onActivityResult with this request code.
        startActivityForResult(getAddressSearchIntent(),AUTOCOMPLETE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search matches neither branch and changes nothing.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId()+ ", Address"+place.getAddress());
                // An empty address leaves the typed text in place, but the place's coordinates are
                // still stored.
                if (!TextUtils.isEmpty(place.getAddress())) {
                    etAddress.setText(place.getAddress());
                }
                mPlaceLat = place.getLatLng().latitude;
                mPlaceLng = place.getLatLng().longitude;
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
    }


}
