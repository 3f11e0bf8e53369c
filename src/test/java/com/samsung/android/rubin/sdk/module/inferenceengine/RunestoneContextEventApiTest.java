package com.samsung.android.rubin.sdk.module.inferenceengine;

import static com.samsung.android.rubin.sdk.RubinStandIn.first;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.samsung.android.rubin.sdk.RubinStandIn;
import com.samsung.android.rubin.sdk.common.Tpo;
import com.samsung.android.rubin.sdk.common.TpoCategory;
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.RunestoneCommutingApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingState;
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.RunestoneCookingApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.model.CookingState;
import com.samsung.android.rubin.sdk.module.inferenceengine.driving.RunestoneDrivingApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.RunestoneRefreshingEventApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.RunestoneSleepApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepTimeEventState;
import com.samsung.android.rubin.sdk.module.inferenceengine.smombie.RunestoneSmombieApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.smombie.model.ActivityType;
import com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.RunestoneTpoContextApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.RunestoneTripApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R4, context events: each family reads the Rubin app's event rows into its models. */
@RunWith(RobolectricTestRunner.class)
public class RunestoneContextEventApiTest {
    private static final String CONTEXT = "content://com.samsung.android.rubin.context.";
    private final RubinStandIn rubin = new RubinStandIn("3.5.0");
    private final Application app = rubin.app;

    @Test
    public void commutingCookingAndDrivingEvents() {
        // is_enough_sampling is stored as the long 1 and must be read back as true.
        rubin.row(CONTEXT + "commutingevent/commuting_event", "commuting_category", "COMMUTING_TO_WORK", "is_enough_sampling", 1);
        // confidence 0.5 is stored as a double; the model exposes it as the float 0.5f.
        rubin.row(CONTEXT + "cookingevent/cooking_event", "state", "COOKING", "timestamp", 10L, "confidence", 0.5);
        rubin.row(CONTEXT + "drivingevent/driving_event", "car_id", "car-1", "time", 5L);
        rubin.row(CONTEXT + "drivingevent/driving_event", "car_id", "car-2", "time", 9L);

        assertEquals(CommutingState.COMMUTING_TO_WORK, first(new RunestoneCommutingApi(app).getCommutingEvents()).getCommutingState());
        // Each assert builds a new API on the same rows, so repeated reads must give the same
        // data.
        assertEquals(true, first(new RunestoneCommutingApi(app).getCommutingEvents()).isEnoughSampling());
        assertEquals(CookingState.COOKING, first(new RunestoneCookingApi(app).getCookingEvents()).getCookingState());
        // A delta of 0 is enough because 0.5 is exact in both double and float.
        assertEquals(0.5f, first(new RunestoneCookingApi(app).getCookingEvents()).getConfidence(), 0f);
        RunestoneDrivingApi driving = new RunestoneDrivingApi(app);
        assertEquals(2, driving.getDrivingEvents().toSuccess().getData().size());
        // With argument 6, the test expects the car-2 row (time 9) to come first, not car-1 (time
        // 5).
        assertEquals("car-2", first(driving.getDrivingEvents(6L)).getCarId());
        // The last event is car-2, the row with the later time that was also inserted second.
        assertEquals("car-2", driving.getLastDrivingEvent().toSuccess().getData().getCarId());
    }

    @Test
    public void refreshingSleepAndSmombieEvents() {
        // The categories come as one comma-and-space separated string that must split into two
        // entries.
        rubin.row(CONTEXT + "refreshingevent/refreshing_event", "start_time", 3L, "refreshing_categories", "MUSIC, WALK");
        rubin.row(CONTEXT + "sleepevent/sleep_time_event", "sleep_event_category", "BEFORE_BEDTIME", "start_time", 1L);
        rubin.row(CONTEXT + "smombie/smombie_event", "activity_type", "WALKING", "timestamp", 7L);
        rubin.row(CONTEXT + "smombie/smombie_event", "activity_type", "SMOMBIE", "timestamp", 8L);

        assertEquals(3L, first(new RunestoneRefreshingEventApi(app).getRefreshingEvents()).getStartTime());
        // "MUSIC, WALK" must give exactly 2 categories.
        assertEquals(2, first(new RunestoneRefreshingEventApi(app).getRefreshingEvents()).getRefreshingCategoryList().size());
        assertEquals(SleepTimeEventState.BEFORE_BEDTIME, first(new RunestoneSleepApi(app).getSleepTimes()).getSleepTimeEvent());
        RunestoneSmombieApi smombie = new RunestoneSmombieApi(app);
        assertEquals(2, smombie.getAllSmombieEvents().toSuccess().getData().size());
        // Of the WALKING row at time 7 and the SMOMBIE row at time 8, the last smombie event is
        // the SMOMBIE one.
        assertEquals(ActivityType.SMOMBIE, smombie.getLastSmombieEventForTpoContextEvent().toSuccess().getData().getActivityType());
        // The walking accessor skips the later SMOMBIE row and returns the WALKING row at time 7.
        assertEquals(7L, smombie.getLastWalkingEventForTpoContextEvent().toSuccess().getData().getTimestamp());
    }

    @Test
    public void tpoContextAndTripEvents() {
        rubin.row(CONTEXT + "tpocontext/tpo_context_event", "tpo_context", "HOME", "category", "PLACE", "time", 3L);
        rubin.row(CONTEXT + "tpocontext/tpo_context_event", "tpo_context", "BEFORE_BEDTIME", "category", "TIME", "time", 4L);
        rubin.row(CONTEXT + "tripevent/trip_event", "start_time", 100L, "confidence", 0.9);
        rubin.row(CONTEXT + "tripevent/trip_event", "start_time", 200L, "confidence", 0.8);

        RunestoneTpoContextApi tpo = new RunestoneTpoContextApi(app);
        assertEquals(2, tpo.getTpoContextEvents().toSuccess().getData().size());
        // Filtering by PLACE keeps the HOME row and drops the TIME-category BEFORE_BEDTIME row.
        assertEquals(Tpo.CurrentPlace.HOME, first(tpo.getTpoContextEvents(TpoCategory.PLACE)).getTpoContext());
        RunestoneTripApi trip = new RunestoneTripApi(app);
        // With 150, only one of the rows starting at 100 and 200 is returned.
        assertEquals(1, trip.getTripEvents(150L).toSuccess().getData().size());
        // The last trip is the one that starts at 200.
        assertEquals(200L, trip.getLastTripEvent().toSuccess().getData().getStartTime());
    }
}
