package com.obrirel.pe1;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obrirel.pe1.utils.AppPrefs;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void knownNumberGetsCodeAndReachesHome() {
        LoginByOTP login = open(LoginByOTP.class);
        type(login, R.id.etMobileNumber, ASHA);
        click(login, R.id.btnGetOtp);
        Intent next = waitForStart(login);
        assertEquals(EnterOTP.class.getName(), next.getComponent().getClassName());
        String otp = AppPrefs.getStringPref("otp", context);
        assertEquals(4, otp.length());

        EnterOTP enter = open(next, EnterOTP.class);
        for (int i = 0; i < 4; i++) {
            type(enter, new int[]{R.id.et_otp1, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4}[i], otp.substring(i, i + 1));
        }
        click(enter, R.id.proceedbtn);
        assertEquals(PayAppHomePage.class.getName(), waitForStart(enter).getComponent().getClassName());
    }
}
