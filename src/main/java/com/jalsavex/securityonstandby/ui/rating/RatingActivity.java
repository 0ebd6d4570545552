/*
 * Builds a feedback screen from the cached rating questions held by DataManager, records one
 * answer per question id as the adapter reports changes, and sends the answers with the job and
 * gaurd ids through RatingPresenter. getRatingIntent puts both ids into the intent that initialize
 * reads back. When the request ends, the presenter calls back into this activity through
 * toggleProgressBar, showMessage, sessionExpired and ratingSubmitted. If the cache holds no
 * questions, the screen shows an error and closes at once.
 */
package com.jalsavex.securityonstandby.ui.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.cache.Rating;
import com.jalsavex.securityonstandby.ui.adapter.RateStaffAdapter;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.util.Utils;
import com.jalsavex.securityonstandby.util.listner.OnRatingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RatingActivity extends BaseActivtiy implements RatingMvpView, OnRatingListener {


    /**
     * These extra keys are shared by getRatingIntent and initialize, and both must use the same
     * strings or the ids arrive null.
     */
    private static final String ARG_PARAM_GAURD_ID = "ARG_PARAM_GAURD_ID";
    private static final String ARG_PARAM_JOB_ID = "ARG_PARAM_JOB_ID";

    RatingPresenter<RatingActivity> mPresenter;
    /**
     * Each id stays null when the starting intent has no matching extra.
     */
    private String mJobId, mGaurdId;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.rcRating)
    RecyclerView rvRating;
    @BindView(R.id.progressbar)
    ProgressBar loginProgressbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_with_title)
    Toolbar toolbar;
    private DataManager mDataManager;
    private List<Rating> mRatingData;
    /**
     * Maps a question id to its chosen rate, and its size is compared with mRatingData.size() to
     * decide whether every question has an answer.
     */
    private Map<String, String> mRatingAnswers;

    public static Intent getRatingIntent(Context context, String jobId, String gaurdId) {
        Intent intent = new Intent(context, RatingActivity.class);
        intent.putExtra(ARG_PARAM_GAURD_ID, gaurdId);
        intent.putExtra(ARG_PARAM_JOB_ID, jobId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    public void initialize() {

        setUpToolbar(toolbar, toolbarTitle, "Feedback");
        Intent data = getIntent();
        if (data != null) {
            if (data.hasExtra(ARG_PARAM_GAURD_ID))
                mGaurdId = data.getStringExtra(ARG_PARAM_GAURD_ID);

            if (data.hasExtra(ARG_PARAM_JOB_ID))
                mJobId = data.getStringExtra(ARG_PARAM_JOB_ID);
        }

        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        mRatingData = mDataManager.getRatingData();
        // Returning here skips the presenter, the click listener and the adapter, so none of the
        // later setup in this method runs for an empty cache.
        if (mRatingData == null) {
            showMessage(R.string.error_unknown_error);
            finish();
            return;
        }
        mRatingAnswers = new HashMap<>();
        mPresenter = new RatingPresenter<>(mDataManager, this);

        btnSubmit.setOnClickListener(view -> onSubmitButtonClick());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRating.setLayoutManager(layoutManager);
        // The adapter gets this activity as its OnRatingListener, so each answer change comes back
        // through onRateChange.
        RateStaffAdapter adapter = new RateStaffAdapter(mRatingData, this);
        rvRating.setAdapter(adapter);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back key events still reach the activity while FLAG_NOT_TOUCHABLE blocks touches, so the
        // progress bar and window flag are reset here as well.
        toggleProgressBar(false);
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(this, getString(messageId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean toggle) {
        // Passing true hides the keyboard, shows the bar and sets FLAG_NOT_TOUCHABLE, so no
        // further taps, such as a second submit, reach the window until false clears the flag.
        if (toggle) {
            Utils.hideKeyboard(getBaseContext(), getCurrentFocus());
            loginProgressbar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loginProgressbar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void sessionExpired() {
        super.sessionExpired();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is not created when no rating data was available
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mPresenter = null;
        mDataManager = null;
    }

    @Override

    public void onSubmitButtonClick() {
        // Submits only when each question has an answer, e.g. 4 questions need 4 distinct ids in
        // mRatingAnswers; otherwise the click does nothing.
        if (mRatingData.size() == mRatingAnswers.size()) {
            // A copy is passed because submitRating adds job_id and gaurd_id to the map it gets.
            // With 4 questions, passing mRatingAnswers itself would leave it at 6 entries, and
            // every later click would fail the 4 == 6 check.
            mPresenter.submitRating(mJobId, mGaurdId, new HashMap<>(mRatingAnswers));
        }
    }

    @Override
    public void ratingSubmitted() {
        // The presenter calls this only when the response status errorCode is 200, and finishing
        // closes the screen after the toast.
        showMessage(R.string.rating_submitted);
        finish();
    }

    @Override
    public void onRateChange(String questionId, String rate, int position) {
        // put replaces any earlier answer to the same questionId, so rating one question twice
        // still counts as one answered question.
        mRatingAnswers.put(questionId, rate);
    }
}
