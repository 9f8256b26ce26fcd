/*
 * Drives the profile screen and the three screens it links to under Robolectric, with the ASHA
 * user logged in before every test. Each test fills fields, clicks, and checks the latest toast,
 * the next started activity or text the screen loads. Some then prove a change by using it: a new
 * PIN must send money, and edited KYC values must reappear on a newly opened profile. The tests
 * also fix the order in which each form reports missing or wrong input.
 */
package com.obrirel.pe1;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

    /**
     * Runs before each test, so every screen opens as the ASHA user.
     */
    @Before
    public void logInAsha() {
        logIn(ASHA);
    }

    @Test
    public void profileShowsDetailsAndKycAndOpensItsScreens() {
        ProfilePageActivity profile = open(ProfilePageActivity.class);
        // The name appears only after the profile has loaded, so this waits for it; the other
        // fields are read directly once it is there.
        waitForText(profile, R.id.displayNameTv, "Asha Rao");
        assertEquals("asha@example.com", ((TextView) profile.findViewById(R.id.displayEmailTv)).getText().toString());
        assertEquals(ASHA, ((TextView) profile.findViewById(R.id.mobileNumberTv)).getText().toString());
        assertEquals("ABCDE1234F", ((TextView) profile.findViewById(R.id.panCardTv)).getText().toString());
        assertEquals("123412341234", ((TextView) profile.findViewById(R.id.adharNumTv)).getText().toString());
        // links[i] must open screens[i], so the two arrays stay in the same order; the same
        // profile activity is clicked for all three.
        int[] links = {R.id.tvChangePassword, R.id.tvChangePin, R.id.tvEditKYCTag};
        Class<?>[] screens = {ChangePasswordActivity.class, ChangePinActivity.class, EditKYCActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(profile, links[i]);
            assertEquals(screens[i].getName(), started(profile));
        }
    }

    @Test
    public void changePasswordChecksFieldsAndTheCurrentOne() {
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        click(change, R.id.btnConfirm);
        // An empty form fails on the current password first.
        assertEquals("Please Enter Current Password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.etCurrentPassword, "wrong");
        type(change, R.id.etNewPassword, "new@123");
        type(change, R.id.etConfirmPassword, "new@124");
        click(change, R.id.btnConfirm);
        // The new/confirm mismatch is reported before the wrong current password is rejected.
        assertEquals("Password Does not match", ShadowToast.getTextOfLatestToast());
        type(change, R.id.etConfirmPassword, "new@123");
        click(change, R.id.btnConfirm);
        // With matching new passwords, the wrong current one reaches the check and fails with the
        // login-style message.
        waitForToast("Invalid Mobile or Password");

        // asha@123 is the ASHA user's current password, so the same new password is now accepted
        // and the screen returns to the profile.
        type(change, R.id.etCurrentPassword, "asha@123");
        type(change, R.id.etNewPassword, "new@123");
        type(change, R.id.etConfirmPassword, "new@123");
        click(change, R.id.btnConfirm);
        waitForToast("Password Changed Successfully");
        assertEquals(ProfilePageActivity.class.getName(), started(change));
    }

    @Test
    public void changedPinIsTheOneThatSendsMoney() {
        ChangePinActivity change = open(ChangePinActivity.class);
        type(change, R.id.etCurrentPassword, "1234");
        type(change, R.id.etNewPassword, "5678");
        type(change, R.id.etConfirmPassword, "5678");
        click(change, R.id.btnConfirm);
        waitForToast("Pin Changed Successfully");
        assertEquals(ProfilePageActivity.class.getName(), started(change));
        // Reusing the old PIN 1234 after the change must fail, which shows it is no longer
        // accepted.
        type(change, R.id.etCurrentPassword, "1234");
        type(change, R.id.etNewPassword, "2222");
        type(change, R.id.etConfirmPassword, "2222");
        click(change, R.id.btnConfirm);
        waitForToast("Invalid Mobile or Pin");

        SendMoneyActivity send = open(SendMoneyActivity.class);
        type(send, R.id.mobNumberEt, RAVI);
        click(send, R.id.btnVerify);
        type(send, R.id.amountEt, "10");
        // The new PIN 5678 authorises a transfer of 10 to RAVI, ending on a result whose status
        // extra is Success.
        type(send, R.id.etPin, "5678");
        click(send, R.id.btnSendMoney);
        assertEquals("Success", waitForStart(send).getStringExtra("status"));
    }

    @Test
    public void editKycChecksFieldsAndUpdatesTheProfile() {
        EditKYCActivity kyc = open(EditKYCActivity.class);
        click(kyc, R.id.btnUpdateDetails);
        // PAN is checked before Aadhaar, so each click reports only the first empty field.
        assertEquals("Please Enter PAN No", ShadowToast.getTextOfLatestToast());
        type(kyc, R.id.etPancard, "PQRSX6789K");
        click(kyc, R.id.btnUpdateDetails);
        assertEquals("Please Enter AADHAR No", ShadowToast.getTextOfLatestToast());
        type(kyc, R.id.etAadharnum, "999988887777");
        click(kyc, R.id.btnUpdateDetails);
        waitForToast("Details Updated Successfully");
        assertEquals(ProfilePageActivity.class.getName(), started(kyc));
        // A newly opened profile must show the values just saved.
        ProfilePageActivity profile = open(ProfilePageActivity.class);
        waitForText(profile, R.id.panCardTv, "PQRSX6789K");
        assertEquals("999988887777", ((TextView) profile.findViewById(R.id.adharNumTv)).getText().toString());
    }

    @Test
    public void withoutNetworkTheProfileSaysInternetError() {
        // With the network off, both opening the profile and the forgot-PIN link report Internet
        // Error.
        networkOff();
        ProfilePageActivity profile = open(ProfilePageActivity.class);
        assertEquals("Internet Error", ShadowToast.getTextOfLatestToast());
        click(profile, R.id.tvForgotPin);
        assertEquals("Internet Error", ShadowToast.getTextOfLatestToast());
    }
}
