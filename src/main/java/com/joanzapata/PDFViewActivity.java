/*
 * Shows a PDF read from the file path in the "pdfUrls" intent extra, under a top bar whose back
 * icon, title text and colours come from other intent extras and from the global StaticData JSON.
 * AndroidAnnotations injects pdfView and calls afterViews once the layout exists. The current name
 * and page survive configuration changes, so the document reopens where it was. Page changes come
 * back through onPageChanged, which records the page and updates the title.
 */
package com.joanzapata;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.listasiptv.R;
import com.appypie.snappy.utils.StaticData;
import com.bumptech.glide.Glide;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pdf_view)
@OptionsMenu(R.menu.pdf_view)
public class PDFViewActivity extends Activity implements OnPageChangeListener {
    public static final String ABOUT_FILE = "about.pdf";
    public static final String SAMPLE_FILE = "sample.pdf";

    @ViewById
    PDFView pdfView;

    /**
     * Kept across configuration changes, so afterViews shows the same name again after a rotation.
     */
    @NonConfigurationInstance
    String pdfName = SAMPLE_FILE;

    /**
     * 1-based start page passed to defaultPage; onPageChanged keeps it current.
     */
    @NonConfigurationInstance
    Integer pageNumber = 1;
    private ImageView back;
    private TextView mFilenameView;

    @AfterViews
    void afterViews() {
        // Passing false keeps any page restored after a configuration change instead of resetting
        // it to 1.
        display(pdfName, false);
    }

    @OptionsItem
    void about() {
        if (!displaying(ABOUT_FILE)) display(ABOUT_FILE, true);
    }

    /**
     * assetFileName only sets the title and pdfName; the file loaded always comes from the
     * "pdfUrls" extra.
     */
    private void display(String assetFileName, boolean jumpToFirstPage) {
        if (jumpToFirstPage) pageNumber = 1;
        pdfName = assetFileName;
        setTitle(assetFileName);
        System.out.println("Build.CPU_ABI" + Build.CPU_ABI);
        File file = new File(getIntent().getStringExtra("pdfUrls"));

        pdfView.fromFile(file)
                .defaultPage(pageNumber)
                .swipeVertical(true)
                .onPageChange(this)
                .load();


        RelativeLayout topBar = findViewById(R.id.topBar);
        back = topBar.findViewById(R.id.back);
        back.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        String backUrl = "";
        try {
            // If appData or the global JSON is missing, the exception leaves backUrl empty, so the
            // bundled arrow icon is used.
            backUrl = StaticData.jsonObject.getJSONObject("appData").optString("headerBackNav");
        } catch (Exception e) {
            e.printStackTrace();
        }


        back.setContentDescription("Back");

        if (backUrl != null && !backUrl.equalsIgnoreCase("")) {
            back.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(backUrl)
                    .into(back);

        } else {
            back.setVisibility(View.VISIBLE);
            back.setImageResource(R.drawable.ic_arrow_left_white);
        }

        mFilenameView = topBar.findViewById(R.id.docNameText);


        // Short forms are expanded by doubling each character, e.g. "#fff" becomes "fff" and then
        // "#ffffff"; longer values go to Color.parseColor unchanged.
        if (getIntent().getStringExtra("headerBarTextColor").length() <= 4) {

            String str = getIntent().getStringExtra("headerBarTextColor");

            String color = str.replace("#", "");

            mFilenameView.setTextColor(Color.parseColor(DoublingColorCode(color)));
        } else {
            mFilenameView.setTextColor(Color.parseColor(getIntent().getStringExtra("headerBarTextColor")));
        }

        if (getIntent().getStringExtra("pagetitle") != null) {
            mFilenameView.setText(getIntent().getStringExtra("pagetitle"));
        } else {
            mFilenameView.setText("");
        }


        // getObjColor falls back to black for formats it cannot parse.
        topBar.setBackgroundColor(PDFViewActivity.getObjColor(getIntent().getStringExtra("headerBarBackgroundColor")));


    }


    /**
     * Doubles every character and prefixes "#", e.g. "abc" gives "#aabbcc"; the input length is
     * not checked.
     */
    String DoublingColorCode(String colorCode) {

        String doubled = "";

        for (int i = 0; i < colorCode.length(); i++) {
            doubled += colorCode.charAt(i) + "" + colorCode.charAt(i);
        }

        return "#" + doubled;
    }

    /**
     * Accepts rgba(...), rgb(...) or hex; alpha is dropped. Any parse failure, and any string
     * matching none of the three forms, yields black.
     */
    public static int getObjColor(String color) {

        Log.i("AppCompactView", "received color " + color);
        try {
            // Must be tested before "rgb", because every "rgba" string also contains "rgb". For
            // "rgba(10, 20, 30, 0.5)" the channels are trimmed to give Color.rgb(10,20,30).
            if (color.contains("rgba")) {
                String channels[] = color.split("rgba\\(")[1].split("\\)")[0].split(",");

                // Only the exact unspaced text "rgba(255,255,255,0)" maps to black; a spaced
                // variant is parsed as white.
                return color.equalsIgnoreCase("rgba(255,255,255,0)") == false ? Color.rgb(Integer.parseInt(channels[0].trim()), Integer.parseInt(channels[1].trim()), Integer.parseInt(channels[2].trim())) : Color.parseColor("#000000");

            } else if (color.contains("rgb")) {
                String channels[] = color.split("rgb\\(")[1].split("\\)")[0].split(",");

                return Color.rgb(Integer.parseInt(channels[0].trim()), Integer.parseInt(channels[1].trim()), Integer.parseInt(channels[2].trim()));

            } else if (color.contains("#")) {
                // Reads exactly three characters after removing "#", so "#ab" throws and the catch
                // returns black.
                if (color.length() < 5) {
                    // expand short hex form, e.g. "#abc" -> "#aabbcc"
                    color = color.replace("#", "");
                    String temp = "";

                    for (int i = 0; i < 3; i++) {
                        temp = temp + String.valueOf(color.charAt(i)) + String.valueOf(color.charAt(i));
                    }

                    Log.i("AppCompactView", "received color #" + temp);
                    return Color.parseColor("#" + temp);

                } else {
                    return Color.parseColor(color);
                }

            }
        } catch (Exception e) {
            return Color.parseColor("#000000");
        }
        return Color.parseColor("#000000");
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Storing the page lets a rotation reopen it; the title reads e.g. "sample.pdf 3 / 10".
        pageNumber = page;
        setTitle(String.format("%s %s / %s", pdfName, page, pageCount));
    }

    @Override
    public void onBackPressed() {
        // From the about document, back returns to the sample name at page 1 instead of closing
        // the activity.
        if (ABOUT_FILE.equals(pdfName)) {
            display(SAMPLE_FILE, true);
        } else {
            super.onBackPressed();
        }
    }

    private boolean displaying(String fileName) {
        return fileName.equals(pdfName);
    }
}
