/*
 * Stand-in for Play services' open-source-licences screen (not served by Maven Central): a screen
 * with the title the app sets and the list of licences the build recorded, one line a library in
 * the app's raw resource third_party_licenses.
 */
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends Activity {
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, licences()));
        setContentView(list);
    }

    private List<String> licences() {
        List<String> lines = new ArrayList<>();
        int id = getResources().getIdentifier("third_party_licenses", "raw", getPackageName());
        if (id == 0) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(id), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }
}
