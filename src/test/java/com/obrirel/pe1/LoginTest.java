/*
 * Drives login end to end against the backend replacement. LoginByOTP asks for a code; the code it
 * stored in prefs is typed into EnterOTP's four boxes, and the next screen shows whether the
 * number was known (home) or new (Register). Other tests cover registration checks, refusal of a
 * registered number, a wrong code, empty input, no network, and the SMS Retriever path with its
 * permission check and its end on destroy.
 */
package com.obrirel.pe1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.obrirel.pe1.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    /**
     * One digit per box, in this order.
     */
    static final int[] BOXES = {R.id.et_otp1, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4};

    /** Logs in from the launcher with the number and the code that the server sent. */
    String enterTheCode(String mobile) {
        LoginByOTP login = open(LoginByOTP.class);
        type(login, R.id.etMobileNumber, mobile);
        click(login, R.id.btnGetOtp);
        // EnterOTP starts only after the server's reply, so the test waits for the start.
        Intent next = waitForStart(login);
        assertEquals(EnterOTP.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, AppPrefs.getStringPref("mobile_no", context));
        // Opened with the very intent that the launcher started.
        EnterOTP enter = open(next, EnterOTP.class);
        // The code must have at least four characters, or substring throws.
        String otp = AppPrefs.getStringPref("otp", context);
        for (int i = 0; i < 4; i++) {
            type(enter, BOXES[i], otp.substring(i, i + 1));
        }
        click(enter, R.id.proceedbtn);
        // Returns the class name of the screen that the proceed button opens.
        return started(enter);
    }

    @Test
    public void startWhenLoggedInGoesOnToHome() {
        logIn(ASHA);
        LoginByOTP login = open(LoginByOTP.class);
        // The home screen is started and the launcher finishes itself.
        assertEquals(PayAppHomePage.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void knownNumberReachesHome() {
        assertEquals(PayAppHomePage.class.getName(), enterTheCode(ASHA));
        assertTrue(AppPrefs.getBooleanPref("isLogin", context));
    }

    @Test
    public void newNumberRegistersAndReachesHome() {
        // A number the server does not know leads on to Register.
        assertEquals(Register.class.getName(), enterTheCode("9000000001"));
        Register register = open(Register.class);
        type(register, R.id.firstname, "Meera");
        type(register, R.id.lastname, "Shah");
        type(register, R.id.password, "secret");
        type(register, R.id.pin, "2468");
        // An address without a dotted domain is refused by the form before anything is sent.
        type(register, R.id.emailid, "meera@example");
        click(register, R.id.registerbtn);
        assertEquals("EmailId not valid", ShadowToast.getTextOfLatestToast());
        // Upper case, a digit, a hyphen and a subdomain are all accepted.
        type(register, R.id.emailid, "meera@Mail-2.example.com");
        click(register, R.id.registerbtn);
        // The terms box is checked after the email and before sending.
        assertEquals("Please Read and Check the terms and Conditions", ShadowToast.getTextOfLatestToast());

        click(register, R.id.termsConditions);
        // The link opens a dialog holding the terms text.
        TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.tvTermsConditions);
        assertTrue(terms.getText().toString().contains("T+3 Working Days"));
        click(register, R.id.cbTerms);
        click(register, R.id.registerbtn);
        // The success toast follows a server reply, so the test waits for it.
        waitForToast("Registered Successfully");
        assertEquals(PayAppHomePage.class.getName(), started(register));
        // A new account starts with a wallet of 0.
        assertEquals(0, server.wallet("9000000001"));
    }

    @Test
    public void registeredNumberIsRefused() {
        // Skips login by storing a number that the server already knows.
        AppPrefs.putStringPref("mobile_no", ASHA, context);
        Register register = open(Register.class);
        type(register, R.id.emailid, "asha@example.com");
        click(register, R.id.cbTerms);
        click(register, R.id.registerbtn);
        // Only the email and terms are filled; the toast arrives after the server replies.
        waitForToast("Registration failed");
    }

    @Test
    public void wrongCodeIsRefusedAndResendGoesBack() {
        LoginByOTP login = open(LoginByOTP.class);
        type(login, R.id.etMobileNumber, ASHA);
        click(login, R.id.btnGetOtp);
        EnterOTP enter = open(waitForStart(login), EnterOTP.class);
        // Picks a code sure to differ from the stored one: 1111 if that code is 0000, otherwise
        // 0000.
        String wrong = AppPrefs.getStringPref("otp", context).equals("0000") ? "1111" : "0000";
        for (int i = 0; i < 4; i++) {
            type(enter, BOXES[i], wrong.substring(i, i + 1));
        }
        click(enter, R.id.proceedbtn);
        // Asserted straight after the click without waiting, so the refusal needs no server reply.
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.getBooleanPref("isLogin", context));
        click(enter, R.id.tvresendotp);
        assertEquals(LoginByOTP.class.getName(), started(enter));
    }

    @Test
    public void emptyNumberAndNoNetworkAreToasted() {
        LoginByOTP login = open(LoginByOTP.class);
        // The field is still empty here.
        click(login, R.id.btnGetOtp);
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        // The number is typed so the empty check passes and the connectivity check is reached.
        networkOff();
        type(login, R.id.etMobileNumber, ASHA);
        click(login, R.id.btnGetOtp);
        assertEquals("Internet Error", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Joins the four boxes' text in order.
     */
    static String boxes(EnterOTP enter) {
        StringBuilder boxes = new StringBuilder();
        for (int box : BOXES) {
            boxes.append(((EditText) enter.findViewById(box)).getText());
        }
        return boxes.toString();
    }

    @Test
    public void smsRetrieverFillsTheBoxesWhileOpenAndTimesOut() {
        ActivityController<EnterOTP> screen = Robolectric.buildActivity(EnterOTP.class).setup();
        EnterOTP enter = screen.get();
        // A successful result whose message contains the code 4821.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your OTP is 4821");
        // Only a broadcast sent with Play services' permission reaches the screen.
        context.sendBroadcast(sms);
        // Without Play services' permission the broadcast does not reach the screen, so the boxes
        // stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", boxes(enter));
        context.sendBroadcast(sms, SmsRetriever.SEND_PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
        // The code's digits are spread one per box.
        assertEquals("4821", boxes(enter));
        click(enter, R.id.proceedbtn);
        // The filled code is accepted and leads on to Register.
        assertEquals(Register.class.getName(), started(enter));

        // A timeout result sent with the permission.
        context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT)), SmsRetriever.SEND_PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
        // A timeout shows this toast.
        assertEquals("Time out, please resend", ShadowToast.getTextOfLatestToast());

        // Once the screen is destroyed, its receiver is gone.
        screen.destroy();
        // Clears the boxes so that any later fill would show.
        for (int box : BOXES) {
            type(enter, box, "");
        }
        context.sendBroadcast(sms, SmsRetriever.SEND_PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
        // The boxes stay empty because the destroyed screen no longer receives the broadcast.
        assertEquals("", boxes(enter));
    }
}
