/*
 * Shows a screen with two buttons. One opens the download page in whatever app handles a view
 * intent, showing a dialog if that fails; the other hands control back to the activity's back
 * action.
 */
package com.zaldavia.shimeji;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.zaldavia.shimeji.dialog.BasicDialog;

/**
 * Points the user to the page where more shimeji can be downloaded.
 */
public class DownloadFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.download_fragment, container, false);

        Button downloadButton = (Button) view.findViewById(R.id.download_button);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://shimeji-download.example/"));
                    startActivity(intent);
                } catch (Exception ex) {
                    new BasicDialog().showBasicDialog(getContext(),
                            "Error", "No link found.", null);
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

        return view;
    }
}
