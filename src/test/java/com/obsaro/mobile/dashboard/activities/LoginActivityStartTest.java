package com.obsaro.mobile.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obsaro.mobile.dashboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityStartTest {

    @Test
    public void launcherOpensTheLoginForm() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        EditText email = activity.findViewById(R.id.email_edit_text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_layout).getVisibility());
        assertNotNull(email.getTypeface());
        assertNotNull(activity.findViewById(R.id.login_logo_image_view));
    }
}
