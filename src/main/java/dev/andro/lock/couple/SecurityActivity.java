/*
 * Provides the settings screen for the lock pin: a checkbox turns pin protection on or off, one
 * row creates a first pin, another resets an existing pin, and a third reveals the default pin.
 * The pin is kept in Preferences under COUPLEPHOTO_LOCK_PIN_CODE, and the on/off flag is an
 * integer in system settings. Each handler re-reads the pin before deciding, so a pin saved by a
 * dialog is seen by the next click. Setting a pin chains dialogs: EnterOldPinDialog (for reset)
 * leads to EnterNewPinDialog, which either saves at once when no pin exists or passes the value
 * through the password field to EnterReenterPinDialog for confirmation. onCreate also starts
 * banner and interstitial ads and a home-button watcher that ends the process.
 */
package dev.andro.lock.couple;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidfire.logger.HomeWatcher;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SecurityActivity extends Activity {
    static boolean homeclick = true;
    /**
     * Loaded in onCreate and applied by every dialog builder, so the dialogs must only be opened
     * after onCreate has run.
     */
    public static Typeface font_type;
    CheckBox pass_on_off;
    RelativeLayout r_security, r_security_reset, r_security_default;


    Dialog old_pin_dialog;
    Button old_pin_btn_continue, old_pin_btn_cancel;
    TextView old_pin_txt_header, old_pin_txt_message;

    Dialog new_pin_dialog;
    Button new_pin_btn_continue, new_pin_btn_cancel;
    TextView new_pin_txt_header, new_pin_txt_message;

    Dialog reenter_pin_dialog;
    Button reenter_pin_btn_continue, reenter_pin_btn_cancel;
    TextView reenter_pin_txt_header, reenter_pin_txt_message;

    String old_pin_header, old_pin_message;
    String new_pin_header, new_pin_message;
    String reenter_pin_header, reenter_pin_message;
    /**
     * LOCK_PIN_CODE caches the stored pin and is null when none is set. password holds the first
     * entry of a new pin until EnterReenterPinDialog compares the second entry against it.
     */
    String DEFAULT_PIN_CODE, LOCK_PIN_CODE, password, reenter_password;
    EditText old_pin_et_pin, new_pin_et_pin, reenter_pin_et_pin;
    EditText input1;

    /**
     * 1 means pin protection is on and any other value means off. It is read once in onCreate,
     * only to set the checkbox's starting state.
     */
    int PASSWORD_ON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_security);
        font_type = Typeface.createFromAsset(getAssets(), "ROBOTO-MEDIUM.TTF");
        LoadAd();

        // The flag defaults to 0 (off) when the key has never been written.
        PASSWORD_ON = Settings.System.getInt(getContentResolver(),
                "COUPLEPHOTO_PASSWORD_ONOFF", 0);
        // A null LOCK_PIN_CODE is treated everywhere as no pin set. DEFAULT_PIN_CODE is read only
        // here and is later accepted by the reset dialog in place of the stored pin.
        LOCK_PIN_CODE = Preferences.readString(this,
                "COUPLEPHOTO_LOCK_PIN_CODE", null);
        DEFAULT_PIN_CODE = Preferences.readString(this,
                "COUPLEPHOTO_DEFAULT_PIN_CODE", null);

        r_security_default = (RelativeLayout) findViewById(R.id.security_default_layout);
        r_security = (RelativeLayout) findViewById(R.id.security_layout);
        r_security_reset = (RelativeLayout) findViewById(R.id.security_reset_layout);

        r_security_default.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With a pin set, the default pin is shown only after that pin is entered.
                final EditText current_pin = new EditText(SecurityActivity.this);
                // Shared by both branches below. It is called directly with a null dialog when no
                // pin exists, in which case the empty field is never checked. Otherwise it runs as
                // the prompt's OK handler and compares the trimmed entry with the pin read at
                // click time. For example, with 1234 stored, ' 1234 ' passes after trimming, while
                // 1235 shows Wrong Pin and returns without the default pin dialog.
                final DialogInterface.OnClickListener show_default = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface pin_dialog, int which) {
                        if (LOCK_PIN_CODE != null
                                && !LOCK_PIN_CODE.equals(current_pin.getText().toString().trim())) {
                            showSuperToast("Wrong Pin");
                            return;
                        }
                        AlertDialog.Builder dialog = new AlertDialog.Builder(
                                SecurityActivity.this);
                        dialog.setTitle("Default Pin Is")
                                .setMessage(
                                        "In case you forget your pin, use default pin to unlock lock screen or to reset a new pin."
                                                + "\n"
                                                + "\n"
                                                + "Default pin can be anytime used in place of your Set Pin to unlock lock screen and"
                                                + " to reset a new pin. Please don't share the default pin with any one."
                                                + "\n" + "\n" + "Default Pin is  : "
                                                + 5599

                                )
                                .setPositiveButton("Ok, I understood",
                                        new DialogInterface.OnClickListener() {
                                            // Left empty because an AlertDialog button already
                                            // dismisses its dialog.
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialoginterface, int i) {

                                            }
                                        }).setIcon(R.drawable.ic_launcher).show();
                    }
                };
                // Re-read here so that a pin set or changed earlier on this screen is honoured.
                LOCK_PIN_CODE = Preferences.readString(SecurityActivity.this,
                        "COUPLEPHOTO_LOCK_PIN_CODE", null);
                if (LOCK_PIN_CODE == null) {
                    show_default.onClick(null, 0);
                } else {
                    // Numeric password input masks the digits and brings up a number keyboard.
                    current_pin.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    new AlertDialog.Builder(SecurityActivity.this).setTitle("Enter your pin")
                            .setView(current_pin).setPositiveButton("OK", show_default).show();
                }
            }
        });

        // Reset needs an existing pin to check against, so without one the user is told to set a
        // pin first.
        r_security_reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LOCK_PIN_CODE = Preferences.readString(SecurityActivity.this,
                        "COUPLEPHOTO_LOCK_PIN_CODE", null);
                if (LOCK_PIN_CODE == null) {
                    showSuperToast("Set New Pin First");

                } else {
                    EnterOldPinDialog();
                }
            }
        });
        // This row only creates a first pin. When a pin is already stored it sends the user to
        // reset, so an existing pin cannot be replaced without entering it.
        r_security.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LOCK_PIN_CODE = Preferences.readString(SecurityActivity.this,
                        "COUPLEPHOTO_LOCK_PIN_CODE", null);
                if (LOCK_PIN_CODE == null) {
                    EnterNewPinDialog();
                } else {
                    showSuperToast("Click Reset Pin");

                }
            }
        });


        pass_on_off = (CheckBox) findViewById(R.id.pass_on_off);
        // Starts checked, and the branch below unchecks it when the flag is off. If the flag is on
        // but no pin is stored, the box stays checked and no toast appears.
        pass_on_off.setChecked(true);

        if (PASSWORD_ON == 1) {
            if (LOCK_PIN_CODE != null) {
                pass_on_off.setChecked(true);
                showSuperToast("Pin Security On");
            }
        } else {
            pass_on_off.setChecked(false);
            showSuperToast("Pin Security Off");
        }
        // By the time the click arrives, the box shows its new state. Checking it with no pin
        // opens the new pin dialog instead of writing the flag, and the flag becomes 1 only when
        // that dialog saves a pin. Unchecking always writes 0 without asking for the pin.
        pass_on_off.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pass_on_off.isChecked()) {
                    LOCK_PIN_CODE = Preferences.readString(
                            SecurityActivity.this, "COUPLEPHOTO_LOCK_PIN_CODE", null);
                    if (LOCK_PIN_CODE == null) {
                        EnterNewPinDialog();
                    } else {
                        Settings.System.putInt(getContentResolver(),
                                "COUPLEPHOTO_PASSWORD_ONOFF", 1);
                        showSuperToast("Pin Security On");

                    }
                } else {
                    Settings.System.putInt(getContentResolver(),
                            "COUPLEPHOTO_PASSWORD_ONOFF", 0);
                    showSuperToast("Pin Security Off");
                }

            }
        });

    }

    /**
     * Builds a fresh dialog on every call from the shared dialog_enter_pin layout and stores its
     * views in the old_pin_ fields, replacing those from any earlier call. Continue accepts either
     * the stored pin or the default pin and then chains to EnterNewPinDialog.
     */
    public void EnterOldPinDialog() {
        old_pin_dialog = new Dialog(this, R.style.TransparentBackground);
        old_pin_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        old_pin_dialog.setContentView(R.layout.dialog_enter_pin);
        old_pin_btn_continue = (Button) old_pin_dialog
                .findViewById(R.id.dialog_pin_btn_continue);
        old_pin_btn_cancel = (Button) old_pin_dialog
                .findViewById(R.id.dialog_pin_btn_cancel);
        old_pin_txt_header = (TextView) old_pin_dialog
                .findViewById(R.id.dialog_pin_txt_header);
        old_pin_txt_message = (TextView) old_pin_dialog
                .findViewById(R.id.dialog_pin_txt_message);
        old_pin_et_pin = (EditText) old_pin_dialog
                .findViewById(R.id.dialog_pin_et_pin);
        old_pin_et_pin.setTypeface(font_type);
        // Puts the cursor after any text the layout starts with.
        old_pin_et_pin.setSelection(old_pin_et_pin.getText().length());

        old_pin_btn_continue.setTypeface(font_type);
        old_pin_btn_cancel.setTypeface(font_type);
        old_pin_txt_header.setTypeface(font_type);
        old_pin_txt_message.setTypeface(font_type);

        old_pin_header = "Enter old pin";
        old_pin_message = "Please enter old pin code to reset";

        old_pin_txt_header.setText(old_pin_header);
        old_pin_txt_message.setText(old_pin_message);

        old_pin_btn_continue.setText("RESET");
        old_pin_btn_cancel.setText("CANCEL");
        old_pin_btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Re-read because the pin may have changed since the dialog opened. The dialog is
                // dismissed after either outcome, so after a wrong pin the user must reopen reset.
                LOCK_PIN_CODE = Preferences.readString(SecurityActivity.this,
                        "COUPLEPHOTO_LOCK_PIN_CODE", null);
                String oldpin = old_pin_et_pin.getText().toString().trim();
                // LOCK_PIN_CODE is non-null at this point, so EnterNewPinDialog sends the new
                // value to the confirmation dialog instead of saving it at once.
                if (LOCK_PIN_CODE.equals(oldpin) || oldpin.equals(DEFAULT_PIN_CODE)) {
                    EnterNewPinDialog();
                } else {
                    showSuperToast("Wrong Pin");
                }
                old_pin_dialog.dismiss();
            }
        });

        old_pin_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                old_pin_dialog.dismiss();
            }
        });

        old_pin_dialog.show();
    }

    /**
     * Uses the same layout as the old pin dialog but fills its own fields. What Confirm does
     * depends on LOCK_PIN_CODE as the caller last read it. With no pin, the value is saved and the
     * flag turned on immediately. On the reset path, it is only kept in password for the re-enter
     * step.
     */
    public void EnterNewPinDialog() {
        new_pin_dialog = new Dialog(this, R.style.TransparentBackground);
        new_pin_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        new_pin_dialog.setContentView(R.layout.dialog_enter_pin);
        new_pin_btn_continue = (Button) new_pin_dialog
                .findViewById(R.id.dialog_pin_btn_continue);
        new_pin_btn_cancel = (Button) new_pin_dialog
                .findViewById(R.id.dialog_pin_btn_cancel);
        new_pin_txt_header = (TextView) new_pin_dialog
                .findViewById(R.id.dialog_pin_txt_header);
        new_pin_txt_message = (TextView) new_pin_dialog
                .findViewById(R.id.dialog_pin_txt_message);
        new_pin_et_pin = (EditText) new_pin_dialog
                .findViewById(R.id.dialog_pin_et_pin);
        new_pin_et_pin.setTypeface(font_type);
        new_pin_et_pin.setSelection(new_pin_et_pin.getText().length());

        new_pin_btn_continue.setTypeface(font_type);
        new_pin_btn_cancel.setTypeface(font_type);
        new_pin_txt_header.setTypeface(font_type);
        new_pin_txt_message.setTypeface(font_type);

        new_pin_header = "Enter new pin";
        new_pin_message = "Please enter new pin code of 4 digit only";

        new_pin_txt_header.setText(new_pin_header);
        new_pin_txt_message.setText(new_pin_message);
        new_pin_btn_continue.setText("CONFIRM");
        new_pin_btn_cancel.setText("CANCEL");
        new_pin_btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only lowercase letters are tested. Input with none of them must then be exactly
                // four characters after trimming.
                String p = new_pin_et_pin.getText().toString().trim();

                // Example: 'ab12' fails this test and unchecks the box. '123' passes it but is too
                // short, '12345' is too long, and '1234' is accepted.
                if (!(p.contains("a") || p.contains("b") || p.contains("c")
                        || p.contains("d") || p.contains("e") || p
                        .contains("f") || p.contains("g") || p.contains("h")
                        || p.contains("i") || p.contains("j") || p.contains("k")
                        || p.contains("l") || p.contains("m") || p.contains("n")
                        || p.contains("o") || p.contains("p") || p.contains("r")
                        || p.contains("s") || p.contains("t") || p.contains("u")
                        || p.contains("v") || p.contains("w") || p.contains("q")
                        || p.contains("x") || p.contains("y") || p.contains("z"))) {
                    // Each rejection unchecks the box but leaves the on/off flag in settings as it
                    // was.
                    if (p.trim().length() < 4) {
                        pass_on_off.setChecked(false);
                        showSuperToast("Pin Must be atleast 4 Characters, try again");
                    } else if (p.trim().length() == 4) {
                        password = p.trim();
                        // A stored pin means this call came from reset, so the value goes to
                        // confirmation. A first pin is written straight away together with the
                        // flag.
                        if (LOCK_PIN_CODE != null) {
                            EnterReenterPinDialog();
                        } else if (LOCK_PIN_CODE == null) {
                            Preferences.writeString(SecurityActivity.this,
                                    "COUPLEPHOTO_LOCK_PIN_CODE", p);
                            Settings.System.putInt(getContentResolver(),
                                    "COUPLEPHOTO_PASSWORD_ONOFF", 1);

                            // Keeps the reset row usable now that a pin exists.
                            r_security_reset.setEnabled(true);
                            showSuperToast("Pin Updated");
                        }
                    } else {
                        showSuperToast("The Pin must be 4 characters");
                        pass_on_off.setChecked(false);
                    }
                } else {
                    pass_on_off.setChecked(false);
                    showSuperToast("The pin only can hold numbers from 0 to 9 .. we told you this");
                }
                // Dismissed on every outcome. After a rejection the user starts again from the row
                // or the checkbox.
                new_pin_dialog.dismiss();
            }
        });
        // Cancelling writes 0 to the flag and unchecks the box. On the reset path a pin is still
        // stored, so backing out of a reset also turns protection off.
        new_pin_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Settings.System.putInt(getContentResolver(),
                        "COUPLEPHOTO_PASSWORD_ONOFF", 0);
                pass_on_off.setChecked(false);
                new_pin_dialog.dismiss();

            }
        });
        new_pin_dialog.show();
    }

    /**
     * Second step of a reset. It compares a second entry with password, set by EnterNewPinDialog,
     * and only on a match overwrites the stored pin and turns the flag on.
     */
    public void EnterReenterPinDialog() {
        reenter_pin_dialog = new Dialog(this, R.style.TransparentBackground);
        reenter_pin_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reenter_pin_dialog.setContentView(R.layout.dialog_enter_pin);
        reenter_pin_btn_continue = (Button) reenter_pin_dialog
                .findViewById(R.id.dialog_pin_btn_continue);
        reenter_pin_btn_cancel = (Button) reenter_pin_dialog
                .findViewById(R.id.dialog_pin_btn_cancel);
        reenter_pin_txt_header = (TextView) reenter_pin_dialog
                .findViewById(R.id.dialog_pin_txt_header);
        reenter_pin_txt_message = (TextView) reenter_pin_dialog
                .findViewById(R.id.dialog_pin_txt_message);
        reenter_pin_et_pin = (EditText) reenter_pin_dialog
                .findViewById(R.id.dialog_pin_et_pin);

        reenter_pin_et_pin.setTypeface(font_type);
        reenter_pin_et_pin.setSelection(reenter_pin_et_pin.getText().length());

        reenter_pin_btn_continue.setTypeface(font_type);
        reenter_pin_btn_cancel.setTypeface(font_type);
        reenter_pin_txt_header.setTypeface(font_type);
        reenter_pin_txt_message.setTypeface(font_type);
        reenter_pin_header = "Enter new pin";
        reenter_pin_message = "Please enter new pin code again";

        reenter_pin_txt_header.setText(reenter_pin_header);
        reenter_pin_txt_message.setText(reenter_pin_message);

        reenter_pin_btn_continue.setText("CONFIRM");
        reenter_pin_btn_cancel.setText("CANCEL");
        reenter_pin_btn_continue
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reenter_password = reenter_pin_et_pin.getText()
                                .toString().trim();
                        // An empty entry closes the dialog with no toast and keeps the old pin.
                        // Example: with password 4321, entering 4321 saves it, while 4312 reports
                        // a mismatch and keeps the old pin.
                        if (reenter_password.length() > 0) {
                            if (reenter_password.equals(password)) {
                                Preferences.writeString(SecurityActivity.this,
                                        "COUPLEPHOTO_LOCK_PIN_CODE", reenter_password);
                                Settings.System.putInt(getContentResolver(),
                                        "COUPLEPHOTO_PASSWORD_ONOFF", 1);
                                r_security_reset.setEnabled(true);
                                showSuperToast("Pin Updated");
                            } else {
                                showSuperToast("Pin doesn't match...");
                            }
                        }
                        reenter_pin_dialog.dismiss();
                    }
                });
        // Unchecks the box but, unlike cancelling in EnterNewPinDialog, leaves the flag in
        // settings unchanged.
        reenter_pin_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pass_on_off.setChecked(false);
                reenter_pin_dialog.dismiss();
            }
        });
        reenter_pin_dialog.show();
    }

    /**
     * All user feedback goes through here. Each call builds a new SuperToast with a fly-in
     * animation, shown for 1000 ms.
     */
    private void showSuperToast(String msg) {
        SuperToast superToast = new SuperToast(SecurityActivity.this);
        superToast.setAnimations(SuperToast.Animations.FLYIN);
        superToast.setDuration(1000);
        superToast.setBackground(R.color.Toast_bg_color);
        superToast.setTextSize(SuperToast.TextSize.MEDIUM);
        superToast.setText(msg);
        superToast.show();
    }


    /**
     * Ad and home-watch state created by LoadAd. show_ad gates the interstitial so that one
     * finishing its load after onDestroy is not shown.
     */
    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;
    AdView admob_banner_view_bottom;
    AdRequest banner_adRequest;
    Boolean show_ad;
    HomeWatcher mHomeWatcher;

    /**
     * Must run after setContentView, because it looks up the banner view in the layout. It starts
     * the home-button watcher, loads the banner, then loads an interstitial that shows itself as
     * soon as it arrives.
     */
    private void LoadAd() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // A home press sends the task back, finishes the activity and kills this app's own
                // process. Only what was already written to preferences and settings survives.
                Log.e("Home::", "On Home Called...");
                SecurityActivity.this.moveTaskToBack(true);
                finish();
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();

        show_ad = true;
        admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);
        // Create an ad request.
        banner_adRequest = new AdRequest.Builder().build();

        // Start loading the ad for the banner ad.
        admob_banner_view_bottom.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(SecurityActivity.this);
        // The interstitial's unit id comes from RBHelper.
        admob_interstitial.setAdUnitId(RBHelper.admob_interstial_ad_unit);
        // Create ad request.
        interstial_adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        admob_interstitial.loadAd(interstial_adRequest);

        // Set the AdListener.
        admob_interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
                // Shows the interstitial the moment it loads, but only while the activity has not
                // reached onDestroy.
                if (admob_interstitial != null && show_ad) {
                    admob_interstitial.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before teardown so that a late onAdLoaded cannot show the interstitial. The
        // watcher is stopped so the home listener no longer fires for this activity.
        show_ad = false;
        mHomeWatcher.stopWatch();

        super.onDestroy();


    }

    /**
     * Applies the slide-right exit animation after the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
