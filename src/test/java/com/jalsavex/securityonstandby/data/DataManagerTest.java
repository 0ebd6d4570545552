package com.jalsavex.securityonstandby.data;

import com.jalsavex.securityonstandby.model.cache.DropDownArray;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.cache.Rating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void cachedListsSurviveInOrderAndAFailedSaveKeepsTheOldList() throws Exception {
        DataManager dataManager = new DataManager(new SharedPrefsHelper(RuntimeEnvironment.getApplication()));
        assertNull(dataManager.getStaffQualifications());
        assertNull(dataManager.getRatingData());

        Qualification door = new Qualification();
        door.id = "7";
        door.name = "SIA Door Supervisor";
        Qualification cctv = new Qualification();
        cctv.id = "3";
        cctv.name = "CCTV";
        dataManager.saveStaffQualification(new Qualification[]{door, cctv});
        dataManager.saveStaffQualification(null);
        List<Qualification> qualifications = dataManager.getStaffQualifications();
        assertEquals(2, qualifications.size());
        assertEquals("7", qualifications.get(0).id);
        assertEquals("CCTV", qualifications.get(1).name);

        DropDownArray yes = new DropDownArray();
        yes.label = "Yes";
        yes.value = "1";
        Rating rating = new Rating();
        rating.title = "On time?";
        rating.apiInputKey = "on_time";
        rating.dropDownArray = Collections.singletonList(yes);
        dataManager.saveRatingData(Collections.singletonList(rating));
        Rating stored = dataManager.getRatingData().get(0);
        assertEquals("on_time", stored.apiInputKey);
        assertEquals("1", stored.dropDownArray.get(0).value);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(stored);
    }
}
