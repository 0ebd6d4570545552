/*
 * Lets a logged-in staff member edit their profile: name, contact details, an address picked
 * through place autocomplete, bank details, four identity documents, up to four qualifications and
 * one document image for each selected qualification. initialize binds the views, loads the
 * qualification catalogue and the stored user, fills the form through setCurrentUserValue, then
 * asks the presenter to fetch the profile. Images from the camera/gallery picker and places from
 * the address search come back through onActivityResult, keyed by request code. Each result
 * updates a path field and, for qualification slots, the shared Qualification objects. Saving
 * hands every field, path and selection list to StaffChangeDetailsPresenter.updateStaffDetails.
 */
package com.jalsavex.securityonstandby.ui.profile.staff;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.internal.LinkedTreeMap;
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
import com.jalsavex.securityonstandby.ui.profile.picker.ImagePickerActivity;
import com.jalsavex.securityonstandby.util.FileUtils;
import com.jalsavex.securityonstandby.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * View side of the change-details screen; it keeps all form state in fields and passes it to the
 * presenter in one call on save.
 */
public class StaffChangeDetailsActivity extends BaseActivtiy implements StaffChangeDetailsMvpView, LocationListener {

    /**
     * Each picker target has its own request code so onActivityResult can tell which path field a
     * returned image belongs to. The four DOCS codes are the qualification slots 1 to 4, taken in
     * selection order.
     */
    private static final int REQUEST_PROFILE_IMAGE = 10000;
    private static final int REQUEST_DOCS1_IMAGE = 10001;
    private static final int REQUEST_DOCS2_IMAGE = 10002;
    private static final int REQUEST_DOCS3_IMAGE = 10003;
    private static final int REQUEST_DOCS4_IMAGE = 10004;
    private static final int REQUEST_NI_DOCS_IMAGE = 10005;
    private static final int REQUEST_DOB_DOCS_IMAGE = 10006;
    private static final int REQUEST_VISA_DOCS_IMAGE = 10007;
    private static final int REQUEST_ADDRESS_DOCS_IMAGE = 10008;
    /**
     * Extra key used by getInstance; initialize reads the user from the DataManager, not from this
     * extra.
     */
    private static final String PARAM_USER = "PARAM_USER";
    /**
     * Prefix put in front of a value taken from the saved profile's docs map, so a slot path can
     * be told apart from the path of a newly picked file.
     */
    public static final String EXISTING_DOCS_KEY = "EXISTING_DOCS_KEY";

    private static final String TAG = "StaffChangeDetailsAct";

    @BindView(R.id.registerProgressbar)
    ProgressBar registerProgressbar;
    @BindView(R.id.toolbar_with_title)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.etStaffName)
    EditText etStaffName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPhoneNum)
    EditText etPhoneNum;
    @BindView(R.id.etQualification)
    EditText etQualification;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etNIProof)
    EditText etNIProof;
    @BindView(R.id.etDOBDocs)
    EditText etDOBDocs;
    @BindView(R.id.etVisaDoc)
    EditText etVisaDoc;
    @BindView(R.id.etBankName)
    EditText etBankName;
    @BindView(R.id.etBankAccountNo)
    EditText etBankAccountNo;
    @BindView(R.id.etBankSortCode)
    EditText etBankSortCode;
    @BindView(R.id.etAddressDocs)
    EditText etAddressDocs;

    @BindView(R.id.tvDoc1Upload)
    TextView tvDoc1Upload;
    @BindView(R.id.tvDoc2Upload)
    TextView tvDoc2Upload;
    @BindView(R.id.tvDoc3Upload)
    TextView tvDoc3Upload;
    @BindView(R.id.tvDoc4Upload)
    TextView tvDoc4Upload;

    @BindView(R.id.btnDoc1Upload)
    Button btnDoc1Upload;
    @BindView(R.id.btnDoc2Upload)
    Button btnDoc2Upload;
    @BindView(R.id.btnDoc3Upload)
    Button btnDoc3Upload;
    @BindView(R.id.btnDoc4Upload)
    Button btnDoc4Upload;

    @BindView(R.id.ivDoc1Tick)
    ImageView ivDoc1Tick;
    @BindView(R.id.ivDoc2Tick)
    ImageView ivDoc2Tick;
    @BindView(R.id.ivDoc3Tick)
    ImageView ivDoc3Tick;
    @BindView(R.id.ivDoc4Tick)
    ImageView ivDoc4Tick;

    @BindView(R.id.ivProfilePic)
    ImageView profilePic;

    @BindView(R.id.trDoc1Upload)
    TableRow trDoc1Upload;
    @BindView(R.id.trDoc2Upload)
    TableRow trDoc2Upload;
    @BindView(R.id.trDoc3Upload)
    TableRow trDoc3Upload;
    @BindView(R.id.trDoc4Upload)
    TableRow trDoc4Upload;

    @BindView(R.id.tilBankName)
    TextInputLayout tilBankName;
    @BindView(R.id.tilBankAccountNo)
    TextInputLayout tilBankAccountNo;
    @BindView(R.id.tilBankSortCode)
    TextInputLayout tilBankSortCode;

    @BindView(R.id.tilQualification)
    TextInputLayout tilQualification;
    @BindView(R.id.tilStaffName)
    TextInputLayout tilStaffName;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    @BindView(R.id.tilPhoneNum)
    TextInputLayout tilPhoneNum;
    @BindView(R.id.tilAddress)
    TextInputLayout tilAddress;
    @BindView(R.id.tilNIProof)
    TextInputLayout tilNIProof;
    @BindView(R.id.tilDOBDocs)
    TextInputLayout tilDOBDocs;
    @BindView(R.id.tilVisaDoc)
    TextInputLayout tilVisaDoc;
    @BindView(R.id.tilAddressDocs)
    TextInputLayout tilAddressDocs;

    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.layoutTermAndCondition)
    LinearLayout layoutTermAndCondition;

    private StaffChangeDetailsPresenter<StaffChangeDetailsActivity> mPresenter;
    private DataManager mDataManager;

    /**
     * 0-based positions into mStaffQualifications, in selection order; its Nth entry decides which
     * qualification the Nth document slot belongs to. The dialog's Done button replaces the whole
     * list.
     */
    private ArrayList<Integer> mStaffQualificationsSelected ;
    private List<Qualification> mStaffQualifications;
    /**
     * Tick state for each catalogue entry, parallel to mStaffQualificationsTitle. The same array
     * is handed to the dialog, which writes ticks into it directly; it stays null when the
     * catalogue is empty.
     */
    private boolean[] mStaffQualificationsSelectedItems;
    private String[] mStaffQualificationsTitle;
    private AlertDialog qualificationDialog;

    /**
     * Image paths; null or empty means nothing chosen. The identity paths start out as the stored
     * user's values, and the slot paths may hold an EXISTING_DOCS_KEY-prefixed value.
     */
    private String mProfileLocalPath = null;
    private String mDocs1LocalPath = null;
    private String mDocs2LocalPath = null;
    private String mDocs3LocalPath = null;
    private String mDocs4LocalPath = null;
    private String mNIDocsLocalPath = null;
    private String mDOBDocsLocalPath = null;
    private String mVisaDocsLocalPath = null;
    private String mAddressDocsLocalPath = null;
    private LinkedTreeMap<String, String> mQualificationDocs;
    /**
     * Request code for the address search, kept apart from the picker codes.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = 9003;
    /**
     * Positions from the user's saved qualification string that exist in the catalogue. The popup
     * never changes this list, so the presenter receives both the saved selection and the new one.
     */
    private ArrayList<Integer> mStaffCurrentQualifications;
    private UserData mUserData;
    /**
     * -10000 lies outside any valid latitude or longitude, so it marks that no place has been
     * picked; onSaveButtonClick then uses the device location instead.
     */
    private double mPlaceLat = -10000;
    private double mPlaceLng = -10000;

    /**
     * Builds the launch intent, carrying the given user under PARAM_USER.
     */
    public static Intent getInstance(Context context, UserData data) {
        Intent intent = new Intent(context, StaffChangeDetailsActivity.class);
        intent.putExtra(PARAM_USER, data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_change_details);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached before the reference is dropped, so it stops calling into this
        // view.
        mPresenter.detachView();
        mPresenter = null;
        mDataManager = null;
    }

    @Override
    public void showTermAndCondition() {
        Intent intent = WebViewActivity.getTermInstance(this, getString(R.string.login_terms));
        startActivity(intent);
    }

    @Override
    public void onSaveButtonClick() {

        // Sends raw field text, the TextInputLayouts so that errors land on the right field, every
        // path and the selection lists. Example: with no place picked, mPlaceLat is -10000 and the
        // base activity's mLatitude is sent; after a place at latitude 51.5 is picked, 51.5 is
        // sent.
        mPresenter.updateStaffDetails(tilStaffName, etStaffName.getText().toString(), tilEmail, etEmail.getText().toString(),
                tilPhoneNum, etPhoneNum.getText().toString(), tilQualification, etQualification.getText().toString(),
                tilAddress, etAddress.getText().toString(), tilNIProof, mNIDocsLocalPath, tilDOBDocs, mDOBDocsLocalPath,
                tilVisaDoc, mVisaDocsLocalPath, tilAddressDocs, mAddressDocsLocalPath,
                tilBankName, etBankName.getText().toString(), tilBankAccountNo, etBankAccountNo.getText().toString(),
                tilBankSortCode, etBankSortCode.getText().toString(),
                String.valueOf(mPlaceLat == -10000 ? mLatitude : mPlaceLat), String.valueOf(mPlaceLng == -10000 ? mLongitude : mPlaceLng),
                mProfileLocalPath, mDocs1LocalPath, mDocs2LocalPath, mDocs3LocalPath,
                mDocs4LocalPath, mStaffQualificationsSelected, mStaffCurrentQualifications, mStaffQualifications, mUserData);
    }

    @Override
    public void setValidationError(TextInputLayout layout, int message) {
        // message is a string resource id, resolved here.
        layout.setError(getString(message));
    }

    @Override
    public void setCurrentUserValue(UserData userData) {

        // A null argument keeps the current mUserData, so the form is refilled from it; mUserData
        // must still be non-null, because the reads below sit outside the try.
        if (userData != null) {
            mUserData = userData;
        }
        etStaffName.setText(mUserData.fullName);
        etPhoneNum.setText(mUserData.mobileNo);
        etAddress.setText(mUserData.address);
        etEmail.setText(mUserData.email);

        // Copying the stored identity documents into the path fields makes their labels read
        // Update, and save resends them unless a new image replaces them.
        mNIDocsLocalPath = mUserData.niProofDocs;
        mDOBDocsLocalPath = mUserData.dobDocs;
        mVisaDocsLocalPath = mUserData.visadocs;
        mAddressDocsLocalPath = mUserData.addressDocs;

        etBankName.setText(mUserData.bankName);
        etBankAccountNo.setText(mUserData.bankAccountNo);
        etBankSortCode.setText(mUserData.bankUniqueCode);
        updateProfilePic(mUserData.profilePic);

        setDocumentsText();

        // In case of existing user, we may already have array of qualification
        // need to set that value and display them correctly
        String existingTitles = "";
        try {
            // Cleared before refilling, ticks included, so a repeated call shows only its own
            // positions.
            mStaffQualificationsSelected.clear();
            mStaffCurrentQualifications.clear();
            if (mStaffQualificationsSelectedItems != null)
                Arrays.fill(mStaffQualificationsSelectedItems, false);

            if (!TextUtils.isEmpty(mUserData.qualification)) {
                // The saved value is a comma list of 1-based catalogue ids. Example: "1,3" gives
                // positions 0 and 2; both are selected, ticked and recorded as current, and the
                // names are prepended, so the field shows the third name before the first. A value
                // converting to 0 gives -1 and is skipped; a position past the catalogue end is
                // selected but not ticked.
                String[] arrValues = mUserData.qualification.split(",");
                if (arrValues != null && arrValues.length > 0) {
                    for (int i = 0; i < arrValues.length; i++) {
                        int index = Utils.convertStringToInt(arrValues[i]) - 1;
                        if (index != -1) {
                            mStaffQualificationsSelected.add(index);
                            if (mStaffQualifications.size() > index) {
                                existingTitles = mStaffQualifications.get(index).name + " " + existingTitles;
                                mStaffQualificationsSelectedItems[index] = true;
                                mStaffCurrentQualifications.add(index);
                            }
                        }
                    }
                }
            }

            /**
             * For existing Docs Uploaded
             */
            if (mUserData.docs != null) {
                // The docs map is keyed by qualification id strings; setExistingDocs reads it
                // below.
                mQualificationDocs = (LinkedTreeMap) mUserData.docs;
            }

        } catch (Exception e) {
        }

        etQualification.setText(existingTitles);
        // setExistingDocs must run before showDocsUploadView, because it attaches paths to the
        // Qualification objects whose tick marks showDocsUploadView then sets.
        setExistingDocs();
        showDocsUploadView();
    }

    private void setDocumentsText(){

        // Each label reads Upload while its path is empty and Update once a stored or picked
        // document exists; it is run again after every identity-document pick.
        etNIProof.setText(getString(R.string.ni_proof, TextUtils.isEmpty(mNIDocsLocalPath) ?
                getString(R.string.upload) : getString(R.string.update)));
        etDOBDocs.setText(getString(R.string.dob_docs, TextUtils.isEmpty(mDOBDocsLocalPath) ?
                getString(R.string.upload) : getString(R.string.update)));
        etVisaDoc.setText(getString(R.string.visa_docs, TextUtils.isEmpty(mVisaDocsLocalPath) ?
                getString(R.string.upload) : getString(R.string.update)));
        etAddressDocs.setText(getString(R.string.address_docs, TextUtils.isEmpty(mAddressDocsLocalPath) ?
                getString(R.string.upload) : getString(R.string.update)));
    }

    @Override
    public void onDetailsSaved(UserData userData) {
        // Only the stored user is replaced; the form is not refilled here.
        mUserData = userData;
    }

    @Override
    public void initialize() {

        // Binding must come first, because every listener below needs a bound view.
        ButterKnife.bind(this);
        setUpToolbar(toolbar, toolbarTitle, getString(R.string.change_detail));
        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        mPresenter = new StaffChangeDetailsPresenter<StaffChangeDetailsActivity>(mDataManager, this);
        mUserData = mDataManager.getLoggedUser();
        ImagePickerActivity.clearCache(this);
        // A lambda forwarding to onSaveButtonClick means a save always reads the fields at click
        // time.
        btnRegister.setOnClickListener(v -> onSaveButtonClick());
        tilQualification.setOnClickListener(v -> showQualificationPopup());
        etQualification.setOnClickListener(v -> showQualificationPopup());

        etAddress.setOnClickListener(v -> openAddressSearch());

        // The four qualification buttons go through the permission check in onUploadButtonClick,
        // while the four identity fields below open the picker directly.
        btnDoc1Upload.setOnClickListener(v -> onUploadButtonClick(REQUEST_DOCS1_IMAGE));
        btnDoc2Upload.setOnClickListener(v -> onUploadButtonClick(REQUEST_DOCS2_IMAGE));
        btnDoc3Upload.setOnClickListener(v -> onUploadButtonClick(REQUEST_DOCS3_IMAGE));
        btnDoc4Upload.setOnClickListener(v -> onUploadButtonClick(REQUEST_DOCS4_IMAGE));

        layoutTermAndCondition.setOnClickListener(v -> showTermAndCondition());

        etNIProof.setOnClickListener(v -> showProfileImagePickerOptions(REQUEST_NI_DOCS_IMAGE));
        etDOBDocs.setOnClickListener(v -> showProfileImagePickerOptions(REQUEST_DOB_DOCS_IMAGE));
        etVisaDoc.setOnClickListener(v -> showProfileImagePickerOptions(REQUEST_VISA_DOCS_IMAGE));
        etAddressDocs.setOnClickListener(v -> showProfileImagePickerOptions(REQUEST_ADDRESS_DOCS_IMAGE));

        /**
         * Fetch qualification list from the data manager
         * this will be passed to create List for selection
         */
        mStaffQualifications = mDataManager.getStaffQualifications();
        // The title and tick arrays are built only for a non-empty catalogue; otherwise both stay
        // null and the dialog has no items.
        if (mStaffQualifications != null && mStaffQualifications.size() > 0) {
            mStaffQualificationsSelectedItems = new boolean[mStaffQualifications.size()];
            mStaffQualificationsTitle = new String[mStaffQualifications.size()];
            for (int i = 0; i < mStaffQualifications.size(); i++) {
                mStaffQualificationsTitle[i] = mStaffQualifications.get(i).name;
                mStaffQualificationsSelectedItems[i] = false;
            }
        }
        // Both lists must exist before setCurrentUserValue, which clears and refills them.
        mStaffQualificationsSelected = new ArrayList<Integer>(8) ;
        mStaffCurrentQualifications = new ArrayList<Integer>(4) ;
        setCurrentUserValue(mUserData);
        // The profile fetch starts only after the form already shows the locally stored user.
        mPresenter.fetchProfile();
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(this.getBaseContext(), getString(messageId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this.getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean toggle) {
        if (toggle) {
            // FLAG_NOT_TOUCHABLE makes the window ignore touches while work runs; only a call with
            // false removes it, so every true needs a matching false.
            Utils.hideKeyboard(getBaseContext(), getCurrentFocus());
            registerProgressbar.setVisibility(View.VISIBLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            registerProgressbar.setVisibility(View.GONE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }

    @Override
    public void sessionExpired() {
        super.sessionExpired();
    }

    public void showQualificationPopup() {

        // Any earlier dialog is dismissed first, so only one is open at a time.
        if (qualificationDialog != null) {
            qualificationDialog.dismiss();
            qualificationDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_qualification_title));
        // The listener is empty because the dialog writes each tick into
        // mStaffQualificationsSelectedItems itself; Done reads that array directly.
        builder.setMultiChoiceItems(mStaffQualificationsTitle, mStaffQualificationsSelectedItems,
                (dialog, which, isChecked) -> {
                });

        // A null listener here, replaced after show(), stops the Done button from closing the
        // dialog on its own.
        builder.setPositiveButton(getString(R.string.dialog_btn_done), null);
        qualificationDialog = builder.create();
        qualificationDialog.show();

        // getButton returns the button only once the dialog is shown, so this must follow show().
        // With this listener the dialog closes only through the dismiss in the else branch.
        qualificationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {

            // Exactly four ticks are accepted; a fifth keeps the dialog open with a toast, and the
            // extra ticks stay in the array until the user clears one.
            if (getSelectedCount(mStaffQualificationsSelectedItems) > 4) {
                Toast.makeText(this, "You can select maximum 4 qualification",
                        Toast.LENGTH_LONG).show();
            } else {

                String selectedTitles = "";
                // Walks ticks in catalogue order. Example: ticks at positions 0 and 2 give ids [0,
                // 2] and the text "C A ", so slot order follows catalogue position, not click
                // order.
                ArrayList<Integer> selectedIds = new ArrayList<>(8) ;
                for (int i = 0; mStaffQualificationsSelectedItems != null && i < mStaffQualificationsSelectedItems.length; i++) {
                    if(mStaffQualificationsSelectedItems[i]){
                        selectedIds.add(i);
                        selectedTitles = mStaffQualificationsTitle[i] + " " + selectedTitles;
                    }
                }
                mStaffQualificationsSelected = selectedIds;
                etQualification.setText(selectedTitles);
                qualificationDialog.dismiss();
                showDocsUploadView();
            }
        });
        // Not cancellable by back or an outside tap; Done is the only way out.
        qualificationDialog.setCancelable(false);
        qualificationDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onUploadButtonClick(int requestCode) {
        // Asks for camera and storage access before an upload picker opens.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Partial grants count as refused: the picker opens only when both
                        // permissions are granted.
                        if (report.areAllPermissionsGranted()) {
                            showProfileImagePickerOptions(requestCode);
                        } else {
                            Toast.makeText(StaffChangeDetailsActivity.this.getBaseContext(),
                                    getString(R.string.permission_message), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // The request continues without showing any explanation of its own.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showProfileImagePickerOptions(int requestType) {
        // Camera and gallery use the same requestType, so onActivityResult treats both sources the
        // same way.
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                startActivityForResult(ImagePickerActivity.launchCameraIntent(StaffChangeDetailsActivity.this.getBaseContext()),
                        requestType);
            }

            @Override
            public void onChooseGallerySelected() {
                startActivityForResult(ImagePickerActivity.launchGalleryIntent(StaffChangeDetailsActivity.this.getBaseContext()),
                        requestType);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // A null intent or a missing extra throws inside this try; the error is printed and every
        // field stays as it was.
        try {
            if (requestCode == REQUEST_PROFILE_IMAGE && resultCode == RESULT_OK) {

                // The picker returns a Uri in the "path" extra, which is turned into a file path
                // for upload.
                Uri uri = data.getParcelableExtra("path");
                mProfileLocalPath = FileUtils.getRealPathFromUri(uri, getBaseContext());
                updateProfilePic(mProfileLocalPath);
            } else if (requestCode == REQUEST_DOCS1_IMAGE && resultCode == RESULT_OK) {

                Uri uri = data.getParcelableExtra("path");
                mDocs1LocalPath = FileUtils.getRealPathFromUri(uri, getBaseContext());
                Utils.showView(ivDoc1Tick);
                // Slot 1 belongs to the first selected position. Example: with selection [5, 2]
                // the path goes to catalogue entry 5; removing and re-adding at the same index
                // keeps the list order. With no selection the path is stored but attached to
                // nothing.
                if (mStaffQualificationsSelected.size() > 0) {
                    int posDocs1 = mStaffQualificationsSelected.get(0);
                    Qualification qualification = mStaffQualifications.get(posDocs1);
                    qualification.docsLocalPath = mDocs1LocalPath;
                    mStaffQualifications.remove(posDocs1);
                    mStaffQualifications.add(posDocs1, qualification);
                }
            } else if (requestCode == REQUEST_DOCS2_IMAGE && resultCode == RESULT_OK) {

                Uri uri = data.getParcelableExtra("path");
                mDocs2LocalPath = FileUtils.getRealPathFromUri(uri, getBaseContext());
                Utils.showView(ivDoc2Tick);
                // Same as slot 1, using the second selected position; it needs at least two
                // selections.
                if (mStaffQualificationsSelected.size() > 1) {
                    int posDocs2 = mStaffQualificationsSelected.get(1);
                    Qualification qualification = mStaffQualifications.get(posDocs2);
                    qualification.docsLocalPath = mDocs2LocalPath;
                    mStaffQualifications.remove(posDocs2);
                    mStaffQualifications.add(posDocs2, qualification);
                }
            } else if (requestCode == REQUEST_DOCS3_IMAGE && resultCode == RESULT_OK) {

                Uri uri = data.getParcelableExtra("path");
                Utils.showView(ivDoc3Tick);
                mDocs3LocalPath = FileUtils.getRealPathFromUri(uri, getBaseContext());
                // Same as slot 1, using the third selected position; it needs at least three
                // selections.
                if (mStaffQualificationsSelected.size() > 2) {

                    int posDocs3 = mStaffQualificationsSelected.get(2);
                    Qualification qualification = mStaffQualifications.get(posDocs3);
                    qualification.docsLocalPath = mDocs3LocalPath;
                    mStaffQualifications.remove(posDocs3);
                    mStaffQualifications.add(posDocs3, qualification);
                }

            } else if (requestCode == REQUEST_DOCS4_IMAGE && resultCode == RESULT_OK) {

                Uri uri = data.getParcelableExtra("path");
                mDocs4LocalPath = FileUtils.getRealPathFromUri(uri, getBaseContext());
                Utils.showView(ivDoc4Tick);
                // Same as slot 1, using the fourth selected position; it needs four selections.
                if (mStaffQualificationsSelected.size() > 3) {
                    int posDocs4 = mStaffQualificationsSelected.get(3);
                    Qualification qualification = mStaffQualifications.get(posDocs4);
                    qualification.docsLocalPath = mDocs4LocalPath;
                    mStaffQualifications.remove(posDocs4);
                    mStaffQualifications.add(posDocs4, qualification);
                }
            } else if (requestCode == REQUEST_NI_DOCS_IMAGE && resultCode == RESULT_OK) {
                // Identity documents are not tied to qualifications, so only the path and the
                // labels change.
                Uri uri = data.getParcelableExtra("path");
                mNIDocsLocalPath = FileUtils.getRealPathFromUri(uri, getBaseContext());
                setDocumentsText();
            } else if (requestCode == REQUEST_DOB_DOCS_IMAGE && resultCode == RESULT_OK) {
                Uri uri = data.getParcelableExtra("path");
                mDOBDocsLocalPath = FileUtils.getRealPathFromUri(uri, getBaseContext());
                setDocumentsText();
            } else if (requestCode == REQUEST_VISA_DOCS_IMAGE && resultCode == RESULT_OK) {
                Uri uri = data.getParcelableExtra("path");
                mVisaDocsLocalPath = FileUtils.getRealPathFromUri(uri, getBaseContext());
                setDocumentsText();
            }else if (requestCode == REQUEST_ADDRESS_DOCS_IMAGE && resultCode == RESULT_OK) {
                Uri uri = data.getParcelableExtra("path");
                mAddressDocsLocalPath = FileUtils.getRealPathFromUri(uri, getBaseContext());
                setDocumentsText();
            }else if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    Log.i(TAG, "Place: " + place.getName() + ", " + place.getId() + ", Address" + place.getAddress());
                    // The address text changes only for a non-empty address, but the coordinates
                    // are always taken; a place without a LatLng throws here and the outer catch
                    // prints it.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the name of the qualification at the pos-th selected position, or "" when either
     * lookup fails.
     */
    private String getListTitle(List<Qualification> mStaffQualifications, ArrayList<Integer> mStaffQualificationsSelected,
                                int pos) {
        try {
            return mStaffQualifications.get(mStaffQualificationsSelected.get(pos)).name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A location request on each resume keeps the fallback coordinates used by
        // onSaveButtonClick current.
        super.requestLocation();
    }

    private void updateProfilePic(String value) {
        // Both caches are skipped so that a new image picked to the same path is loaded again
        // instead of a cached copy.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(this.getBaseContext())
                .asBitmap().load(value).apply(options)
                .into(new BitmapImageViewTarget(profilePic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden to show the loaded bitmap as a circle rather
                        // than as a plain bitmap.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(StaffChangeDetailsActivity.this.getBaseContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        profilePic.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public void onProfilePicClick(View view) {
        showProfileImagePickerOptions(REQUEST_PROFILE_IMAGE);
    }

    /**
     * Counts true entries; a null array throws, is caught and gives 0.
     */
    private int getSelectedCount(boolean[] array) {
        int count = 0;
        try {
            for (int i = 0; i < array.length; i++) {
                if (array[i]) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    private void openAddressSearch(){

        // The base activity builds the search intent; its result comes back under
        // AUTOCOMPLETE_REQUEST_CODE.
        Intent intent = super.getAddressSearchIntent();
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    private void showDocsUploadView() {
        try {
            // Starting at -1 gives one pass that hides all four rows before any selected position
            // is handled.
            for (int i = -1; i < mStaffQualificationsSelected.size(); i++) {
                switch (i) {
                    case -1:
                        Utils.hideView(trDoc1Upload);
                        Utils.hideView(trDoc2Upload);
                        Utils.hideView(trDoc3Upload);
                        Utils.hideView(trDoc4Upload);
                        break;
                    // Each case shows rows 1 to i+1 and hides the rest, so the last pass decides
                    // the final state. Example: with three selections, the passes end with rows 1
                    // to 3 shown and row 4 hidden. The tick shows only when that qualification has
                    // a path.
                    case 0:
                        Qualification doc1 = mStaffQualifications.get(mStaffQualificationsSelected.get(i));
                        tvDoc1Upload.setText(doc1.name);
                        if(TextUtils.isEmpty(doc1.docsLocalPath)){
                            Utils.hideView(ivDoc1Tick);
                        }else {
                            Utils.showView(ivDoc1Tick);
                        }
                        Utils.showView(trDoc1Upload);
                        Utils.hideView(trDoc2Upload);
                        Utils.hideView(trDoc3Upload);
                        Utils.hideView(trDoc4Upload);
                        break;
                    case 1:
                        Qualification doc2 = mStaffQualifications.get(mStaffQualificationsSelected.get(i));
                        tvDoc2Upload.setText(doc2.name);
                        if(TextUtils.isEmpty(doc2.docsLocalPath)){
                            Utils.hideView(ivDoc2Tick);
                        }else {
                            Utils.showView(ivDoc2Tick);
                        }
                        Utils.showView(trDoc1Upload);
                        Utils.showView(trDoc2Upload);
                        Utils.hideView(trDoc3Upload);
                        Utils.hideView(trDoc4Upload);
                        break;
                    case 2:
                        Qualification doc3 = mStaffQualifications.get(mStaffQualificationsSelected.get(i));
                        tvDoc3Upload.setText(doc3.name);
                        if(TextUtils.isEmpty(doc3.docsLocalPath)){
                            Utils.hideView(ivDoc3Tick);
                        }else {
                            Utils.showView(ivDoc3Tick);
                        }
                        Utils.showView(trDoc1Upload);
                        Utils.showView(trDoc2Upload);
                        Utils.showView(trDoc3Upload);
                        Utils.hideView(trDoc4Upload);
                        break;
                    case 3:
                        Qualification doc4 = mStaffQualifications.get(mStaffQualificationsSelected.get(i));
                        tvDoc4Upload.setText(doc4.name);
                        if(TextUtils.isEmpty(doc4.docsLocalPath)){
                            Utils.hideView(ivDoc4Tick);
                        }else {
                            Utils.showView(ivDoc4Tick);
                        }
                        Utils.showView(trDoc1Upload);
                        Utils.showView(trDoc2Upload);
                        Utils.showView(trDoc3Upload);
                        Utils.showView(trDoc4Upload);
                        break;
                    // Selections beyond four get no row.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setExistingDocs(){
        try{

            // Existing documents are remote URLs, so they are prefixed with
            // EXISTING_DOCS_KEY to tell them apart from newly picked local paths
            Object[] arrKeys = mQualificationDocs.keySet().toArray();
            // The i-th key fills slot i+1, and the key's id minus one is the catalogue position;
            // key "3" goes to position 2. Only the first four keys are used, and a null map
            // throws, is caught and leaves the slot paths unchanged.
            for(int i=0;i< arrKeys.length ; i++){
                switch (i){
                    case 0:
                        mDocs1LocalPath = EXISTING_DOCS_KEY + mQualificationDocs.get(arrKeys[i].toString());
                        setQualificationDocs(Utils.convertStringToInt(arrKeys[i].toString()) - 1, mDocs1LocalPath);
                        break;
                    case 1:
                        mDocs2LocalPath = EXISTING_DOCS_KEY + mQualificationDocs.get(arrKeys[i].toString());
                        setQualificationDocs(Utils.convertStringToInt(arrKeys[i].toString()) - 1, mDocs2LocalPath);
                        break;
                    case 2:
                        mDocs3LocalPath = EXISTING_DOCS_KEY + mQualificationDocs.get(arrKeys[i].toString());
                        setQualificationDocs(Utils.convertStringToInt(arrKeys[i].toString()) - 1, mDocs3LocalPath);
                        break;
                    case 3:
                        mDocs4LocalPath = EXISTING_DOCS_KEY + mQualificationDocs.get(arrKeys[i].toString());
                        setQualificationDocs(Utils.convertStringToInt(arrKeys[i].toString()) - 1, mDocs4LocalPath);
                        break;
                    default:
                     break;
                }
            }

        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    private void setQualificationDocs(int pos, String localPath){
        try{

            // -1 comes from an id converting to 0 and is skipped; a position past the list end
            // throws and is caught.
            if(pos != -1){
                Qualification qualification = mStaffQualifications.get(pos);
                qualification.docsLocalPath = localPath;
                // Removing and re-adding at the same index keeps the catalogue order that the
                // selection positions point into.
                mStaffQualifications.remove(pos);
                mStaffQualifications.add(pos, qualification);
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

}
