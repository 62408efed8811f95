/*
 * Gates HomeActivity on the phone-state permission: the request is made at creation when the
 * permission is missing, and again from the allow button. A grant, seen either in the request
 * result or on resume, saves the SIM info and opens Home.
 */
package ralnoro.dailydatausage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import ralnoro.dailydatausage.loader.PermissionChecker;
import ralnoro.dailydatausage.loader.SimInfoSaver;

/**
 * Asks for the phone-state permission and returns to HomeActivity once it is granted.
 */
public class PhoneStateActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult, so only this screen's request is acted on.
     */
    private static final int PHONE_STATE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_state);
        findViewById(R.id.allowButton).setOnClickListener(v -> requestPhoneState());
        if (!PermissionChecker.hasPhoneStatePermission(getApplicationContext())) {
            requestPhoneState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a permission granted from the system settings while this screen was away; a result
        // that already opened Home has finished this screen.
        if (!isFinishing() && PermissionChecker.hasPhoneStatePermission(getApplicationContext())) {
            openHome();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, and a denial both leave the
        // user on this screen.
        if (requestCode == PHONE_STATE_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openHome();
        }
    }

    private void requestPhoneState() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST);
    }

    private void openHome() {
        // SIM info is saved before Home starts so Home can read it; finish keeps this screen off
        // the back stack.
        SimInfoSaver.saveSimInfo(getApplicationContext());
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
