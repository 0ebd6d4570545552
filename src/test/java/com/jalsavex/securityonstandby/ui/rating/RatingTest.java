/*
 * Drives the guard rating screen end to end against the test server. ratingScreen sets up a new
 * client, a job for tomorrow and a guard who applied to it. It then moves the job into the past
 * and opens RatingActivity for that job and guard. The tests answer the yes/no question rows,
 * press submit and read the server store under its monitor to check the guard's totals and the
 * stored ratings. moveJob shifts the job across the completed boundary, and both tests end with
 * the shared success check in submitAndExpectSuccess.
 */
package com.jalsavex.securityonstandby.ui.rating;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.cache.Rating;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RatingTest extends AppTestCase {

    /**
     * Set by ratingScreen and read by moveJob and submitAndExpectSuccess, so ratingScreen must run
     * first in each test.
     */
    private String jobId;
    private String guardId;

    @Test
    public void everyQuestionMustBeAnsweredThenTheGuardsRatingChanges() throws Exception {
        RatingActivity screen = ratingScreen();
        RecyclerView questions = screen.findViewById(R.id.rcRating);
        List<Rating> cached = dataManager().getRatingData();
        // The list shows one row per cached rating question, in the cached order.
        assertEquals(cached.size(), questions.getAdapter().getItemCount());
        for (int i = 0; i < cached.size(); i++) {
            assertEquals(cached.get(i).title, ((TextView) row(questions, i).findViewById(R.id.tvRatingTitle)).getText().toString());
        }

        row(questions, 0).findViewById(R.id.rbYes).performClick();
        row(questions, 1).findViewById(R.id.rbYes).performClick();
        // With the third question unanswered, submit has no visible effect: no toast appears and
        // the screen stays open.
        click(screen, R.id.btnSubmit);
        assertNull(toast());
        assertFalse(screen.isFinishing());

        // Binds one fresh holder to row 0 and then to row 2. The answer comes back for the
        // answered row and is cleared for the unanswered one, so a reused row never shows a stale
        // choice.
        RecyclerView.ViewHolder recycled = questions.getAdapter().createViewHolder(questions, 0);
        questions.getAdapter().bindViewHolder(recycled, 0);
        assertEquals(R.id.rbYes, ((RadioGroup) recycled.itemView.findViewById(R.id.rgRating)).getCheckedRadioButtonId());
        questions.getAdapter().bindViewHolder(recycled, 2);
        assertEquals(-1, ((RadioGroup) recycled.itemView.findViewById(R.id.rgRating)).getCheckedRadioButtonId());

        row(questions, 2).findViewById(R.id.rbNo).performClick();
        submitAndExpectSuccess(screen);
        // Answers of yes, yes and no give a total value of 2 from 3 answers.
        synchronized (server.store) {
            Store.User guard = server.store.users.get(guardId);
            assertEquals(2, guard.totalRatingValue);
            assertEquals(3, guard.totalRatedBy);
            assertEquals(3, guard.rating);
        }
    }

    @Test
    public void aRefusedSubmissionCanBeSentAgain() throws Exception {
        RatingActivity screen = ratingScreen();
        RecyclerView questions = screen.findViewById(R.id.rcRating);
        for (int i = 0; i < questions.getAdapter().getItemCount(); i++) {
            row(questions, i).findViewById(R.id.rbYes).performClick();
        }
        // The job ended yesterday; three days forward it ends two days from now, so the server
        // refuses the rating. The answers stay on screen, and moving the job back three days lets
        // the same submission go through.
        moveJob(3);
        click(screen, R.id.btnSubmit);
        waitFor(() -> toast() != null);
        assertEquals("A guard can be rated once the job is completed", toast());
        moveJob(-3);
        submitAndExpectSuccess(screen);
    }

    private void submitAndExpectSuccess(RatingActivity screen) {
        click(screen, R.id.btnSubmit);
        String submitted = screen.getString(R.string.rating_submitted);
        waitFor(() -> submitted.equals(toast()));
        assertTrue(screen.isFinishing());
        synchronized (server.store) {
            // Exactly one stored rating for the job; in the retry test this also shows that the
            // refused attempt stored nothing.
            assertEquals(1, server.store.ratings.stream().filter(r -> r.jobId.equals(jobId)).count());
        }
    }

    /** A completed job of a new client with one guard applied, and its rating screen for that guard. */
    private RatingActivity ratingScreen() throws Exception {
        UserData client = logIn(newClient());
        start(SplashActivity.class, null);
        waitFor(() -> dataManager().getRatingData() != null);
        // Unpadded day and month; the job starts and ends tomorrow.
        String date = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("d-M-yyyy"));
        NetworkManager.getRetrofit().createJob(dataManager().getApiToken(), dataManager().getApiKey(),
                "Acme Events", date, "09:00", date, "17:00", "Gate", "1 High Street, London", 51.5, -0.12,
                "Door", "Dee Manager", "07700900999", 1, "1").execute();
        jobId = lastJob(client.id).id;
        UserData guard = logIn(newStaff(51.5, -0.1));
        guardId = guard.id;
        NetworkManager.getRetrofit().applyJob(guard.apiToken, dataManager().getApiKey(), jobId).execute();
        // Switches the session back to the client, who is the one rating the guard.
        logIn(client.email);
        // Moves the job from tomorrow two days back, so it ended yesterday and counts as
        // completed.
        moveJob(-2);
        RatingActivity screen = start(RatingActivity.class,
                RatingActivity.getRatingIntent(RuntimeEnvironment.getApplication(), jobId, guardId));
        // Lets posted main-thread work run so the question rows are bound before the tests look
        // them up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private void moveJob(int days) {
        synchronized (server.store) {
            Store.Job job = server.store.jobs.get(jobId);
            // Shifts start and end together so the job keeps its length; negative days move it
            // into the past.
            job.start = job.start.plusDays(days);
            job.end = job.end.plusDays(days);
        }
    }

    private static View row(RecyclerView list, int position) {
        // Only positions currently laid out have a holder; for any other position the lookup
        // returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
