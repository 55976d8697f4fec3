/*
 * Robolectric tests check the generated resource ids against the packaged resources. They check
 * that each id maps back to its own name, that sample drawables load, that the manifest label and
 * Play services metadata match their resource values, that sign-in text colour selectors map
 * button states to named colours, and that styleable attributes parse raw strings into enum, float
 * and boolean values. The tests share only the application and its Resources, and both are fields
 * set up again for each test instance.
 */
package com.elvaren.android.sticker.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdNamesItsOwnResource() throws Exception {
        // R.styleable is not listed because some of its fields are int arrays, and getInt would
        // throw on those.
        Class<?>[] types = {R.drawable.class, R.string.class, R.color.class, R.integer.class, R.attr.class, R.id.class};
        for (Class<?> type : types) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // The expected name is package, type and field, so the app_name field must resolve
                // to the package name followed by ":string/app_name".
                assertEquals(app.getPackageName() + ":" + type.getSimpleName() + "/" + field.getName(), res.getResourceName(id));
                if (type == R.string.class) {
                    // String resources must not be empty, and the field name is used as the
                    // failure message.
                    assertFalse(field.getName(), res.getString(id).isEmpty());
                }
            }
        }
    }

    @Test
    public void stickerAndSetIconOpenAsDrawables() {
        assertNotNull(res.getDrawable(R.drawable.alphabet_0, null));
        assertNotNull(res.getDrawable(R.drawable.whitestamp_icon_b, null));
    }

    @Test
    public void manifestGivesLabelAndPlayServicesVersion() throws Exception {
        // GET_META_DATA is needed for metaData to be filled in; without it the getInt call below
        // would dereference null.
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals(res.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(res.getInteger(R.integer.google_play_services_version), info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void signInTextColoursFollowTheButtonState() {
        int[] lists = {R.color.common_google_signin_btn_text_dark, R.color.common_google_signin_btn_text_light,
            R.color.common_plus_signin_btn_text_dark, R.color.common_plus_signin_btn_text_light};
        String[] suffixes = {"_pressed", "_focused", "_disabled", "_default"};
        // Row i pairs with suffixes[i], and a negated attribute matches only when that state is
        // absent, so the third row is the disabled case.
        int[][] states = {
            {android.R.attr.state_enabled, android.R.attr.state_pressed},
            {android.R.attr.state_enabled, android.R.attr.state_focused},
            {-android.R.attr.state_enabled},
            {android.R.attr.state_enabled},
        };
        for (int list : lists) {
            ColorStateList colours = res.getColorStateList(list, null);
            for (int i = 0; i < states.length; i++) {
                String name = res.getResourceEntryName(list) + suffixes[i];
                // This builds a name such as common_google_signin_btn_text_dark_pressed and looks
                // up the separate colour resource of that name.
                int colour = res.getIdentifier(name, "color", app.getPackageName());
                // The fallback 0 is returned only when no selector item matches, so a missing
                // state would make the test fail unless the expected colour is also 0.
                assertEquals(name, res.getColor(colour, null), colours.getColorForState(states[i], 0));
            }
        }
    }

    @Test
    public void attributesReadBackThroughTheStyleables() {
        AttributeSet button = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonSize, "icon_only")
                .addAttribute(R.attr.colorScheme, "light")
                .addAttribute(R.attr.scopeUris, "profile email")
                .build();
        TypedArray a = app.obtainStyledAttributes(button, R.styleable.SignInButton);
        // This pins the enum values declared for these attributes: icon_only must map to 2 and
        // light to 1.
        assertEquals(2, a.getInt(R.styleable.SignInButton_buttonSize, -1));
        assertEquals(1, a.getInt(R.styleable.SignInButton_colorScheme, -1));
        assertEquals("profile email", a.getString(R.styleable.SignInButton_scopeUris));
        // The TypedArray goes back to the pool here, so it must not be read afterwards; a is then
        // reused for the second set.
        a.recycle();

        AttributeSet image = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_height")
                .addAttribute(R.attr.imageAspectRatio, "1.5")
                .addAttribute(R.attr.circleCrop, "true")
                .build();
        a = app.obtainStyledAttributes(image, R.styleable.LoadingImageView);
        assertEquals(2, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
        // A zero delta demands an exact parse, which works because 1.5 is exactly representable as
        // a float.
        assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0f), 0f);
        assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        a.recycle();
    }
}
