/*
 * Hosts a seven-tab pager of usage fragments, plus an interstitial ad from the ad client library.
 * Each time the screen is created or resumed, it first checks phone-state permission and usage
 * access. If either is missing, it opens the matching screen and finishes itself. onCreate then
 * builds the interstitial and starts loading it, installs the toolbar and links the tab strip to
 * the pager. The pager's current position decides which chart interval the graph menu item opens.
 */
package ralnoro.dailydatausage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordenor.android.sdk.listeners.ClientAdListener;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AdClientInterstitial;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralnoro.dailydatausage.fragment.CustomFragment;
import ralnoro.dailydatausage.fragment.DailyFragment;
import ralnoro.dailydatausage.fragment.MonthlyFragment;
import ralnoro.dailydatausage.fragment.TodayFragment;
import ralnoro.dailydatausage.fragment.TotalFragment;
import ralnoro.dailydatausage.fragment.WeeklyFragment;
import ralnoro.dailydatausage.fragment.YearlyFragment;
import ralnoro.dailydatausage.loader.SimInfoSaver;
import ralnoro.dailydatausage.loader.PermissionChecker;

public class DataUsageActivity extends AppCompatActivity
{
  /**
   * Created in onCreate just before its first load. The resume, pause, destroy and back handlers
   * check it for null before calling it.
   */
  private AdClientInterstitial interstitial;

  /**
   * Tab positions follow the order of the addFragment calls: Today 0, Daily 1, Weekly 2, Monthly
   * 3, Yearly 4, Total 5, Custom 6. The graph menu turns the current position into a chart
   * interval, so reordering these calls changes which chart opens.
   */
  private void setupViewPager(ViewPager vp) {
    TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());
    adapter.addFragment(new TodayFragment(), getResources().getString(R.string.today));
    adapter.addFragment(new DailyFragment(), getResources().getString(R.string.daily));
    adapter.addFragment(new WeeklyFragment(), getResources().getString(R.string.weekly));
    adapter.addFragment(new MonthlyFragment(), getResources().getString(R.string.monthly));
    adapter.addFragment(new YearlyFragment(), getResources().getString(R.string.yearly));
    adapter.addFragment(new TotalFragment(), getResources().getString(R.string.total));
    adapter.addFragment(new CustomFragment(), getResources().getString(R.string.custom));
    vp.setAdapter(adapter);
  }

  /**
   * Phone-state permission is checked before usage access. A missing phone-state grant opens
   * PhoneStateActivity. A phone-state grant without usage access opens UsageAccessActivity. Both
   * cases finish this activity, and with both granted it returns with no side effects.
   */
  private void checkRequiredPermissions() {
    if (PermissionChecker.hasPhoneStatePermission(getApplicationContext())) {
      if (!PermissionChecker.hasUsageAccess(getApplication())) {
        startActivity(new Intent(this, UsageAccessActivity.class));
        finish();
        return;
      }
      return;
    }
    startActivity(new Intent(this, PhoneStateActivity.class));
    finish();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    checkRequiredPermissions();
    setContentView(R.layout.activity_data_usage);
    // The interstitial has to exist before load() is called on it. Loading here gives it time to
    // arrive before the back press that shows it.
    createAdClientInterstitial();
    interstitial.load();

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    ViewPager viewPager = findViewById(R.id.datUsageViewpager);
    setupViewPager(viewPager);

    TabLayout tabLayout = findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(viewPager);
    // Resources.getColor with a theme argument, here null, needs API 23 or later.
    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white, null));
  }

  public void createAdClientInterstitial() {
    interstitial = new AdClientInterstitial(this);
    HashMap<ParamsType, Object> params = new HashMap<>();
    params.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
    params.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
    params.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
    params.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
    params.put(ParamsType.TEXT_ALIGN, "center");
    params.put(ParamsType.REFRESH_INTERVAL, 30);
    HashMap<String, String> customExtras = new HashMap<>();
    customExtras.put("param", "1234");
    params.put(ParamsType.CUSTOM, customExtras);
    interstitial.setConfiguration(params);
    // Every callback only writes a debug log under the TestApp tag; none of them changes activity
    // state.
    interstitial.addClientAdListener(new ClientAdListener() {
      public void onReceivedAd(AbstractAdClientView abstractAdClientView) {
        Log.d("TestApp", "--> Ad received callback (interstitial).");
      }

      public void onFailedToReceiveAd(AbstractAdClientView abstractAdClientView) {
        Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
      }

      public void onClickedAd(AbstractAdClientView abstractAdClientView) {
        Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
      }

      public void onLoadingAd(AbstractAdClientView abstractAdClientView, String url) {
        if (interstitial.isAdLoaded()) {
          Log.d("TestApp", "--> Ad loaded (interstitial).");
        } else {
          Log.d("TestApp", "--> Ad not loaded (interstitial).");
        }
      }

      public void onClosedAd(AbstractAdClientView abstractAdClientView) {
        Log.d("TestApp", "--> Ad closed callback (interstitial).");
      }
    });
  }

  protected void onResume() {
    // Checking before super.onResume means a revoked grant sends the user away on every return to
    // this screen, not only at creation.
    checkRequiredPermissions();
    super.onResume();
    if (interstitial != null) {
      interstitial.resume();
    }
  }

  protected void onPause() {
    if (interstitial != null) {
      interstitial.pause();
    }
    super.onPause();
  }

  protected void onDestroy() {
    if (interstitial != null) {
      interstitial.destroy();
    }
    super.onDestroy();
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.reload:
        SimInfoSaver.saveSimInfo(getApplicationContext());
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        return true;
      // Pages 1 to 4 (daily to yearly) are chart Intervals 1 to 4; any other tab charts Interval 5.
      case R.id.graph:
        int page = ((ViewPager) findViewById(R.id.datUsageViewpager)).getCurrentItem();
        Intent chart = new Intent(this, StackedBarChartActivity.class);
        // For example, the Weekly tab at page 2 sends Interval 2. Today at page 0, Total at 5 and
        // Custom at 6 all send 5.
        chart.putExtra("Interval", page >= 1 && page <= 4 ? page : 5);
        startActivity(chart);
        return true;
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Shows reload, graph and pieChart from the inflated main menu and hides imageSetting, exit and
   * help. pieChart has no case in onOptionsItemSelected, so a tap on it reaches the default
   * branch.
   */
  public boolean onPrepareOptionsMenu(Menu menu) {
    menu.findItem(R.id.reload).setVisible(true);
    menu.findItem(R.id.graph).setVisible(true);
    menu.findItem(R.id.pieChart).setVisible(true);
    menu.findItem(R.id.imageSetting).setVisible(false);
    menu.findItem(R.id.exit).setVisible(false);
    menu.findItem(R.id.help).setVisible(false);
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * super runs first and normally finishes the activity. The interstitial then shows only if it
   * has already loaded, so a slow ad is skipped rather than awaited. The toolbar's up arrow also
   * comes through here.
   */
  public void onBackPressed() {
    super.onBackPressed();
    if (interstitial != null && interstitial.isAdLoaded()) {
      interstitial.show();
    }
  }

  /**
   * Keeps fragments and titles in two parallel lists that addFragment grows together, so index i
   * of each describes the same tab. getItem and getPageTitle throw for an index at or beyond
   * getCount.
   */
  class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    final DataUsageActivity activity;
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(DataUsageActivity owner, FragmentManager fm) {
      super(fm);
      activity = owner;
    }

    public void addFragment(Fragment fragment, String title) {
      fragments.add(fragment);
      titles.add(title);
    }

    public CharSequence getPageTitle(int i) {
      return titles.get(i);
    }

    public Fragment getItem(int i) {
      return fragments.get(i);
    }

    public int getCount() {
      return fragments.size();
    }
  }
}
