/*
 * Shows the folders under the shimeji storage root as a list and connects the header buttons to
 * other screens. onCreateView binds the views and builds the inner adapter. onViewCreated and
 * onResume then call refresh, which recreates the profile directories and makes the adapter list
 * the root again. The adapter reads the root folder each time the list asks for a count or an
 * item, so the list follows the disk rather than a cached model. Clicking an entry opens a menu
 * dialog for that folder, and the close-all button sends a STOP action to ShimejiService after
 * confirmation.
 */
package com.zaldavia.shimeji;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldavia.shimeji.dialog.ShimejiMenuDialog;
import com.zaldavia.shimeji.dialog.YesNoDialog;

import compat.base.app.base.permission.PermissionChecker;

import java.io.File;

public class ShimejiSelectorFragment extends Fragment {
    /**
     * Stays null until onCreateView builds it, so a refresh before then only recreates the
     * directories.
     */
    private ShimejiListAdapter adapter;
    private ListView listView;
    private ImageView createButton;
    private LinearLayout whatsNewLayout;
    private ImageView whatsNewButton;
    private Button closeAllButton;
    /**
     * Kept in a field so the listener, which is created before the dialog is returned, can dismiss
     * it later.
     */
    private Dialog closeDialog;
    private ImageView nextButton;
    private ImageView settingsButton;
    private ImageView wordpressButton;
    private ImageView faqButton;
    private TextView messageView;

    public ShimejiSelectorFragment() {
    }

    /**
     * Asks the application to recreate the profile directories, then has the adapter list the root
     * again so new or deleted folders appear.
     */
    public void refresh() {
        ((ShimejiApplication) getActivity().getApplication()).createProfileDirs();
        if (this.adapter != null) {
            this.adapter.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shimeji_selector_fragment, container, false);
        // messageView and listView are found before the adapter is built below, because the
        // adapter's constructor calls reload, which sets their visibility.
        this.messageView = (TextView) rootView.findViewById(R.id.message);
        ((ImageView) rootView.findViewById(R.id.header_imageView)).setImageDrawable(getResources().getDrawable(R.drawable.shimeji_list_header));
        this.listView = (ListView) rootView.findViewById(R.id.listView);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItem lists the root again, so the File comes from a fresh listing at the
                // clicked position.
                File clickedShimeji = (File) ShimejiSelectorFragment.this.adapter.getItem(position);
                // Only the folder whose name equals the sample string exactly gets false as the
                // last argument; every other folder gets true.
                if (clickedShimeji.getName().equals(ShimejiSelectorFragment.this.getResources().getString(R.string.lancrab))) {
                    new ShimejiMenuDialog().showShimejiMenu(ShimejiSelectorFragment.this.getActivity(), clickedShimeji, false);
                } else {
                    new ShimejiMenuDialog().showShimejiMenu(ShimejiSelectorFragment.this.getActivity(), clickedShimeji, true);
                }
            }
        });
        this.adapter = new ShimejiListAdapter();
        this.listView.setAdapter(this.adapter);
        this.whatsNewLayout = (LinearLayout) rootView.findViewById(R.id.whatsnew_layout);
        // The layout and the button open the same screen under the same tag, and showFragment
        // ignores a tap while that tag is already visible.
        this.whatsNewLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShimejiUtils.showFragment(ShimejiSelectorFragment.this.getContext(), new WhatsNewFragment(), "WhatsNewFragment");
            }
        });
        this.whatsNewButton = (ImageView) rootView.findViewById(R.id.whatsnew_button);
        this.whatsNewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShimejiUtils.showFragment(ShimejiSelectorFragment.this.getContext(), new WhatsNewFragment(), "WhatsNewFragment");
            }
        });
        this.closeAllButton = (Button) rootView.findViewById(R.id.closeAll_button);
        this.closeAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener passed here sends the stop request and then dismisses the dialog
                // stored in closeDialog.
                ShimejiSelectorFragment.this.closeDialog = new YesNoDialog().showYesNoDialog(ShimejiSelectorFragment.this.getContext(), "Close All Shimeji", "Are you sure you want to close out of all Shimeji?", new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent serviceIntent = new Intent(ShimejiSelectorFragment.this.getActivity().getBaseContext(), ShimejiService.class);
                        // The service receives only the STOP action on this intent, with no
                        // extras.
                        serviceIntent.setAction("STOP");
                        try {
                            // The intent is wrapped in a PendingIntent with request code 0 and no
                            // flags and sent at once; a CanceledException is only logged, and the
                            // dialog is still dismissed.
                            PendingIntent.getService(ShimejiSelectorFragment.this.getActivity().getBaseContext(), 0, serviceIntent, 0).send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                        ShimejiSelectorFragment.this.closeDialog.dismiss();
                    }
                }, null);
            }
        });
        this.createButton = (ImageView) rootView.findViewById(R.id.fab);
        this.createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without the permission the tap does nothing; the create menu gets an empty
                // argument bundle.
                if (PermissionChecker.hasPermission(ShimejiSelectorFragment.this.getActivity())) {
                    CreateMenuFragment createMenuFragment = new CreateMenuFragment();
                    Bundle args = new Bundle();
                    createMenuFragment.setArguments(args);
                    ShimejiUtils.showFragment(ShimejiSelectorFragment.this.getActivity(), createMenuFragment, "CreateMenuFragment");
                }
            }
        });
        this.wordpressButton = (ImageView) rootView.findViewById(R.id.wordpress_button);
        // Gone, so this button takes no space and its empty listener never fires.
        this.wordpressButton.setVisibility(View.GONE);
        this.wordpressButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.nextButton = (ImageView) rootView.findViewById(R.id.next_button);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShimejiUtils.showFragment(ShimejiSelectorFragment.this.getActivity(), new WorldFragment(), "WorldFragment");
            }
        });
        this.settingsButton = (ImageView) rootView.findViewById(R.id.settings_button);
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShimejiUtils.showFragment(ShimejiSelectorFragment.this.getActivity(), new SettingsFragment(), "SettingsFragment");
            }
        });
        this.faqButton = (ImageView) rootView.findViewById(R.id.faq_button);
        this.faqButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShimejiUtils.showFragment(ShimejiSelectorFragment.this.getActivity(), new FaqFragment(), "FAQFragment");
            }
        });
        return rootView;
    }

    /**
     * Only forwards to the base class; no request code is handled here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Refreshing on every resume picks up folders created or removed while another screen was
     * shown.
     */
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sample shimeji is written only when permission is granted, and the list is refreshed
        // right after so the sample appears.
        if (PermissionChecker.hasPermission(getActivity())) {
            ShimejiUtils.createDefaultShimeji(getActivity());
            refresh();
        }
    }

    /**
     * Adapter over the entries of the storage root, each shown with its name, a background chosen
     * by whether it is the sample folder, and a preview taken from its first file.
     */
    public class ShimejiListAdapter extends BaseAdapter {

        /**
         * Latest listing of the root; reload, getCount and getItem replace it, and getView indexes
         * into whichever listing is current.
         */
        File[] files;

        public ShimejiListAdapter() {
            reload();
        }

        // Returns the first regular file found under the given path, used as the preview image.
        private File findFirstFile(File root) {
            // Recursion in listing order: a file is returned at once, and a folder returns the
            // first file found at any depth. Example: root A holds an empty folder B, then folder
            // C with c.png; B yields B, which fails isFile, so the loop moves on and returns
            // C/c.png.
            if (root.isFile()) {
                return root;
            }
            // listFiles gives null when the path cannot be listed; then, as when no file is found
            // at any depth, the folder itself is returned.
            if (root.listFiles() != null) {
                for (File file : root.listFiles()) {
                    File test = findFirstFile(file);
                    if (test.isFile()) {
                        return test;
                    }
                }
            }
            return root;
        }

        public void reload() {
            // Any NullPointerException in this block is only logged, and the list keeps its
            // previous state.
            try {
                this.files = ShimejiStorage.getInstance().getRootDir().listFiles();
                if (this.files != null && this.files.length != 0) {
                    // With folders present the message is hidden but keeps its layout space. An
                    // empty or unreadable root hides the list entirely and shows the message.
                    ShimejiSelectorFragment.this.listView.setVisibility(View.VISIBLE);
                    ShimejiSelectorFragment.this.messageView.setVisibility(View.INVISIBLE);
                } else {
                    ShimejiSelectorFragment.this.listView.setVisibility(View.GONE);
                    ShimejiSelectorFragment.this.messageView.setVisibility(View.VISIBLE);
                }
                // notifyDataSetChanged makes the ListView call getCount again, which lists the
                // root afresh.
                notifyDataSetChanged();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        /**
         * The count comes from a fresh listing, or 0 when the root cannot be listed; this call
         * also replaces files for getView.
         */
        public int getCount() {
            File shimejiIndex = ShimejiStorage.getInstance().getRootDir();
            this.files = shimejiIndex.listFiles();
            if (this.files == null) {
                return 0;
            }
            return this.files.length;
        }

        /**
         * Returns null when the root cannot be listed, otherwise the entry at that position in a
         * fresh listing.
         */
        public Object getItem(int position) {
            File shimejiIndex = ShimejiStorage.getInstance().getRootDir();
            this.files = shimejiIndex.listFiles();
            if (this.files == null) {
                return null;
            }
            return this.files[position];
        }

        /**
         * Ids are just positions, so the same folder can get a different id after a listing
         * changes.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list offers one, so every field below is set on
            // each call, not only when the row is inflated.
            if (convertView == null) {
                convertView = ShimejiSelectorFragment.this.getActivity().getLayoutInflater().inflate(R.layout.animlist_child, null, false);
            }
            File shimeji = this.files[position];
            RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.background);
            // Here the sample folder is matched ignoring case, to give it its own background.
            if (shimeji.getName().equalsIgnoreCase(ShimejiSelectorFragment.this.getResources().getString(R.string.lancrab))) {
                relativeLayout.setBackgroundResource(R.drawable.sample_menu_background);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.menu_background);
            }
            // If the folder holds no file at any depth, findFirstFile returns the folder, and the
            // folder's Uri goes to the preview image.
            File test = findFirstFile(shimeji);
            ((TextView) convertView.findViewById(R.id.name_textView)).setText(shimeji.getName());
            ((ImageView) convertView.findViewById(R.id.preview_imageView)).setImageURI(Uri.fromFile(test));
            return convertView;
        }
    }
}
