/*
 * Shows app dialogs and popups over a plain Activity under Robolectric and checks what each
 * displays. It also checks what each one's buttons report through the callbacks that the tests
 * override or pass in, and that pressing a button dismisses the dialog. The area test builds a
 * small province, city and district tree with province() and reads the chosen district's name and
 * id back from the confirm callback. Results leave the anonymous callbacks through one-element
 * arrays or a list, because locals captured by them must be effectively final.
 */
package com.quaderel.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.AreaCityModel;
import com.quaderel.news.model.AreaDistrictModel;
import com.quaderel.news.model.AreaModel;
import com.quaderel.news.view.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plain Application replaces any application class that the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh activity for each test, to host and anchor the dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each city gets two districts named city-d1 and city-d2, with ids city1 and city2, so city
     * "S3" yields "S3-d2" with id "S32".
     */
    private static AreaModel province(String name, String... cities) {
        AreaModel province = new AreaModel();
        province.name = name;
        province.children = new ArrayList<>();
        for (String cityName : cities) {
            AreaCityModel city = new AreaCityModel();
            city.name = cityName;
            city.children = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                AreaDistrictModel district = new AreaDistrictModel();
                district.name = cityName + "-d" + i;
                district.id = cityName + i;
                city.children.add(district);
            }
            province.children.add(city);
        }
        return province;
    }

    @Test
    public void areaDialogFollowsTheProvinceAndReturnsTheChosenDistrict() {
        List<AreaModel> data = Arrays.asList(province("North", "N1", "N2"), province("South", "S1", "S2", "S3"));
        // Slot 0 receives the name and slot 1 the id from onConfirm.
        final String[] chosen = new String[2];
        AreaThreeLevelDialog dialog = new AreaThreeLevelDialog(activity, data) {
            @Override
            public void onConfirm(String name, String id) {
                chosen[0] = name;
                chosen[1] = id;
            }
        };
        dialog.show();
        WheelView province = (WheelView) dialog.findViewById(R.id.province);
        WheelView city = (WheelView) dialog.findViewById(R.id.city);
        WheelView district = (WheelView) dialog.findViewById(R.id.district);
        // Moving the province to South must reset the city wheel to its first row.
        province.setCurrentItem(1);
        assertEquals(0, city.getCurrentItem());
        // City 2 is S3, and district 1 is its second district, S3-d2.
        city.setCurrentItem(2);
        district.setCurrentItem(1);
        // The city wheel now lists the southern cities: its middle row shows the chosen one.
        TextView middle = (TextView) city.getChildAt(city.getChildCount() / 2);
        assertEquals("S3", middle.getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // The name joins province, city and district with spaces; the id is the district's own,
        // "S3" followed by 2.
        assertEquals("South S3 S3-d2", chosen[0]);
        assertEquals("S32", chosen[1]);
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void genderDialogStartsOnTheSavedGenderAndReturnsTheChoice() {
        UserEntity user = new UserEntity();
        user.setId(7);
        user.setUsername("fan");
        user.setGender("female");
        // The stored gender "female" is the saved value that the dialog must start on.
        AppDatabaseHelper.insertUser(activity, user);
        final int[] chosen = {-1};
        GenderSettingDialog dialog = new GenderSettingDialog(activity, new String[]{"Male", "Female", "Secret"}) {
            @Override
            public void onConfirm(int index) {
                chosen[0] = index;
            }
        };
        dialog.show();
        // Runs main-thread work posted by show, so the wheel has moved before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView gender = (WheelView) dialog.findViewById(R.id.gender);
        // Index 1 is "Female" in the options array.
        assertEquals(1, gender.getCurrentItem());
        gender.setCurrentItem(2);
        dialog.findViewById(R.id.confirm).performClick();
        // onConfirm receives the wheel's index, not its label.
        assertEquals(2, chosen[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void coinsHintShowsItsTipAndCloses() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        AFCoinsHintPopupWindow hint = new AFCoinsHintPopupWindow(activity, "Read to earn coins", "");
        hint.showDown(anchor);
        assertEquals("Read to earn coins", ((TextView) hint.getContentView().findViewById(R.id.tips_txt)).getText().toString());
        // The detail text closes the tip, and the check below finds no activity started by the
        // click.
        hint.getContentView().findViewById(R.id.detail_txt).performClick();
        assertFalse(hint.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Shown again so that the close icon is tested on an open popup.
        hint.showDown(anchor);
        hint.getContentView().findViewById(R.id.close_img).performClick();
        assertFalse(hint.isShowing());
    }

    @Test
    public void notificationDialogConfirmsOnlyFromItsButton() {
        // Counts the onConfirm calls, so a close that called it would show up as 1.
        final int[] confirmed = new int[1];
        NotificationSettingDialog dialog = new NotificationSettingDialog(activity, "Title", "Desc") {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        };
        dialog.show();
        assertEquals("Desc", ((TextView) dialog.findViewById(R.id.notification_desc)).getText().toString());
        dialog.findViewById(R.id.notification_button_close).performClick();
        // The close button dismisses the dialog without calling onConfirm.
        assertEquals(0, confirmed[0]);
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.notification_button_confirm).performClick();
        // The confirm button makes exactly one call.
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogsReportTheButtonPressed() {
        final List<String> pressed = new ArrayList<>();
        NewConfirmDialog confirm = new NewConfirmDialog(activity, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                pressed.add("new:confirm");
            }

            @Override
            public void onCancel(View view) {
                pressed.add("new:cancel");
            }
        });
        confirm.show();
        confirm.setContent("Continue?");
        // NewConfirmDialog and H5Dialog ids come from the app's R; VideoConfirmDialog's ids come
        // from the businessbase R imported above.
        confirm.findViewById(com.quaderel.news.R.id.confirm).performClick();

        H5Dialog h5 = new H5Dialog(activity, new H5Dialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                pressed.add("h5:confirm");
            }

            @Override
            public void onCancel(View v) {
                pressed.add("h5:cancel");
            }
        });
        h5.show();
        // The content is given as HTML, and the view must show the text without the tags.
        h5.setTitle("Page").setContent("<b>Leave?</b>");
        assertEquals("Leave?", ((TextView) h5.findViewById(com.quaderel.news.R.id.content)).getText().toString());
        h5.findViewById(com.quaderel.news.R.id.cancel).performClick();

        VideoConfirmDialog video = new VideoConfirmDialog(activity, new VideoConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                pressed.add("video:confirm");
            }

            @Override
            public void onCancel(View v) {
                pressed.add("video:cancel");
            }
        });
        video.show();
        video.findViewById(R.id.confirm).performClick();

        // Each dialog reports only the button pressed, in the order the buttons were pressed.
        assertEquals(Arrays.asList("new:confirm", "h5:cancel", "video:confirm"), pressed);
        // Either button, confirm or cancel, dismisses its dialog.
        assertFalse(confirm.isShowing() || h5.isShowing() || video.isShowing());
    }

    @Test
    public void coinsLoginDialogLetsTheUserShareDirectly() {
        final View[] shared = new View[1];
        AFCoinsLoginDialog dialog = new AFCoinsLoginDialog(activity);
        dialog.setListener(new AFCoinsLoginDialog.OnDirectlyClickListener() {
            @Override
            public void onClick(View v) {
                shared[0] = v;
            }
        });
        dialog.showDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_directly).performClick();
        // Runs posted main-thread work before the listener and the dismissal are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The listener must have received a view from the share-directly click.
        assertNotNull(shared[0]);
        assertFalse(dialog.isShowing());
    }
}
