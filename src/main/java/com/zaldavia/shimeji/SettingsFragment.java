/*
 * Settings screen whose controls write the app's preferences. The pass, ceiling and cloning
 * switches store booleans in the SharedPreferences file named after the package. Each change then
 * sends UPDATE_SETTINGS to ShimejiService through a PendingIntent. The nearby switch only starts
 * or stops NearbyManager and stores nothing. The mute toggle goes through ShimejiUtils. A seek bar
 * sets the size factor while resizing a sample image live. Two credit texts open their links in a
 * viewer app.
 */
package com.zaldavia.shimeji;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.zaldavia.shimeji.dialog.BasicDialog;
import com.zaldavia.shimeji.nearby.NearbyManager;

public class SettingsFragment extends Fragment implements ActivityListener {
    Switch passSwitch;
    Button backButton;
    Switch ceilingSwitch;
    Switch cloneSwitch;
    Switch nearbySwitch;
    SeekBar sizeSeekBar;
    TextView musicCreditTextView;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((MainActivity)getActivity()).addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        passSwitch = (Switch) view.findViewById(R.id.pass_switch);
        // The stored state is applied before the listener is attached, so restoring it neither
        // rewrites the preference nor messages the service.
        passSwitch.setChecked(ShimejiUtils.isPassEnabled(getActivity()));
        passSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes synchronously, so the new value is saved before the
                // UPDATE_SETTINGS intent is sent.
                getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("PassSettings", isChecked).commit();
                Intent intent = new Intent(getActivity().getBaseContext(), ShimejiService.class);
                intent.setAction("UPDATE_SETTINGS");
                try {
                    // A service PendingIntent with request code 0 and flags 0; send() delivers the
                    // intent to ShimejiService.
                    PendingIntent pendingIntent = PendingIntent.getService(getActivity().getBaseContext(), 0, intent, 0);
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });

        ceilingSwitch = (Switch) view.findViewById(R.id.ceiling_switch);
        ceilingSwitch.setChecked(ShimejiUtils.isCeilingEnabled(getActivity()));
        ceilingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same save-then-notify order as the pass switch, under the CeilingSettings key.
                getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("CeilingSettings", isChecked).commit();
                Intent intent = new Intent(getActivity().getBaseContext(), ShimejiService.class);
                intent.setAction("UPDATE_SETTINGS");
                try {
                    PendingIntent pendingIntent = PendingIntent.getService(getActivity().getBaseContext(), 0, intent, 0);
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e)
                {
                    e.printStackTrace();
                }
            }
        });

        cloneSwitch = (Switch) view.findViewById(R.id.cloning_switch);
        // Read straight from preferences with a default of false, rather than through a
        // ShimejiUtils helper.
        cloneSwitch.setChecked(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getBoolean("CloneSettings", false));
        cloneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("CloneSettings", isChecked).commit();
                Intent intent = new Intent(getActivity().getBaseContext(), ShimejiService.class);
                intent.setAction("UPDATE_SETTINGS");
                try {
                    PendingIntent pendingIntent = PendingIntent.getService(getActivity().getBaseContext(), 0, intent, 0);
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e)
                {
                    e.printStackTrace();
                }
            }
        });

        nearbySwitch = (Switch) view.findViewById(R.id.nearby_switch);
        // The switch is never set from saved state, so it opens unchecked each time; toggling it
        // calls the NearbyManager singleton directly.
        nearbySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    NearbyManager.getInstance(getActivity()).start();
                }
                else
                {
                    NearbyManager.getInstance(getActivity()).stop();
                }
            }
        });

        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.mute_toggle);
        // The toggle shows the current mute state, and changes are saved through
        // ShimejiUtils.setMusicMuted.
        toggleButton.setChecked(ShimejiUtils.isMusicMuted(getContext()));

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShimejiUtils.setMusicMuted(getContext(), isChecked);
            }
        });

        final ImageView sampleImageView = (ImageView) view.findViewById(R.id.sample_imageView);

        float size = ShimejiUtils.getSizeSetting(getContext());
        // The sample starts at the saved size: the base shimeji_size times the factor, for example
        // a factor of 0.5 gives half the base dimension.
        int sampleHeight = (int)(getContext().getResources().getDimensionPixelSize(R.dimen.shimeji_size) * size);
        int sampleWidth = (int)(getContext().getResources().getDimensionPixelSize(R.dimen.shimeji_size) * size);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sampleImageView.getLayoutParams();
        layoutParams.width = sampleWidth;
        layoutParams.height = sampleHeight;
        sampleImageView.setLayoutParams(layoutParams);

        sizeSeekBar = (SeekBar) view.findViewById(R.id.size_seekbar);
        // Progress and size map linearly: size = (progress + 30) / 150. Progress 0 to 270
        // therefore covers factors 0.2 to 2.0, and a saved 1.0 becomes progress 150 - 30 = 120.
        sizeSeekBar.setMax(270);
        int sizeProgress = (int)(ShimejiUtils.getSizeSetting(getContext()) * 150);
        sizeProgress -= 30;
        sizeSeekBar.setProgress(sizeProgress);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The live preview uses the same size as onStopTrackingTouch saves.
                float size = (progress + 30) / 150.0f;
                if(size == 0)
                    size = 0.1f;
                int sampleHeight = (int)(getContext().getResources().getDimensionPixelSize(R.dimen.shimeji_size) * size);
                int sampleWidth = (int)(getContext().getResources().getDimensionPixelSize(R.dimen.shimeji_size) * size);
                // Only the sample preview changes while dragging; nothing is saved until the touch
                // is released.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sampleImageView.getLayoutParams();
                layoutParams.width = sampleWidth;
                layoutParams.height = sampleHeight;
                sampleImageView.setLayoutParams(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The factor is saved on release. For example, progress 45 saves (45 + 30) / 150 =
                // 0.5. No UPDATE_SETTINGS intent is sent here, unlike the switches.
                float size = (seekBar.getProgress() + 30) / 150.0f;
                if(size == 0)
                    size = 0.1f;
                getContext().getSharedPreferences(getContext().getPackageName(),
                        Context.MODE_PRIVATE).edit().putFloat("SizeSettings", size).commit();
            }
        });

        backButton = (Button) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.lancrab_credit_textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If starting the view intent throws, for example when no app can handle it, an
                // error dialog is shown instead.
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://artist-credit.example/"));
                    startActivity(intent);
                } catch (Exception ex) {
                    new BasicDialog().showBasicDialog(getContext(),
                            "Error", "No link found.", null);
                }
            }
        });

        musicCreditTextView = (TextView) view.findViewById(R.id.musicCredit_textView);
        musicCreditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open-or-show-error pattern as the artist credit, for the music credit link.
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://freemusicarchive.org/music/example-artist/"));
                    startActivity(intent);
                } catch (Exception ex) {
                    new BasicDialog().showBasicDialog(getContext(),
                            "Error", "No link found.", null);
                }
            }
        });

        return view;
    }
}
