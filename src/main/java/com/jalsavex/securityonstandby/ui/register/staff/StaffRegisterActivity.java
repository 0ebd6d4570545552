/*
 * Runs the staff sign-up screen: it gathers text fields, a terms checkbox, up to four
 * qualifications, a profile image, one document image per chosen qualification and an address
 * picked through Places autocomplete. Picker and autocomplete results come back through
 * onActivityResult, which stores local file paths in fields and copies each document path onto the
 * matching Qualification object. The register button passes every value to StaffRegisterPresenter,
 * which calls back into this view to show field errors, toggle the progress bar or open the
 * dashboard. Choosing qualifications clears all document paths and rebuilds the document rows, so
 * documents only stick if they are picked after the qualifications are chosen.
 */
package com.jalsavex.securityonstandby.ui.register.staff;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.WebViewActivity;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.login.LoginActivity;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;
import com.jalsavex.securityonstandby.ui.profile.picker.ImagePickerActivity;
import com.jalsavex.securityonstandby.util.FileUtils;
import com.jalsavex.securityonstandby.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class StaffRegisterActivity extends BaseActivtiy implements StaffRegisterMvpView {

    /**
     * Log tag used by the autocomplete result logging in onActivityResult.
     */
    private static final String TAG = "StaffChangeDetActivity";

    @BindView(R.id.etStaffName)
    EditText etStaffName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPhoneNum)
    EditText etPhoneNum;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etQualification)
    EditText etQualification;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.tilStaffName)
    TextInputLayout tilStaffName;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    @BindView(R.id.tilPhoneNum)
    TextInputLayout tilPhoneNum;
    @BindView(R.id.tilPassword)
    TextInputLayout tilPassword;
    @BindView(R.id.tilQualification)
    TextInputLayout tilQualification;
    @BindView(R.id.tilAddress)
    TextInputLayout tilAddress;
    @BindView(R.id.registerProgressbar)
    ProgressBar registerProgressbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cbAgreeTerms)
    ImageView cbAgreeTerms;
    @BindView(R.id.layoutTermAndCondition)
    LinearLayout layoutTermAndCondition;

    @BindView(R.id.spQualification)
    Spinner spQualification;

    @BindView(R.id.btnProfileUpload)
    Button btnProfileUpload;

    @BindView(R.id.tvProfileUpload)
    TextView tvProfileUpload;

    @BindView(R.id.ivProfileTick)
    ImageView ivProfileTick;

    @BindView(R.id.btnDoc1Upload)
    Button btnDoc1Upload;
    @BindView(R.id.tvDoc1Upload)
    TextView tvDoc1Upload;
    @BindView(R.id.ivDoc1Tick)
    ImageView ivDoc1Tick;

    @BindView(R.id.btnDoc2Upload)
    Button btnDoc2Upload;
    @BindView(R.id.tvDoc2Upload)
    TextView tvDoc2Upload;
    @BindView(R.id.ivDoc2Tick)
    ImageView ivDoc2Tick;

    @BindView(R.id.btnDoc3Upload)
    Button btnDoc3Upload;
    @BindView(R.id.tvDoc3Upload)
    TextView tvDoc3Upload;
    @BindView(R.id.ivDoc3Tick)
    ImageView ivDoc3Tick;

    @BindView(R.id.btnDoc4Upload)
    Button btnDoc4Upload;
    @BindView(R.id.tvDoc4Upload)
    TextView tvDoc4Upload;
    @BindView(R.id.ivDoc4Tick)
    ImageView ivDoc4Tick;

    @BindView(R.id.trProfileUpload)
    TableRow trProfileUpload;
    @BindView(R.id.trDoc1Upload)
    TableRow trDoc1Upload;
    @BindView(R.id.trDoc2Upload)
    TableRow trDoc2Upload;
    @BindView(R.id.trDoc3Upload)
    TableRow trDoc3Upload;
    @BindView(R.id.trDoc4Upload)
    TableRow trDoc4Upload;


    /**
     * Created in initialize and released in onDestroy, so any call to it before initialize or
     * after destruction would hit null.
     */
    private StaffRegisterPresenter<StaffRegisterActivity> mPresenter;
    private DataManager mDataManager;
    /**
     * Starts false, and only toggleCheckBox flips it; its current value is sent to the presenter
     * on each register attempt.
     */
    private boolean mIsTermAccepted;

    /**
     * Local file paths of the picked images; they stay null until a pick succeeds, and the four
     * document paths are reset to empty strings whenever a qualification choice is confirmed.
     */
    private String mProfileLocalPath;
    private String mDocs1LocalPath;
    private String mDocs2LocalPath;
    private String mDocs3LocalPath;
    private String mDocs4LocalPath;


    private AlertDialog qualificationDialog;
    /**
     * Full qualification catalogue from the DataManager; selected entries are addressed by their
     * position in this list, and picked document paths are written onto these objects.
     */
    private List<Qualification> mStaffQualifications;
    /**
     * Display names in the same order as mStaffQualifications, so a dialog item index is also a
     * catalogue index; left null when the catalogue is null or empty.
     */
    private String[] mStaffQualificationsTitle;
    /**
     * Catalogue indexes confirmed in the dialog, in the order they were ticked; position N in this
     * list owns document slot N+1.
     */
    private ArrayList<Integer> mStaffQualificationsSelected;


    /**
     * Request codes route picker results back to the right slot in onActivityResult; they must
     * stay distinct from each other and from AUTOCOMPLETE_REQUEST_CODE.
     */
    private static final int REQUEST_PROFILE_IMAGE = 10000;
    private static final int REQUEST_DOCS1_IMAGE = 10001;
    private static final int REQUEST_DOCS2_IMAGE = 10002;
    private static final int REQUEST_DOCS3_IMAGE = 10003;
    private static final int REQUEST_DOCS4_IMAGE = 10004;


    public static Intent getInstance(Context context) {
        return new Intent(context, StaffRegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_register);
        // All view binding, listeners and presenter setup happen here, after the layout is
        // inflated.
        initialize();

    }

    @Override
    public void toggleCheckBox() {
        // The ImageView stands in for a checkbox, so the flag and the drawable must be switched
        // together to stay in step.
        if (mIsTermAccepted) {
            mIsTermAccepted = false;
            cbAgreeTerms.setImageResource(R.drawable.checkbox_uncheck);
        } else {
            mIsTermAccepted = true;
            cbAgreeTerms.setImageResource(R.drawable.checkbox_check);
        }
    }

    @Override
    public void showMainScreen(UserData userData) {
        startActivity(StaffDashboardActivity.getInstance(this, userData));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        // Finishing removes the sign-up screen from the back stack once the dashboard is open.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching first stops the presenter from calling back into a destroyed view, then
        // references are dropped.
        if (mPresenter != null) mPresenter.detachView();
        mPresenter = null;
        mDataManager = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base class location request refreshes mLatitude and mLongitude each time the screen
        // resumes; these serve as the fallback coordinates on register.
        super.requestLocation();
    }

    @Override
    public void showTermAndCondition() {
        startActivity(WebViewActivity.getTermInstance(this, getString(R.string.login_terms)));
    }

    @Override
    public void onRegisterButtonClick() {
        // -10000 is the marker for no autocomplete place picked, so the device location is sent
        // instead; for example, if no place was chosen and mLatitude is 12.5, the latitude string
        // becomes "12.5". The index list and catalogue are passed too, so the presenter can read
        // each qualification's docsLocalPath.
        mPresenter.doStaffRegisterValidation(tilStaffName, etStaffName.getText().toString(),
                tilEmail, etEmail.getText().toString(),
                tilPassword, etPassword.getText().toString(),
                tilPhoneNum, etPhoneNum.getText().toString(),
                tilQualification, etQualification.getText().toString(),
                tilAddress, etAddress.getText().toString(),
                mIsTermAccepted, String.valueOf(mPlaceLat == -10000 ? mLatitude : mPlaceLat), String.valueOf(mPlaceLng == -10000 ? mLongitude : mPlaceLng),
                mProfileLocalPath, mDocs1LocalPath, mDocs2LocalPath, mDocs3LocalPath, mDocs4LocalPath,
                 mStaffQualificationsSelected,  mStaffQualifications);
    }

    @Override
    public void setValidationError(TextInputLayout textInputLayout, int message) {
        // The presenter passes a string resource id, which is resolved here and shown under the
        // given input layout.
        textInputLayout.setError(getString(message));
    }

    @Override
    public void showLoginScreen() {
        startActivity(LoginActivity.getLoginIntent(this));
        finish();
    }

    @Override
    public void initialize() {
        // Binding must come before any listener registration below, because the bound fields are
        // null until this runs.
        ButterKnife.bind(this);
        setUpToolbar(toolbar);
        // Clears image picker leftovers from earlier sessions before any new picks are made.
        ImagePickerActivity.clearCache(this);
        btnRegister.setOnClickListener(view -> onRegisterButtonClick());
        cbAgreeTerms.setOnClickListener(view -> toggleCheckBox());

        tilQualification.setOnClickListener(view -> showQualificationPopup());
        etQualification.setOnClickListener(view -> showQualificationPopup());

        btnProfileUpload.setOnClickListener(view -> onUploadButtonClick(REQUEST_PROFILE_IMAGE));
        btnDoc1Upload.setOnClickListener(view -> onUploadButtonClick(REQUEST_DOCS1_IMAGE));
        btnDoc2Upload.setOnClickListener(view -> onUploadButtonClick(REQUEST_DOCS2_IMAGE));
        btnDoc3Upload.setOnClickListener(view -> onUploadButtonClick(REQUEST_DOCS3_IMAGE));
        btnDoc4Upload.setOnClickListener(view -> onUploadButtonClick(REQUEST_DOCS4_IMAGE));

        // Tapping the address field opens autocomplete instead of free typing; the result fills
        // the field and the place coordinates.
        etAddress.setOnClickListener(view -> openAddressSearch());

        layoutTermAndCondition.setOnClickListener(view -> showTermAndCondition());

        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        mPresenter = new StaffRegisterPresenter<>(mDataManager, this);
        // The catalogue must be loaded before the dialog can list titles or onActivityResult can
        // tag documents.
        mStaffQualifications = mDataManager.getStaffQualifications();


        if (mStaffQualifications != null && mStaffQualifications.size() > 0) {

            mStaffQualificationsTitle = new String[mStaffQualifications.size()];
            // Copies each name by position, so title i always belongs to catalogue entry i.
            for(int i=0; i<mStaffQualifications.size(); i++) {
                mStaffQualificationsTitle[i] = mStaffQualifications.get(i).name;
            }
        }

        // Starts empty, so register and showDocsUploadView see no qualifications until the
        // dialog's Done is accepted.
        mStaffQualificationsSelected = new ArrayList<>(8);

    }

    @Override
    public void showMessage(int message) {
        // Uses the base context and a long duration; the int overload resolves a string resource
        // first.
        Toast.makeText(getBaseContext(), getString(message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean show) {
        if (show) {
            // The keyboard is hidden before the window stops taking touches, so input stays
            // blocked until the matching call with false clears the flag.
            Utils.hideKeyboard(getBaseContext(), getCurrentFocus());
            registerProgressbar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            registerProgressbar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void sessionExpired() {
        super.sessionExpired();
    }


    /**
     * Each call builds a fresh dialog and dismisses any earlier one, so only one dialog is open
     * and the field points at the current one.
     */
    public void showQualificationPopup() {
        if (qualificationDialog != null) {
            qualificationDialog.dismiss();
            qualificationDialog = null;
        }

        // Starts empty each time and the items start unchecked (null checked array), so earlier
        // choices are not pre-ticked; only this list's contents are committed on Done.
        final ArrayList<Integer> selected = new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_qualification_title));
        // Ticking appends the index and unticking removes it by value (Integer.valueOf) rather
        // than by position. The positive button gets a null listener here and its real handler is
        // attached after show.
        builder.setMultiChoiceItems(mStaffQualificationsTitle, null, (dialog, which, isChecked) -> {
            if (isChecked) {
                selected.add(which);
            } else if (selected.contains(which)) {
                selected.remove(Integer.valueOf(which));
            }

        }).setPositiveButton(getString(R.string.dialog_btn_done), null)
                .setNegativeButton(getString(R.string.dialog_btn_cancel), (dialog, which) -> {

                });
        qualificationDialog = builder.create();
        qualificationDialog.show();
        // The handler is attached after show because the button only exists once the dialog is
        // shown; replacing it keeps the dialog open when the count check fails, since only the
        // explicit dismiss below closes it.
        qualificationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Four is the limit because there are four document rows; with five ticked items the
            // toast shows and nothing is saved.
            if (selected.size() > 4) {
                Toast.makeText(this, "You can select maximum 4 qualification", Toast.LENGTH_LONG).show();
                return;
            }
            String quaTitle = "";

            // Each title is put in front of the text built so far, so ticks in the order B then A
            // give the text "A B ".
            for (Integer i : selected) {
                quaTitle = mStaffQualificationsTitle[i] + " " + quaTitle;
            }
            // Clearing and refilling keeps the same list object that onActivityResult and the
            // presenter read.
            mStaffQualificationsSelected.clear();
            mStaffQualificationsSelected.addAll(selected);
            etQualification.setText(quaTitle);
            qualificationDialog.dismiss();

            // Document paths are cleared because slot N is tied to the Nth chosen qualification,
            // and a new choice can change which qualification each slot means.
            mDocs1LocalPath ="";
            mDocs2LocalPath ="";
            mDocs3LocalPath ="";
            mDocs4LocalPath ="";
            showDocsUploadView();
        });

    }

    @Override
    public void onUploadButtonClick(int requestCode) {
        // Both camera and storage permissions are requested together; the picker opens only when
        // all are granted, and otherwise a toast explains why.
        Dexter.withActivity(this)
                .withPermissions(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            showProfileImagePickerOptions(requestCode);
                        }
                        // otherwise tell the user the permissions are needed
                        if (!report.areAllPermissionsGranted()) {
                            Toast.makeText(getBaseContext(), getString(R.string.permission_message), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing without showing a rationale lets the system dialog appear
                        // again right away.
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    /**
     * The request code passed in is kept for both camera and gallery launches, so the result lands
     * in the slot whose button was tapped.
     */
    private void showProfileImagePickerOptions(int requestCode) {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                StaffRegisterActivity.this.startActivityForResult(ImagePickerActivity.launchCameraIntent(getBaseContext()), requestCode);

            }

            @Override
            public void onChooseGallerySelected() {
                StaffRegisterActivity.this.startActivityForResult(ImagePickerActivity.launchGalleryIntent(getBaseContext()), requestCode);
            }
        });
    }

    private int AUTOCOMPLETE_REQUEST_CODE = 9002;
    /**
     * -10000 is outside any real latitude or longitude, so it marks that no place has been picked
     * and onRegisterButtonClick falls back to the device location.
     */
    private double mPlaceLat = -10000;
    private double mPlaceLng = -10000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            if (requestCode == REQUEST_PROFILE_IMAGE) {
                // A cancelled pick returns early and keeps any earlier path and tick as they were.
                if (resultCode != Activity.RESULT_OK) return;
                // The picker returns the image as a Uri under the "path" extra, and it is turned
                // into a file path here.
                Uri imageUri = data.getParcelableExtra("path");
                mProfileLocalPath = FileUtils.getRealPathFromUri(imageUri, getBaseContext());
                Utils.showView(ivProfileTick);
            } else if (requestCode == REQUEST_DOCS1_IMAGE) {
                if (resultCode != Activity.RESULT_OK) return;
                Uri imageUri = data.getParcelableExtra("path");
                mDocs1LocalPath = FileUtils.getRealPathFromUri(imageUri, getBaseContext());
                // The path is copied onto the first chosen qualification; for example, with
                // selected indexes [5, 2], this result tags catalogue entry 5. Removing and
                // re-adding at the same index leaves the same object in the same position.
                if (mStaffQualificationsSelected.size() > 0) {
                    int index = mStaffQualificationsSelected.get(0);
                    Qualification qualification = mStaffQualifications.get(index);
                    qualification.docsLocalPath = mDocs1LocalPath;
                    mStaffQualifications.remove(index);
                    mStaffQualifications.add(index, qualification);
                }
                Utils.showView(ivDoc1Tick);

            } else if (requestCode == REQUEST_DOCS2_IMAGE) {
                if (resultCode != Activity.RESULT_OK) return;
                Uri imageUri = data.getParcelableExtra("path");
                mDocs2LocalPath = FileUtils.getRealPathFromUri(imageUri, getBaseContext());
                // Slot two belongs to the second chosen qualification; with [5, 2], catalogue
                // entry 2 gets this path. With fewer than two choices, only the field and tick are
                // set.
                if (mStaffQualificationsSelected.size() > 1) {
                    int index = mStaffQualificationsSelected.get(1);
                    Qualification qualification = mStaffQualifications.get(index);
                    qualification.docsLocalPath = mDocs2LocalPath;
                    mStaffQualifications.remove(index);
                    mStaffQualifications.add(index, qualification);
                }
                Utils.showView(ivDoc2Tick);
            } else if (requestCode == REQUEST_DOCS3_IMAGE) {
                if (resultCode != Activity.RESULT_OK) return;
                Uri imageUri = data.getParcelableExtra("path");
                mDocs3LocalPath = FileUtils.getRealPathFromUri(imageUri, getBaseContext());
                // Slot three needs at least three chosen qualifications before the path is copied
                // onto one.
                if (mStaffQualificationsSelected.size() > 2) {
                    int index = mStaffQualificationsSelected.get(2);
                    Qualification qualification = mStaffQualifications.get(index);
                    qualification.docsLocalPath = mDocs3LocalPath;
                    mStaffQualifications.remove(index);
                    mStaffQualifications.add(index, qualification);
                }
                Utils.showView(ivDoc3Tick);
            } else if (requestCode == REQUEST_DOCS4_IMAGE) {
                if (resultCode != Activity.RESULT_OK) return;
                Uri imageUri = data.getParcelableExtra("path");
                mDocs4LocalPath = FileUtils.getRealPathFromUri(imageUri, getBaseContext());
                // Slot four needs four chosen qualifications, which is the most the dialog allows.
                if (mStaffQualificationsSelected.size() > 3) {
                    int index = mStaffQualificationsSelected.get(3);
                    Qualification qualification = mStaffQualifications.get(index);
                    qualification.docsLocalPath = mDocs4LocalPath;
                    mStaffQualifications.remove(index);
                    mStaffQualifications.add(index, qualification);
                }
                Utils.showView(ivDoc4Tick);
            } else if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    Log.i(TAG, "Place: " + place.getName() + ", " + place.getId() + ", Address" + place.getAddress());

                    // An empty address leaves the field unchanged, but the coordinates are still
                    // replaced by the place's coordinates.
                    if (!TextUtils.isEmpty(place.getAddress()))
                        etAddress.setText(place.getAddress());
                    mPlaceLat = place.getLatLng().latitude;
                    mPlaceLng = place.getLatLng().longitude;
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    // On an autocomplete error only the status message is logged; earlier
                    // coordinates and address stay in place.
                    Status status = Autocomplete.getStatusFromIntent(data);
                    Log.i(TAG, status.getStatusMessage());
                }
            }
        } catch (Exception ex) {
            // Any failure while handling a result is printed and swallowed, so the screen stays
            // open with the state it had before the failing step.
            ex.printStackTrace();
        }
    }

    private void openAddressSearch() {
        // The intent comes from the base class, and its result returns under
        // AUTOCOMPLETE_REQUEST_CODE.
        Intent intent = getAddressSearchIntent();
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    private void showDocsUploadView()
    {
        try {


            // Starting at -1 gives one extra pass that hides all rows first; each later pass
            // labels row i+1 and shows rows 1 to i+1. For example, two selections run -1, 0 and 1,
            // ending with rows one and two visible. With none selected, only -1 runs and all rows
            // stay hidden.
            for (int i = -1; i < mStaffQualificationsSelected.size(); i++) {
                switch (i) {
                    case -1:
                          Utils.hideView(trDoc1Upload);
                          Utils.hideView(trDoc2Upload);
                          Utils.hideView(trDoc3Upload);
                          Utils.hideView(trDoc4Upload);
                        break;

                    case 0:
                        tvDoc1Upload.setText(mStaffQualifications.get(mStaffQualificationsSelected.get(i)).name);

                        // Each tick shows only if its slot still has a path; right after a dialog
                        // confirmation all paths are empty, so all ticks are hidden.
                        if (TextUtils.isEmpty(mDocs1LocalPath)) Utils.hideView(ivDoc1Tick);
                        else Utils.showView(ivDoc1Tick);

                        Utils.showView(trDoc1Upload);
                        Utils.hideView(trDoc2Upload);
                        Utils.hideView(trDoc3Upload);
                        Utils.hideView(trDoc4Upload);
                        break;
                    case 1:
                        tvDoc2Upload.setText(mStaffQualifications.get(mStaffQualificationsSelected.get(i)).name);

                        if (TextUtils.isEmpty(mDocs2LocalPath)) Utils.hideView(ivDoc2Tick);
                        else Utils.showView(ivDoc2Tick);

                        Utils.showView(trDoc1Upload);
                        Utils.showView(trDoc2Upload);
                        Utils.hideView(trDoc3Upload);
                        Utils.hideView(trDoc4Upload);
                        break;

                    case 2:
                        tvDoc3Upload.setText(mStaffQualifications.get(mStaffQualificationsSelected.get(i)).name);

                        if (TextUtils.isEmpty(mDocs3LocalPath)) Utils.hideView(ivDoc3Tick);
                        else Utils.showView(ivDoc3Tick);

                        Utils.showView(trDoc1Upload);
                        Utils.showView(trDoc2Upload);
                        Utils.showView(trDoc3Upload);
                        Utils.hideView(trDoc4Upload);
                        break;
                    case 3:
                        tvDoc4Upload.setText(mStaffQualifications.get(mStaffQualificationsSelected.get(i)).name);

                        if (TextUtils.isEmpty(mDocs4LocalPath)) Utils.hideView(ivDoc4Tick);
                        else Utils.showView(ivDoc4Tick);

                        Utils.showView(trDoc1Upload);
                        Utils.showView(trDoc2Upload);
                        Utils.showView(trDoc3Upload);
                        Utils.showView(trDoc4Upload);
                        break;


                }

            }
        }
        catch (Exception ex){
            // Errors while laying out the rows are printed and ignored, which can leave rows
            // partly updated.
            ex.printStackTrace();
        }
    }
}
