/*
 * Walks a logged-in client's dashboard through the bottom bar, the drawer and the back button. The
 * "more" tab only opens the drawer, so the previous tab stays selected, and each drawer entry is
 * checked by the intent it starts. The other tabs swap the content fragment. Back is pressed three
 * times in order: first it closes the open drawer, then it shows the exit toast while the activity
 * keeps running, and only the third press finishes it.
 */
package com.jalsavex.securityonstandby.ui.client;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.ui.WebViewActivity;
import com.jalsavex.securityonstandby.ui.contactus.ContactUsActivity;
import com.jalsavex.securityonstandby.ui.jobs.client.create.CreateJobFragment;
import com.jalsavex.securityonstandby.ui.jobs.client.list.ClientJobListFragment;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.profile.client.ClientChangeDetailFragment;
import com.jalsavex.securityonstandby.ui.share.ShareAppFragment;
import com.jalsavex.securityonstandby.ui.splash.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ClientDashboardTest extends AppTestCase {

    @Test
    public void bottomBarDrawerAndBackTwice() throws Exception {
        logIn(newClient());
        SplashActivity splash = start(SplashActivity.class, null);
        // The dashboard is built from the intent the splash emitted, as on a real launch, and
        // opens on the create-job fragment.
        ClientDashboardActivity dashboard = start(ClientDashboardActivity.class, nextIntent(splash));
        assertTrue(content(dashboard) instanceof CreateJobFragment);
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        BottomNavigationView bar = dashboard.findViewById(R.id.bottom_navigation);

        click(dashboard, R.id.client_btm_nav_more);
        // Opening and closing the drawer animate, so its open state is only read after settle.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(WebViewActivity.TYPE_ABOUT, fromDrawer(dashboard, R.id.nav_about).getStringExtra("PARAM_TYPE"));
        assertEquals(WebViewActivity.TYPE_TERMS, fromDrawer(dashboard, R.id.nav_terms).getStringExtra("PARAM_TYPE"));
        assertEquals(ContactUsActivity.class.getName(), fromDrawer(dashboard, R.id.nav_contact).getComponent().getClassName());
        // After three entries are taken from it, the drawer is expected closed again. The add-job
        // tab stays selected because pressing "more" did not move the selection.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(R.id.client_btm_nav_add_job, bar.getSelectedItemId());

        // Each remaining tab replaces the content fragment, checked right after its click.
        click(dashboard, R.id.client_btm_nav_view_job);
        assertTrue(content(dashboard) instanceof ClientJobListFragment);
        click(dashboard, R.id.client_btm_nav_change_details);
        assertTrue(content(dashboard) instanceof ClientChangeDetailFragment);
        click(dashboard, R.id.client_btm_nav_share);
        assertTrue(content(dashboard) instanceof ShareAppFragment);

        click(dashboard, R.id.client_btm_nav_more);
        settle(drawer);
        // With the drawer open, this back press should only close it: the tab, the fragment and
        // the absence of a toast all stay as before.
        dashboard.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(R.id.client_btm_nav_share, bar.getSelectedItemId());
        assertTrue(content(dashboard) instanceof ShareAppFragment);
        assertNull(toast());
        // The next press does not leave. It shows the exit message and keeps the activity alive,
        // so only the press after that finishes it.
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        assertEquals(dashboard.getString(R.string.exit_message), toast());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
