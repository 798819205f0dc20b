/*
 * Menu screen with three ways to add a Shimeji: from scratch, by import, or by download. It also
 * shows how many slots remain and how far the user has got toward the paid version. A shared
 * FlagViewModel flag, unboxed as a Boolean throughout, decides the paid state. While it is false,
 * each add button is blocked once the storage root holds 3 or more entries, and a purchase is
 * offered instead. Purchases go through BillingManager with billingListener. A CreateMenuObserver
 * re-renders the paid views whenever the flag changes. onActivityResult handles the purchase
 * result and the file chosen for import.
 */
package com.zaldavia.shimeji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.zaldavia.shimeji.billing.BillingManager;
import com.zaldavia.shimeji.dialog.BasicDialog;
import com.zaldavia.shimeji.dialog.YesNoDialog;
import com.zaldavia.shimeji.tutorial.ImportTutorialFragment;
import com.zaldavia.shimeji.tutorial.ScratchTutorialFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateMenuFragment extends Fragment {
    /**
     * Static, so the value is shared by every instance; onActivityResult passes it, with the
     * picked Uri, to ShimejiImporter.importFromUri for request code 1.
     */
    public static String importName;
    private static final String TAG = "CreateMenuFragment";
    private Context context;
    private TextView versionTextView;
    private TextView versionDescriptionTextView;

    private TextView availableTextView;
    private Dialog outOfSpaceDialog;
    /**
     * onCreate sets this once, to 3 minus the root directory's entry count, for example 1 entry
     * gives 2; updateAvailableSlots and onResume only display it and never recount.
     */
    private int availableSlots = 1;
    private FlagViewModel viewModel;
    private ImageView paidImageView;


    /**
     * The null check lets this run before onCreateView has found the text view. The flag's
     * LiveData value is unboxed here, so it must already hold a Boolean. A true flag overrides the
     * count and shows unlimited slots.
     */
    private void updateAvailableSlots() {
        if(availableTextView != null) {
            if (!(Boolean) viewModel.getFlag().getValue()) {
                if(availableSlots == 0)
                    availableTextView.setTextColor(Color.RED);
                else
                    availableTextView.setTextColor(Color.BLACK);
                availableTextView.setText("Available Slots Remaining: " + availableSlots);
            } else {
                availableTextView.setTextColor(Color.GREEN);
                availableTextView.setText("Available Slots Remaining: Unlimited!");
            }
        }
    }

    /**
     * Package-private so CreateMenuObserver can call it. It runs from onCreateView, from the
     * observer, and after an acknowledged purchase, and it needs the three view fields to be
     * assigned. When unpaid, it turns the image into a button that starts the paid-version query.
     */
    final void refreshPurchaseState()
    {
        if((Boolean) viewModel.getFlag().getValue())
        {
            versionTextView.setText(getResources().getString(R.string.version_paid));
            versionDescriptionTextView.setText(getResources().getString(R.string.version_paid_description));
            paidImageView.setImageDrawable(getResources().getDrawable((R.drawable.trophy)));
        }
        else
        {
            paidImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BillingManager billingManager = BillingManager.getInstance(getActivity());
                    billingManager.queryPaidVersionDetails(billingListener);
                }
            });

        }
    }

    /**
     * A response code of 0 is the billing library's OK code; only then are the paid views
     * refreshed, and any other code leaves the screen as it was.
     */
    private AcknowledgePurchaseResponseListener billingListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if(billingResult.getResponseCode() == 0) {
                refreshPurchaseState();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled result, or one with no data, returns at once for every request code, so
        // super never sees it.
        if(resultCode == Activity.RESULT_CANCELED || data == null)
            return;
        Log.i(TAG, "Request: " + requestCode);
        if(requestCode == 1001)
        {
            // Request 1001 carries the purchase extras. The purchase data must parse as a
            // JSONObject for the success dialog to show; a JSONException shows the error dialog
            // instead.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if(resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    new BasicDialog().showBasicDialog(context,
                            "Purchase Successful!",
                            "You have purchased the full version of the app! Enjoy!",
                            null);
                    // The paid views are updated here only if the flag is already true. Otherwise
                    // the observer registered in onCreateView updates them once the flag changes.
                    if((Boolean) viewModel.getFlag().getValue())
                    {
                        versionTextView.setText(getResources().getString(R.string.version_paid));
                        versionDescriptionTextView.setText(getResources().getString(R.string.version_paid_description));
                        paidImageView.setImageDrawable(getResources().getDrawable((R.drawable.trophy)));
                    }

                } catch (JSONException e) {
                    new BasicDialog().showBasicDialog(context,
                            "Error!",
                            "Could not complete the transaction at this time.",
                            null);
                    e.printStackTrace();
                }
            }
        }
        else if(requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            // A successful import result hands the chosen Uri to ShimejiImporter and then pops
            // back to the fragment tagged ShimejiSelectorFragment. A request code of 1 with a
            // result other than OK falls through to super.
            Uri uri = data.getData();
            ShimejiImporter importer = new ShimejiImporter(getActivity());
            importer.importFromUri(uri, importName);
            ShimejiUtils.popBackStack("ShimejiSelectorFragment");
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Scoping the provider to the activity gives this fragment the FlagViewModel of the host
        // activity, not a private copy.
        viewModel = new ViewModelProvider(getActivity()).get(FlagViewModel.class);
        // listFiles() returns null when the directory is unset, missing or unreadable.
        // ShimejiStorage's root directory must therefore already point at an existing directory
        // before this fragment is created.
        availableSlots = ShimejiStorage.getInstance().getRootDir().listFiles().length;
        availableSlots = 3 - availableSlots;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.create_menu_fragment, container, false);

        Button scratchButton = (Button) view.findViewById(R.id.scratch_button);
        scratchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read fresh on each click, unlike availableSlots. With 3 or more
                // entries and no paid flag, the out-of-space dialog replaces navigation. Its yes
                // button queries the paid version and its no button shows a toast. The dialog is
                // kept in a field so that both handlers can dismiss it.
                if (ShimejiStorage.getInstance().getRootDir().listFiles().length >= 3 && !(Boolean) viewModel.getFlag().getValue()) {
                    outOfSpaceDialog = new YesNoDialog().showYesNoDialog(getContext(),
                            getResources().getString(R.string.out_of_space),
                            getResources().getString(R.string.dialog_out_of_space),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BillingManager billingManager = BillingManager.getInstance(getActivity());
                                    billingManager.queryPaidVersionDetails(billingListener);
                                    outOfSpaceDialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.toast_out_of_space), Toast.LENGTH_LONG).show();
                                    outOfSpaceDialog.dismiss();
                                }
                            });
                } else {
                    // Under the limit, or with the paid flag set, the scratch tutorial is shown
                    // under the tag ScratchFragment.
                    ShimejiUtils.showFragment(context, new ScratchTutorialFragment(), "ScratchFragment");
                }
            }
        });

        Button importButton = (Button) view.findViewById(R.id.import_button);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate and dialog as the scratch button; only the fragment opened on success
                // differs.
                if (ShimejiStorage.getInstance().getRootDir().listFiles().length >= 3 && !(Boolean) viewModel.getFlag().getValue()) {
                    outOfSpaceDialog = new YesNoDialog().showYesNoDialog(getContext(),
                            getResources().getString(R.string.out_of_space),
                            getResources().getString(R.string.dialog_out_of_space),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BillingManager billingManager = BillingManager.getInstance(getActivity());
                                    billingManager.queryPaidVersionDetails(billingListener);
                                    outOfSpaceDialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.toast_out_of_space), Toast.LENGTH_LONG).show();
                                    outOfSpaceDialog.dismiss();
                                }
                            });
                } else {
                    ShimejiUtils.showFragment(context, new ImportTutorialFragment(), "ImportingFragment");
                }
            }
        });

        Button downloadButton = (Button) view.findViewById(R.id.download_button);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate again, opening DownloadFragment when there is room.
                if (ShimejiStorage.getInstance().getRootDir().listFiles().length >= 3 && !(Boolean) viewModel.getFlag().getValue()) {
                    outOfSpaceDialog = new YesNoDialog().showYesNoDialog(getContext(),
                            getResources().getString(R.string.out_of_space),
                            getResources().getString(R.string.dialog_out_of_space),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BillingManager billingManager = BillingManager.getInstance(getActivity());
                                    billingManager.queryPaidVersionDetails(billingListener);
                                    outOfSpaceDialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.toast_out_of_space), Toast.LENGTH_LONG).show();
                                    outOfSpaceDialog.dismiss();
                                }
                            });
                } else {
                    ShimejiUtils.showFragment(context, new DownloadFragment(), "ShimejiDownloadFragment");
                }
            }
        });



        Button backButton = (Button) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        availableTextView = (TextView) view.findViewById(R.id.available_textView);
        // Runs only after availableTextView is found, so the slot text is filled on the first
        // render rather than waiting for onResume.
        updateAvailableSlots();

        versionTextView = (TextView) view.findViewById(R.id.version_textView);
        versionDescriptionTextView = (TextView) view.findViewById(R.id.version_description_textView);
        paidImageView = (ImageView) view.findViewById(R.id.paid_imageView);
        // Observing with the view lifecycle owner ties the observer to this view, so it stops when
        // the view is destroyed. LiveData also delivers the current value once the observer
        // becomes active, which triggers another refresh.
        viewModel.getFlag().observe(getViewLifecycleOwner(), new CreateMenuObserver(this));

        // The first render is done directly, after versionTextView, versionDescriptionTextView and
        // paidImageView are assigned, since refreshPurchaseState uses all three.
        refreshPurchaseState();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This redraws the slot text from the stored count each time the fragment returns to the
        // foreground, for example so that a paid flag set meanwhile shows as unlimited.
        updateAvailableSlots();
    }
}
