/*
 * Hosts the main screen: the base class shows a MainFragment, while this class runs an endless
 * sideways scroll of two background images and, on creation, sets up the view model, offline
 * database caching, app setup, sounds and a billing connection. Results from started activities
 * and permission prompts are passed on to fragments found by tag. Music and the paid-version check
 * follow the resume and pause cycle.
 */
package com.zaldavia.shimeji;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.database.FirebaseDatabase;
import com.zaldavia.shimeji.animlist.CustomizationFragment;
import com.zaldavia.shimeji.billing.BillingManager;
import com.zaldavia.shimeji.setup.AppInitializer;

import java.util.ArrayList;

public class MainActivity extends ShimejiBaseActivity implements ActivityListener {

    /**
     * Set in onCreate and cleared in onDestroy; ShimejiService reads it as the context for the
     * ceiling setting, so it is null whenever no activity is alive.
     */
    public static MainActivity instance = null;
    private ArrayList<ActivityListener> listeners = new ArrayList<>();
    FlagViewModel viewModel;
    public ImageView backgroundImage;
    public ImageView backgroundImage2;
    private ValueAnimator animator;


    @Override
    public Fragment createMainFragment() {
        return new MainFragment();
    }

    /**
     * Listeners are appended in call order and duplicates are kept.
     */
    public void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes to CreateMenuFragment, 2 to CustomizationFragment and 3 to
        // MainFragment; any other result code, any other request code, or a fragment missing from
        // the manager means the result is dropped.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                CreateMenuFragment cf =
                        (CreateMenuFragment) getSupportFragmentManager().
                                findFragmentByTag("CreateMenuFragment");
                if (cf != null) {
                    cf.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 2) {
        	if(resultCode == RESULT_OK) {
        		CustomizationFragment cf =
        				(CustomizationFragment) getSupportFragmentManager().
        					findFragmentByTag("CustomizationFragment");
        		if(cf != null) {
        			cf.onActivityResult(requestCode, resultCode, data);
        		}
			}
		} else if(requestCode == 3) {
        	if(resultCode == RESULT_OK) {
        		MainFragment mf =
						(MainFragment) getSupportFragmentManager().
								findFragmentByTag("MainFragment");
        		if(mf != null) {
        			mf.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.getActionBar().hide();
        instance = this;
        setContentView(R.layout.activity_main);

        backgroundImage = findViewById(R.id.background);
        backgroundImage2 = findViewById(R.id.background2);

        // One cycle moves the backgrounds by one image width in 10 seconds, at constant speed, and
        // repeats without end.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(10000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {

                final float progress = (float) animation.getAnimatedValue();
                final float width = backgroundImage.getWidth();
                // The second image trails one width to the left of the first: with width 1080 and
                // progress 0.5, the first sits at 540 and the second at -540, so together they
                // cover the screen; at progress 1 the second covers it exactly, and the next cycle
                // puts the first back at 0.
                final float translationX = width * progress;
                backgroundImage.setTranslationX(translationX);
                backgroundImage2.setTranslationX(translationX - width);
            }
        });
        animator.start();


        viewModel = new ViewModelProvider(this).get(FlagViewModel.class);
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        AppInitializer.initialize(this);
        ShimejiUtils.loadSounds(this);

        // The connection opened here is ended in onDestroy.
        BillingManager.getInstance(this).getBillingClient().startConnection(new MainActivityPurchaseListener(this));

        final View rootView = findViewById(R.id.activity_main);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The window's full height minus this view's height grows when the soft
                        // keyboard shrinks the layout: a 2000-pixel root and a 1200-pixel view
                        // give 800, which is stored; a difference of 100 or less counts as no
                        // keyboard and leaves the stored value as it was.
                        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                        if (heightDiff > 100) {
                            SharedPreferences settings = getSharedPreferences("ShimejiApp", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("SoftKeyboardHeight", Integer.toString(heightDiff));
                            // The height is written as a string, synchronously, on every layout
                            // pass that qualifies.
                            editor.commit();
                        }
                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance(this).getBillingClient().endConnection();
        // The endless background animator would otherwise keep running and hold this activity.
        animator.cancel();
        // Cleared so the service stops reaching a destroyed activity through the static field.
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops whenever the activity leaves the foreground and restarts in onResume.
        ShimejiUtils.stopMusic();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled: when its first permission is granted, the profile
        // folders are created, the storage data folder becomes Profiles, a default Shimeji is
        // created and the selector fragment, if present, is refreshed; a denial or an empty result
        // changes nothing.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((ShimejiApplication) getApplication()).createProfileDirs();
                    ShimejiUtils.createDefaultShimeji(this);
                    ShimejiSelectorFragment fragment = (ShimejiSelectorFragment) getSupportFragmentManager().findFragmentByTag("ShimejiSelectorFragment");
                    if(fragment != null) {
                        fragment.refresh();
                    }
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShimejiUtils.startMusic(this);
        // The paid-version check reruns on every resume and reports into the shared view model.
        BillingManager.getInstance(this).checkPaidVersion(viewModel);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
