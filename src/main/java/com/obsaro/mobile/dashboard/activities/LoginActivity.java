/*
 * Runs the sign-in screen. It collects email and password, lets the user pick a server
 * environment, and on start may resume a saved session, optionally behind a biometric prompt,
 * before opening MainTabsActivity. Network work runs through ApiLoginTask and
 * ApiVerifySessionTask, which report back through the onApi... callbacks below. The loginTask and
 * sessionTask fields stay non-null while a request is pending, and every entry point checks both,
 * so only one request runs at a time. A login answer of MFA_REQUIRED swaps in a code form and
 * keeps loginToken for a second login call. Saved settings live in the Account singleton, which is
 * read in onStart and written after a successful login.
 */
package com.obsaro.mobile.dashboard.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.client.api.login.ApiLoginTask;
import com.obsaro.mobile.dashboard.client.api.login.ApiVerifySessionTask;
import com.obsaro.mobile.dashboard.client.api.login.IApiLoginResponse;
import com.obsaro.mobile.dashboard.client.api.login.IApiSessionAttributesResponse;
import com.obsaro.mobile.dashboard.client.model.login.MobileLoginResponse;
import com.obsaro.mobile.dashboard.client.model.login.WAMPCredentials;
import com.obsaro.mobile.dashboard.client.model.session.SessionAttributesResponse;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.utils.Font;
import com.obsaro.mobile.dashboard.utils.NotificationSound;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements IApiLoginResponse, IApiSessionAttributesResponse {

    // UI references.
    private LinearLayout mainLayout;
    /**
     * The email field also becomes focusView when focused, so the keyboard can later be hidden
     * from it.
     */
    private TextInputEditText emailEditText;
    TextInputEditText passwordEditText;
    InputMethodManager inputMethodManager;
    private Button keepSignedInButton;
    Button mSignInButton;
    private TextView environmentValueTextView;
    /**
     * focusView is the field that last gained focus, or the field with a validation error; it
     * supplies the window token used to hide the keyboard.
     */
    private View progressView, focusView;
    /**
     * Non-null from the moment a login request starts until onApiLoginResponse or
     * onApiLoginCancelled clears it; this is the guard checked by attemptLogin, verifySession and
     * mfaCodeVerifyClick.
     */
    private ApiLoginTask loginTask = null;
    /**
     * Same guard role as loginTask, for the saved-session check, cleared by the session callbacks.
     */
    private ApiVerifySessionTask sessionTask = null;

    private LinearLayout signInLayout, mfaLayout;
    private TextInputEditText mfaCodeEditText;
    private Button mfaCodeVerifyButton;
    /**
     * Counts code submissions since the MFA form was shown; showMFA(false) resets it, and
     * onApiLoginResponse lets only the first two rejected codes retry inline.
     */
    private short mfaAttempts;
    /**
     * Set from an MFA_REQUIRED response and passed back as a UUID with the code; a non-null value
     * marks the MFA stage when a 401 arrives, and it is cleared when the failure dialog is closed.
     */
    private String loginToken;

    private BiometricPrompt biometricPrompt;
    private Executor executor;
    private BiometricPrompt.PromptInfo promptInfo;

    /**
     * Working copy of the keep-signed-in choice; it is toggled by the button and saved to Account
     * only in loginSuccessful.
     */
    private boolean isKeepSignedIn;

    // QA mode related
    private ImageView logoImageView;
    private Button qaButton;
    /**
     * Consecutive quick taps on the hidden QA button, each counted only if it comes within one
     * second of the previous tap (tapTime).
     */
    private short tapCount;
    private long tapTime;

    /**
     * Wires up every view and listener once; restoring saved values and any automatic login happen
     * later, in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Notification channels are created here, before any login, so they exist once the main
        // screens post notifications.
        NotificationSound.getInstance().createChannels();

        // Set up the login form.
        mainLayout = findViewById(R.id.main_layout);
        progressView = findViewById(R.id.login_progress);
        signInLayout = findViewById(R.id.sign_in_layout);

        emailEditText = findViewById(R.id.email_edit_text);
        emailEditText.setTypeface(Font.getInstance().getRegular());
        emailEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focusView = emailEditText;
            }
        });

        passwordEditText = findViewById(R.id.password_edit_text);
        passwordEditText.setTypeface(Font.getInstance().getRegular());
        // Pressing Done (or Enter, reported as IME_NULL) on the password field submits the form
        // just like the sign-in button.
        passwordEditText.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                attemptLogin();
                return true;
            }
            return false;
        });
        passwordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focusView = passwordEditText;
            }
        });

        keepSignedInButton = findViewById(R.id.keep_signed_in_button);
        keepSignedInButton.setTypeface(Font.getInstance().getSemiboldItalic());
        keepSignedInButton.setOnClickListener(v -> keepSignedInClick());

        mSignInButton = findViewById(R.id.sign_in_button);
        mSignInButton.setTypeface(Font.getInstance().getSemibold());
        mSignInButton.setOnClickListener(v -> attemptLogin());

        LinearLayout environmentLayout = findViewById(R.id.environment_button);
        environmentLayout.setOnClickListener(v -> environmentClick());
        TextView environmentTitleTextView = findViewById(R.id.environment_title_text_view);
        environmentTitleTextView.setTypeface(Font.getInstance().getSemibold());
        environmentValueTextView = findViewById(R.id.environment_value_text_view);
        environmentValueTextView.setTypeface(Font.getInstance().getBoldItalic());

        mfaLayout = findViewById(R.id.mfa_layout);
        TextView verifyIdentityTextView = findViewById(R.id.verify_identity_text_view);
        verifyIdentityTextView.setTypeface(Font.getInstance().getRegular());
        mfaCodeEditText = findViewById(R.id.mfa_code_edit_text);
        mfaCodeEditText.setTypeface(Font.getInstance().getRegular());
        // Only afterTextChanged matters: the verify button is enabled exactly when the code has
        // six characters, e.g. "12345" keeps it disabled and "123456" enables it.
        mfaCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                mfaCodeVerifyButton.setEnabled(s.length() == 6);
            }
        });
        // Done on the code field submits without checking the length; mfaCodeVerifyClick sends
        // whatever was typed.
        mfaCodeEditText.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                mfaCodeVerifyClick();
                return true;
            }
            return false;
        });
        mfaCodeEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focusView = mfaCodeEditText;
            }
        });
        mfaCodeVerifyButton = findViewById(R.id.mfa_code_verify_button);
        mfaCodeVerifyButton.setTypeface(Font.getInstance().getSemibold());
        mfaCodeVerifyButton.setOnClickListener(v -> mfaCodeVerifyClick());

        logoImageView = findViewById(R.id.login_logo_image_view);
        qaButton = findViewById(R.id.login_qa_button);

        // Sizes are known only after layout, so the QA button is positioned in a one-shot layout
        // listener that removes itself at the end.
        logoImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float logoWidth = logoImageView.getHeight() * 2.67f;
                // The cast applies to the difference before the integer divide. For a logo view
                // 400 px wide and 100 px high, logoWidth is 267, (int)133.0 / 2 is 66, (int)(267 /
                // 4.1) is 65, giving a left margin of 131.
                int offset = (int) (logoImageView.getWidth() - logoWidth) / 2 + (int) (logoWidth / 4.1);
                FrameLayout.LayoutParams qaParams = (FrameLayout.LayoutParams)qaButton.getLayoutParams();
                qaParams.setMargins(offset, 0, 0, 0);
                qaButton.setLayoutParams(qaParams);
                logoImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        tapCount = 0;
        tapTime = 0;
        qaButton.setOnClickListener(v -> onPointTap());

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mfaAttempts = 0;

        // Keeps the keyboard closed when the screen opens, even though the email field may take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Cancelling pending tasks on pause; the tasks' cancelled callbacks null the fields and hide
     * the progress view, which reopens the guards.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        if (sessionTask != null) {
            sessionTask.cancel(true);
        }
    }

    /**
     * Runs on every start. It restores saved fields, records any entity to open after login from
     * the intent extras, then fetches the push token and, if a saved session exists with
     * keep-signed-in on, logs in or verifies that session automatically.
     */
    @Override
    protected void onStart() {
        super.onStart();

        restoreSavedValues();

        int orgId = 0;
        int nodeId = 0;
        int actId = 0;

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // An "error" extra only shows the invalid-session toast and returns, so no token fetch
            // or automatic login happens on that start.
            if (b.containsKey("error")) {
                String restartMessage = String.format(
                        Locale.getDefault(),
                        "%s: %s",
                        getResources().getString(R.string.unauthorized),
                        getResources().getString(R.string.INVALID_SESSION_KEY)
                );
                Toast.makeText(LoginActivity.this, restartMessage, Toast.LENGTH_LONG).show();

                return;
            }

            // Ids arrive as strings. The node id is read only alongside an org id, and the act id
            // only when no org id is present. Values that are absent stay 0.
            if (b.containsKey("njOrgId")) {
                String idString = b.getString("njOrgId");
                if (idString != null) {
                    orgId = Integer.parseInt(idString);
                    if (b.containsKey("njNodeId")) {
                        idString = b.getString("njNodeId");
                        if (idString != null) {
                            nodeId = Integer.parseInt(idString);
                        }
                    }
                }
            } else if (b.containsKey("njActId")) {
                String idString = b.getString("njActId");
                if (idString != null) {
                    actId = Integer.parseInt(idString);
                }
            }
            // All three are written whenever extras exist, so unused ids are reset to 0 rather
            // than left from an earlier launch.
            Account.getInstance().setPreOpenOrgId(orgId);
            Account.getInstance().setPreOpenNodeId(nodeId);
            Account.getInstance().setPreOpenActId(actId);
        }

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    // The stored token is the fallback if the fetch fails, so a failure by itself
                    // never counts as a change.
                    String token = Account.getInstance().getDeviceToken();
                    if (!task.isSuccessful()) {
                        Log.w("Dashboard Login", "getInstanceId failed", task.getException());
                    } else {
                        // Get new Instance ID token
                        token = task.getResult().getToken();
                    }

                    // A change is any difference other than letter case, or a missing stored
                    // token. A changed token forces a full login instead of a session check.
                    boolean tokenChanged = (Account.getInstance().getDeviceToken() == null ||
                            !Account.getInstance().getDeviceToken().equalsIgnoreCase(token));
                    if (tokenChanged) {
                        Account.getInstance().setDeviceToken(token);
                    }
                    // Automatic sign-in needs both the saved keep-signed-in flag and a stored
                    // session key; otherwise the user signs in by hand.
                    if (Account.getInstance().getAppKeepSignIn() && Account.getInstance().getAppSession() != null) {
                        if (Account.getInstance().isAppUseBiometric()) {
                            // If biometrics are enabled in settings but the device can no longer
                            // authenticate, the prompt is skipped and the same login or verify
                            // choice is made directly.
                            boolean isCanBiometricUse = BiometricManager.from(this).canAuthenticate() ==
                                    BiometricManager.BIOMETRIC_SUCCESS;
                            if (!isCanBiometricUse) {
                                if (tokenChanged) {
                                    attemptLogin();
                                }
                                else {
                                    verifySession();
                                }
                            } else {
                                // The sign-in button stays disabled while the prompt is up, and is
                                // enabled again on success or on an error, which includes choosing
                                // the negative "enter password" button.
                                mSignInButton.setEnabled(false);
                                executor = ContextCompat.getMainExecutor(this);
                                biometricPrompt = new BiometricPrompt(LoginActivity.this,
                                        executor, new BiometricPrompt.AuthenticationCallback() {
                                    @Override
                                    public void onAuthenticationError(int errorCode,
                                                                      @NonNull CharSequence errString) {
                                        super.onAuthenticationError(errorCode, errString);
                                        Toast.makeText(getApplicationContext(),
                                                getString(R.string.bio_authentication_error)+ ": " + errString,
                                                Toast.LENGTH_LONG)
                                                .show();
                                        // After a prompt error the restored password is cleared,
                                        // so the user has to type it to sign in.
                                        passwordEditText.setText("");
                                        mSignInButton.setEnabled(true);
                                    }

                                    @Override
                                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                                        super.onAuthenticationSucceeded(result);
                                        mSignInButton.setEnabled(true);
                                        if (tokenChanged) {
                                            attemptLogin();
                                        }
                                        else {
                                            verifySession();
                                        }
                                    }

                                    @Override
                                    public void onAuthenticationFailed() {
                                        super.onAuthenticationFailed();
                                    }
                                });

                                promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                        .setTitle(getString(R.string.biometric_login))
                                        .setSubtitle(getString(R.string.log_in_using_your_biometric_credential))
                                        .setNegativeButtonText(getString(R.string.enter_password))
                                        .build();

                                biometricPrompt.authenticate(promptInfo);
                            }
                        } else {
                            if (tokenChanged) {
                                attemptLogin();
                            }
                            else {
                                verifySession();
                            }
                        }
                    }
                });
    }

    /**
     * Returns false without a dialog when the device cannot authenticate, so the caller must go on
     * by itself. It returns true once the dialog is shown, and then either button saves the choice
     * and calls goToMain.
     */
    private boolean askToEnableBiometric() {
        boolean isCanBiometricUse = BiometricManager.from(this).canAuthenticate() ==
                BiometricManager.BIOMETRIC_SUCCESS;
        if (!isCanBiometricUse) {
            return false;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.add_personal_authentication))
                .setMessage(getString(R.string.would_you_like_use_biometric_authentication))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    Account.getInstance().setAppUseBiometric(true);
                    goToMain();
                })
                .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    Account.getInstance().setAppUseBiometric(false);
                    goToMain();
                })
                .show();
        return true;
    }

    /**
     * The password is restored only when keep-signed-in was saved, because loginSuccessful stores
     * an empty password otherwise.
     */
    private void restoreSavedValues() {
        isKeepSignedIn = Account.getInstance().getAppKeepSignIn();
        updateKeepSignedInButton();
        updateEnvironmentButton();
        emailEditText.setText(Account.getInstance().getAppUsername());
        if (isKeepSignedIn) {
            passwordEditText.setText(Account.getInstance().getAppPassword());
        }
    }

    /**
     * Checks the stored session in the background, and returns at once if either request is
     * already pending. The outcome arrives in onApiSessionAttributesResponse or
     * onApiSessionAttributesCancelled.
     */
    final void verifySession() {
        if (sessionTask != null || loginTask != null) {
            return;
        }

        showProgress(true);
        // Kick off a background task to verify the saved session.
        sessionTask = new ApiVerifySessionTask(this);
        sessionTask.execute((Void) null);
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    final void attemptLogin() {
        if (loginTask != null || sessionTask != null) {
            return;
        }

        // Reset errors.
        emailEditText.setError(null);
        passwordEditText.setError(null);

        // Store values at the time of the login attempt.
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        boolean cancel = false;
        // Checks stop at the first failure, so only one field shows an error at a time: empty
        // email, then empty password, then the email format, then the password length.
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.error_field_required));
            focusView = emailEditText;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.error_field_required));
            focusView = passwordEditText;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailEditText.setError(getString(R.string.error_invalid_email));
            focusView = emailEditText;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            passwordEditText.setError(getString(R.string.error_invalid_password));
            focusView = passwordEditText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
            // focusView can still be null if no field ever gained focus, for example during an
            // automatic login from onStart.
            if (inputMethodManager != null && focusView != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }

            loginTask = new ApiLoginTask(email, password, this);
            loginTask.execute((Void) null);
        }
    }

    /**
     * The only format rule is the presence of an "@": "a@b" passes and "ab" fails.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    /**
     * At least five characters: "abcd" fails and "abcde" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * Saves the session key and username, and saves the password only when keep-signed-in is on.
     * It then starts the realtime connection and the authorised API client before leaving the
     * screen.
     */
    private void loginSuccessful(MobileLoginResponse data) {
        Account.getInstance().setAppSession(data.getSessionKey());
        Account.getInstance().setAppUsername(emailEditText.getText().toString());
        Account.getInstance().setAppPassword(isKeepSignedIn ? passwordEditText.getText().toString() : "");
        // WAMP credentials are stored as JSON so a later session check can rebuild the connection
        // without a new login.
        if (data.getConnect() != null) {
            Gson gson = new Gson();
            Account.getInstance().setWampCredentials(gson.toJson(data.getConnect()));
        }

        WampManager.getInstance().initWamp(data.getConnect());
        ApiManager.getInstance().initAuthorizedApi();

        Account.getInstance().setAppKeepSignIn(isKeepSignedIn);

        // The biometric offer appears only when keep-signed-in is chosen and biometrics are not
        // already on. When the offer cannot be shown, the flow goes straight to the main screen.
        if (isKeepSignedIn && !Account.getInstance().isAppUseBiometric()) {
            if (!askToEnableBiometric()) {
                goToMain();
            }
        }
        else {
            goToMain();
        }
    }

    /**
     * finish() removes the login screen from the back stack, so Back from the main tabs does not
     * return here.
     */
    private void goToMain() {
        showProgress(false);

        startActivity(new Intent(this, MainTabsActivity.class));
        finish();
    }

    private void updateKeepSignedInButton() {
        if (isKeepSignedIn) {
            keepSignedInButton.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_check_square_selected),
                    null, null, null);
        } else {
            keepSignedInButton.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_check_square_unselected),
                    null, null, null);
        }
    }

    private void updateEnvironmentButton() {
        environmentValueTextView.setText(Account.getInstance().getAppDisplayEnvironment());
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    private void showProgress(final boolean show) {
        // Dims the form to half opacity and disables each direct child of mainLayout while showing
        // the spinner, and reverses both when show is false.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            mainLayout.getChildAt(i).setEnabled(!show);
        }

        mainLayout.animate().setDuration(shortAnimTime).alpha(
                show ? 0.5f : 1f).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mainLayout.setAlpha(show ? 0.5f : 1);
            }
        });

        // Visibility is set before and after the fade, so the spinner is visible while fading in
        // and is gone only once it has faded out.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Switches between the sign-in form and the code form with a fade. It does nothing once the
     * activity is finishing, because the callback can arrive after the screen was left.
     */
    private void showMFA(final boolean show) {
        if (isFinishing()) {
            return;
        }

        Fade fade = new Fade(Fade.IN);
        TransitionManager.beginDelayedTransition(mainLayout, fade);

        signInLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        mfaLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        // Entering the code form clears any old code, focuses the field, forces the keyboard open
        // and disables the verify button until six characters are typed.
        if (show) {
            mfaCodeEditText.setText("");
            mfaCodeEditText.requestFocus();
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
            mfaCodeVerifyButton.setEnabled(false);
        }
        else {
            // Leaving the code form resets the attempt counter and hides the keyboard from the
            // last focused field.
            mfaAttempts = 0;
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    /**
     * A tap within one second of the previous one adds one to the count, and a slower tap resets
     * it to 0. Starting cold, taps 2 to 5 raise the count to 4, so five quick taps toggle QA mode.
     */
    private void onPointTap() {
        long currentTime = new Date().getTime();
        if (currentTime - tapTime < 1000) {
            tapCount++;
        }
        else {
            tapCount = 0;
        }

        if (tapCount >= 4) {
            Account.getInstance().setQAMode(!Account.getInstance().isQAMode());
            String toastMessage = String.format(Locale.getDefault(),
                    getString(R.string.qa_mode_changed),
                    Account.getInstance().isQAMode() ?
                            getString(R.string.enabled) :
                            getString(R.string.disabled)
            );

            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();

            tapCount = 0;
            tapTime = 0;
        }

        // tapTime is always set to this tap, even after a toggle, so four more quick taps toggle
        // QA mode back.
        tapTime = currentTime;
    }

    private void keepSignedInClick() {
        isKeepSignedIn = !isKeepSignedIn;
        updateKeepSignedInButton();
    }

    /**
     * Lists the fixed environments, then the custom ones, plus an "add custom" entry in QA mode.
     * With 3 fixed, 2 custom and QA on, indexes 0-2 are fixed, 3-4 are custom and 5 opens the add
     * dialog.
     */
    private void environmentClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(Account.getInstance().isQAMode() ?
                getString(R.string.select_or_add_environment) :
                getString(R.string.select_environment));

        Object[] fixedEnvironments = Account.getInstance().getFixedEnvironments().values().toArray();
        int itemsCount = fixedEnvironments.length + Account.getInstance().getCustomEnvironments().size();
        if (Account.getInstance().isQAMode()) {
            itemsCount++;
        }
        final String[] items = new String[itemsCount];
        for (int i = 0; i < fixedEnvironments.length; i++) {
            items[i] = fixedEnvironments[i].toString();
        }
        for (int i = 0; i < Account.getInstance().getCustomEnvironments().size(); i++) {
            items[fixedEnvironments.length + i] = Account.getInstance().getCustomEnvironments().get(i);
        }

        if (Account.getInstance().isQAMode()) {
            items[items.length - 1] = getString(R.string.add_custom);
        }

        builder.setItems(items, (dialog, item) -> {
            // In QA mode the last index is the add entry. Any lower index selects that
            // environment's text and rebuilds the default API client for it.
            int itemsNoString = Account.getInstance().isQAMode() ? items.length - 1 : items.length;
            if (item < itemsNoString) {
                Account.getInstance().setAppEnvironment(items[item]);
                ApiManager.getInstance().initDefaultApi();
                updateEnvironmentButton();
            } else {
                final EditText environmentEditText = new EditText(this);
                environmentEditText.setHint("custom.service.example");
                // The field is prefilled with a suffix, and setSelection(0) below puts the cursor
                // before it so the user types only the prefix.
                environmentEditText.setText(".service.example");
                environmentEditText.setSingleLine(true);
                environmentEditText.setTextColor(getResources().getColor(R.color.colorDarkGray));
                environmentEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                final AlertDialog environmentDialog = new AlertDialog.Builder(LoginActivity.this)
                        .setPositiveButton("Save", (dialog1, which) -> {
                            // Saving ignores an empty field and strips every space before adding
                            // the environment, then rebuilds the API client and refreshes the
                            // label.
                            if (environmentEditText.getText().toString().isEmpty()) {
                                return;
                            }
                            Account.getInstance().addCustomEnvironment(environmentEditText.getText().toString().replace(" ", ""));
                            ApiManager.getInstance().initDefaultApi();
                            updateEnvironmentButton();
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(environmentEditText.getWindowToken(), 0);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog1, which) -> {
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(environmentEditText.getWindowToken(), 0);
                            }
                        }).create();

                // The Done key repeats the Save steps and dismisses the dialog itself, since it
                // does not go through the dialog's buttons.
                environmentEditText.setOnEditorActionListener((textView, action, keyEvent) -> {
                    if (action == EditorInfo.IME_ACTION_DONE) {
                        if (environmentEditText.getText().toString().isEmpty()) {
                            return true;
                        }
                        Account.getInstance().addCustomEnvironment(environmentEditText.getText().toString().replace(" ", ""));
                        ApiManager.getInstance().initDefaultApi();
                        updateEnvironmentButton();
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(environmentEditText.getWindowToken(), 0);
                        }
                        environmentDialog.dismiss();
                        return true;
                    }
                    return false;
                });

                environmentEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Rechecked on every edit: a suffix not accepted by Account shows an error
                        // listing the allowed suffixes, and a valid one clears it.
                        if (!Account.getInstance().verifyCustomEnvironment(environmentEditText.getText().toString())) {
                            environmentEditText.setError(
                                    String.format(Locale.getDefault(), "Incorrect suffix. Should be one of: %s",
                                            Arrays.toString(Account.getInstance().getEnvironmentSuffixes())));
                        }
                        else {
                            environmentEditText.setError(null);
                        }
                    }
                });

                environmentDialog.setTitle(R.string.new_environment);
                environmentDialog.setView(environmentEditText);
                environmentDialog.show();
                environmentEditText.requestFocus();
                environmentEditText.setSelection(0);

                // Forcing the keyboard open here shows it even though the window was told to keep
                // the keyboard hidden.
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        builder.show();
    }

    /**
     * Sends the typed code with the stored login token as a second login call, and is ignored
     * while any request is pending.
     */
    private void mfaCodeVerifyClick() {
        if (loginTask != null || sessionTask != null) {
            return;
        }

        // Show a progress spinner, and kick off a background task to
        // perform the user login attempt.
        showProgress(true);

        // The counter rises before the request is sent, so the first rejected code is seen as
        // attempt 1.
        mfaAttempts++;
        mfaCodeEditText.setError(null);

        // loginToken must be a UUID string, since UUID.fromString throws IllegalArgumentException
        // otherwise.
        loginTask = new ApiLoginTask(UUID.fromString(loginToken), mfaCodeEditText.getText().toString(), this);
        loginTask.execute((Void) null);
    }

    /**
     * Called when the saved-session check ends. Clearing sessionTask first reopens the guard so
     * the fallback login below can start.
     */
    @Override
    public void onApiSessionAttributesResponse(SessionAttributesResponse response, ApiException apiException) {
        sessionTask = null;

        // A failed check falls back to a full login with the restored email and password.
        if (apiException != null) {
            attemptLogin();
            return;
        }

        // Rebuilds the realtime connection from the JSON stored by loginSuccessful. Unreadable
        // JSON is skipped and navigation still goes on.
        if (Account.getInstance().getWampCredentials() != null) {
            Gson gson = new Gson();
            try {
                WAMPCredentials wampCredentials = gson.fromJson(Account.getInstance().getWampCredentials(),
                        WAMPCredentials.class);
                WampManager.getInstance().initWamp(wampCredentials);
            } catch (JsonSyntaxException ignored) {
                // no needs in exit
            }
        }
        // As after a password login, biometrics are offered if not yet enabled, but here
        // keep-signed-in is not checked, since reaching this point needed it.
        if (!Account.getInstance().isAppUseBiometric()) {
            if (!askToEnableBiometric()) {
                goToMain();
            }
        }
        else {
            goToMain();
        }
    }

    /**
     * Reached when onPause cancels the check; this clears the guard and restores the form.
     */
    @Override
    public void onApiSessionAttributesCancelled() {
        sessionTask = null;
        showProgress(false);
    }

    /**
     * Every path that does not return below ends with ex set. A missing response counts as an
     * unknown error, and so does any result code other than MFA_REQUIRED or SUCCESS, or SUCCESS
     * without a session key.
     */
    @Override
    public void onApiLoginResponse(MobileLoginResponse data, ApiException ex) {
        loginTask = null;
        if (ex != null || data == null) {
            if (ex == null) {
                ex = new ApiException(0, getString(R.string.unknown_error));
            }
        } else {
            // Result codes are compared without regard to case.
            if (data.getResultCode().equalsIgnoreCase("MFA_REQUIRED")) {
                showProgress(false);
                loginToken = data.getLoginToken();
                showMFA(true);

                return;
            } else if (data.getResultCode().equalsIgnoreCase("SUCCESS")) {
                if (data.getSessionKey() != null) {
                    loginSuccessful(data);
                    return;
                } else {
                    ex = new ApiException(0, getString(R.string.no_session_key));
                }
            } else {
                ex = new ApiException(0, getString(R.string.unknown_error));
            }
        }

        if (ex != null) {
            String errorString;
            showProgress(false);
            // A 401 with a login token set is a rejected code. Attempts 1 and 2 clear the field
            // and show an inline error; from attempt 3 on, the failure dialog appears.
            if (ex.getCode() == 401 && loginToken != null) {
                if (mfaAttempts < 3) {
                    mfaCodeEditText.setText("");
                    mfaCodeEditText.setError(getString(R.string.INCORRECT_MFA_CODE));
                    return;
                } else {
                    errorString = getString(R.string.INCORRECT_MFA_CODE);
                }
            } else {
                // Other failures use the API's error text, or a generic authentication failure
                // when that text is empty.
                errorString = ApiManager.getInstance().getErrorMessage(ex, true);
                if (errorString.isEmpty()) {
                    errorString = getString(R.string.AUTHENTICATION_FAILURE);
                }
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.failed_to_authenticate)
                    .setMessage(errorString)
                    .setPositiveButton(R.string.OK, (dialog, which) -> {
                        // Closing the dialog during the MFA stage drops the token and returns to
                        // the sign-in form, which also resets the attempt count.
                        if (loginToken != null) {
                            loginToken = null;
                            showMFA(false);
                        }
                    })
                    .show();
        }
    }

    /**
     * Reached when onPause cancels a login; this clears the guard and restores the form so the
     * user can try again.
     */
    @Override
    public void onApiLoginCancelled() {
        loginTask = null;
        showProgress(false);
    }
}
