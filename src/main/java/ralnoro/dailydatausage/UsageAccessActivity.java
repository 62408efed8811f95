/*
 * Holds the user on this screen until usage access is on, then opens HomeActivity and finishes.
 */
package ralnoro.dailydatausage;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import ralnoro.dailydatausage.loader.PermissionChecker;

/**
 * Sends the user to the system's usage-access settings and returns to HomeActivity once access is
 * on.
 */
public class UsageAccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_access);
        findViewById(R.id.usageAccessButton).setOnClickListener(
                v -> startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again when the user comes back from the settings screen.
        if (PermissionChecker.hasUsageAccess(getApplicationContext())) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
}
