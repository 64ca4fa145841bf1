/*
 * Reuses the whole registration flow of RegisterActivity and only pre-fills the user-name field
 * with the name carried in the launching intent.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.alnodor.news.core.scheme.SocialRegisterScheme;
import com.quaderel.news.R;

/**
 * Registration after a social sign-in whose account is not bound yet (af://social_register):
 * the registration form with the name the social account goes by filled in.
 */
public class SocialRegisterActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is parsed after super.onCreate, so the layout and its user_name field already
        // exist. A missing scheme or name leaves the field empty.
        SocialRegisterScheme scheme = (SocialRegisterScheme) new SocialRegisterScheme.SocialRegisterBuilder().build().parseIntent(getIntent());
        if (scheme != null && scheme.name != null) {
            ((EditText) findViewById(R.id.user_name)).setText(scheme.name);
        }
    }
}
